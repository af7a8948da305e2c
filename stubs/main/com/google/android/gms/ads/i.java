// AdMob stand-in (see README): initialising the ads SDK only records the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class i {
    public static String appId;

    // Initialises the SDK
    public static void a(Context context, String applicationId) {
        appId = applicationId;
        Log.i("MobileAds", "initialised for " + applicationId);
    }
}
