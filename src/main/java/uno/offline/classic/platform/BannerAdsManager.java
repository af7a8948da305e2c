/*
 * Implements AdsListener on Android with two banner views and an interstitial ad, changing their
 * visibility on the UI thread. initialize must run first. It creates the views, starts loading the
 * ads, adds the banners to the given layout and sets ready. Until then every listener method does
 * nothing.
 */
package uno.offline.classic.platform;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.e;

import uno.offline.classic.AndroidLauncher;
import uno.offline.classic.R;
import uno.offline.classic.Utilities.AdsListener;

public class BannerAdsManager implements AdsListener
{
    private AndroidLauncher activity;
    /**
     * Set only by initialize, and checked by every public method so that no call touches the
     * banner fields before they exist.
     */
    private boolean ready = false;

    private RelativeLayout layout;
    private e topBanner,bottomBanner;
    private InterstitialAd interstitial;

    public BannerAdsManager(RelativeLayout layout, AndroidLauncher activity)
    {
        this.activity = activity;
        this.layout = layout;
    }

    // Creates a hidden banner and starts loading its ad
    private e createBanner(final String adId)
    {
        e Banner = new e(this.activity);
        Banner.setAdSize(AdSize.a);
        Banner.setAdUnitId(adId);
        Banner.a(new AdRequest.Builder().b("3C6273B0BC12D6FA0EAED2C29E8A9A62").build());
        // Starting as GONE means a banner stays hidden until showBanner is called for its
        // position.
        Banner.setVisibility(View.GONE);
        return Banner;
    }

    private void setBannerVisibility(final BannerAdId id, final int visibility)
    {
        // GamePlayLeft and GamePlayRight fall to the default branch and change nothing.
        switch (id)
        {
            case GamePlayTop:
                this.topBanner.setVisibility(visibility);
                break;
            case GamePlayBottom:
                this.bottomBanner.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    public void initialize()
    {
        this.topBanner = createBanner(this.activity.getString(R.string.admob_banner_gameplay_top));
        this.bottomBanner = createBanner(this.activity.getString(R.string.admob_banner_gameplay_bottom));

        // The interstitial is loaded once here, and showInterstitial only checks and shows it
        // without requesting another ad.
        this.interstitial = new InterstitialAd(this.activity);
        this.interstitial.setAdUnitId(this.activity.getString(R.string.admob_interstitial));
        interstitial.loadAd(new AdRequest.Builder().build());

        // Both banners use wrap-content size and are centered horizontally, and the bottom one is
        // pinned to the parent's bottom edge.
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.ALIGN_TOP);
        topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(this.topBanner,topParams);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(this.bottomBanner,bottomParams);

        // ready is set last, after both views are attached, so the public methods only act on
        // fully built banners.
        this.ready = true;
    }

    @Override
    public void showBanner(final BannerAdId id)
    {
        if(this.ready)
        {
            // The change is posted with runOnUiThread because Android views may only be changed
            // from the UI thread.
            this.activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    BannerAdsManager.this.setBannerVisibility(id, View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void hideBanners()
    {
        if(this.ready)
        {
            this.activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    BannerAdsManager.this.topBanner.setVisibility(View.GONE);
                    BannerAdsManager.this.bottomBanner.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void hideBanner(final BannerAdId id)
    {
        if(this.ready)
        {
            this.activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    BannerAdsManager.this.setBannerVisibility(id, View.GONE);
                }
            });
        }
    }

    @Override
    public void showInterstitial()
    {
        if(this.ready)
        {
            this.activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The ad is shown only when interstitial.a() returns true, and otherwise
                    // nothing happens.
                    if(BannerAdsManager.this.interstitial.a())
                    {
                        BannerAdsManager.this.interstitial.show();
                    }
                }
            });
        }
    }
}
