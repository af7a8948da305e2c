// AdMob stand-in (see README): banner sizes in dp.
package com.google.android.gms.ads;

public class AdSize {
    // The standard banner
    public static final AdSize a = new AdSize(320, 50);

    public final int width;
    public final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
