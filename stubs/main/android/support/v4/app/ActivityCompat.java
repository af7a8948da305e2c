// Stand-in for the support library's ActivityCompat (outside code, see README): hands the request
// to the framework's own Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Needs API 23, unlike ActivityCompat, which also answers older platforms.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
