// AdMob stand-in (see README): initialising the ads SDK only logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class i {
    // Initialises the SDK
    public static void a(Context context, String applicationId) {
        Log.i("MobileAds", "initialised for " + applicationId);
    }
}
