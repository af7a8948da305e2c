// Stand-in (see README): a participant of a room; its participant id is its player's id.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

public class f {
    private final String id;
    private final String name;

    public f(String id, String name) {
        this.id = id;
        this.name = name;
    }

    // Participant id
    public String i() {
        return id;
    }

    // Display name
    public String f() {
        return name;
    }

    // Icon image; the stand-in has none
    public Uri g() {
        return null;
    }
}
