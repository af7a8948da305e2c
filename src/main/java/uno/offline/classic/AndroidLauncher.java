/*
 * Hosts the libGDX game inside an Android activity and wires the platform helpers into it.
 * onCreate builds the helper of type a, a BannerAdsManager and a ScoreSharer, hands them to an
 * ActionsResolverHelper, and passes that controller to UnoGame as its PlatformServices. The game
 * view goes into a RelativeLayout that the ad manager also receives. Lifecycle, activity-result
 * and permission callbacks are forwarded to the helper and the controller, so onCreate must have
 * run before any of them.
 */
package uno.offline.classic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.a.a.a.a;
import com.google.android.gms.ads.i;

import uno.offline.classic.platform.ActionsResolverHelper;
import uno.offline.classic.platform.BannerAdsManager;
import uno.offline.classic.platform.ScoreSharer;

public class AndroidLauncher extends AndroidApplication implements a.a_2 {

    ActionsResolverHelper controller;
    public UnoGame game;

    private a helper;

    /**
     * Callback of the a.a_2 interface; it is reachable because onCreate registers this activity on
     * the helper.
     */
    @Override
    public void a() {
        controller.onStop();
    }

    @Override
    public void b() {
        controller.loadInvitations();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // The helper sees each activity result before the controller does, and both get the same
        // unfiltered codes.
        helper.a(requestCode, responseCode, intent);
        controller.onActivityResult(requestCode,responseCode,intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is built only if absent, but the listener registration below runs on every
        // onCreate.
        if (helper == null) {
            helper = new a(this, 1);
            helper.a(true);
        }
        helper.a((a.a_2) this);

        RelativeLayout layout = new RelativeLayout(this);

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;

        // The ad manager gets the same layout that later holds the game view, and its initialize()
        // runs only after that view has been added.
        BannerAdsManager adManager = new BannerAdsManager(layout, this);
        ScoreSharer scoreSharer = new ScoreSharer(this);
        controller = new ActionsResolverHelper(this, helper, adManager, scoreSharer);

        game = new UnoGame(controller);
        // Called with the admob_app_id string resource before the game view is created.
        i.a(this, getString(R.string.admob_app_id));

        View gameView = initializeForView(game, cfg);
        layout.addView(gameView);
        adManager.initialize();

        setContentView(layout);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // When scoreSharer is null, permission results are dropped.
        if (controller.scoreSharer != null)
            controller.scoreSharer.onPermissionResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        helper.a((Activity) this);
        // The controller's resume and pause are tied to onStart and onStop, not to onResume and
        // onPause.
        controller.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        helper.d();
        controller.onPause();
    }


}
