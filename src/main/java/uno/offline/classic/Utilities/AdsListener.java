/*
 * Lets shared game code show or hide banner ads at four named positions and show an interstitial
 * ad.
 */
package uno.offline.classic.Utilities;

public interface AdsListener
{
    enum BannerAdId
    {
        GamePlayLeft,
        GamePlayRight,
        GamePlayTop,
        GamePlayBottom
    }

    void showBanner(final BannerAdId id);
    void hideBanners();
    void hideBanner(final BannerAdId id);
    void showInterstitial();
}
