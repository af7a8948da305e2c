// Stand-in for the game services' image loader (see README): there is no image server, so every
// request is answered at once with no image.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageManager {

    // Listener for a loaded image: uri, drawable, whether an image was loaded
    public interface a {
        void a(Uri uri, Drawable drawable, boolean loaded);
    }

    public static ImageManager a(Context context) {
        return new ImageManager();
    }

    public void a(a listener, Uri uri) {
        listener.a(uri, null, false);
    }
}
