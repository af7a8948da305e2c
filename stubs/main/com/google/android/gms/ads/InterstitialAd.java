// AdMob stand-in (see README): a full-screen ad that loads at once and counts how often it was
// shown; a shown ad has to be loaded again.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    public int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once, where the real InterstitialAd loads asynchronously.
        loaded = true;
    }

    // Whether an ad is loaded
    public boolean a() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shown++;
            Log.i("InterstitialAd", "shown " + adUnitId);
        }
    }
}
