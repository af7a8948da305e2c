// Stand-in (see README): a signed-in player of the game services.
package com.google.android.gms.games;

import android.net.Uri;

public class f_2 {
    private final String id;
    private final String name;

    public f_2(String id, String name) {
        this.id = id;
        this.name = name;
    }

    // Player id
    public String c() {
        return id;
    }

    // Display name
    public String e() {
        return name;
    }

    // Icon image; the stand-in has none
    public Uri g() {
        return null;
    }
}
