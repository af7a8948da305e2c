/*
 * Checks the game-over screen's actions on Android: sharing the score as an image behind the
 * storage permission, opening the store page, and the ads that follow the screens. Each test
 * reaches this screen by abandoning a two-player computer game. It reads started intents and
 * toasts through Robolectric.
 */
package uno.offline.classic.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import uno.offline.classic.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class GameOverActionsTest {

    private static AppDriver gameOver() {
        AppDriver app = AppDriver.menu();
        app.tap("Play with computer");
        app.tap("2p");
        app.back();
        app.tap("Yes");
        assertEquals("GameOverScreen", app.screen().getClass().getSimpleName());
        return app;
    }

    /**
     * Newest started intent; an empty list makes get(-1) throw.
     */
    private static Intent last(List<Intent> started) {
        return started.get(started.size() - 1);
    }

    @Test
    public void sharingAsksForStorageAndSharesTheFrameOnlyWhenAllowed() {
        AppDriver app = gameOver();
        app.tap("Share your score");
        // The first tap only asks for the permission, through the intent Android uses for runtime
        // permission requests.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", last(app.started).getAction());
        app.run("deny");
        assertEquals("Unable to share score", ShadowToast.getTextOfLatestToast());
        // Only the permission request was started, so a refusal shares nothing.
        assertEquals(1, app.started.size());

        app.tap("Share your score");
        app.run("allow");
        Intent chooser = last(app.started);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream points at a written, non-empty PNG of the frame.
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("shareIMG.png", image.getName());
        assertTrue(image.length() > 0);
    }

    @Test
    public void rateOnStoreOpensTheMarketOrToastsWithoutOne() {
        AppDriver app = gameOver();
        app.tap("Rate on Store");
        assertEquals(Uri.parse("market://details?id=uno.offline.classic"), last(app.started).getData());

        // From here on, Robolectric throws ActivityNotFoundException for any intent no activity
        // resolves, as when no market app is installed, so the tap must fall back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app.tap("Rate on Store");
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backToTheMenuShowsTheInterstitialAndTheBannersFollowTheScreens() {
        AppDriver app = gameOver();
        BannerAdsManager ads = app.platform().getAdsController();
        View bottom = ReflectionHelpers.getField(ads, "bottomBanner");
        assertEquals(View.VISIBLE, bottom.getVisibility());
        app.tap("Go to main menu");
        // Going back to the menu shows the interstitial exactly once and hides the bottom banner.
        assertEquals(1, ReflectionHelpers.<InterstitialAd>getField(ads, "interstitial").shown);
        assertEquals("MainMenuScreen", app.screen().getClass().getSimpleName());
        assertEquals(View.GONE, bottom.getVisibility());
    }
}
