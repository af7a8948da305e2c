// AdMob stand-in (see README): the banner view. It serves no ads; once a request is loaded it
// shows a plain "Ad" placeholder of the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class e extends TextView {
    private AdSize size;
    private String adUnitId;

    public e(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Loads an ad
    public void a(AdRequest request) {
        // Draws a placeholder at once, where AdView loads asynchronously.
        float density = getResources().getDisplayMetrics().density;
        setWidth((int) (size.width * density));
        setHeight((int) (size.height * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }
}
