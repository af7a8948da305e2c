/*
 * Checks the main-menu dialogs for settings, achievements and exit, opened by tapping screen
 * positions, and that settings carry into a new game.
 */
package uno.offline.classic.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uno.offline.classic.AppDriver;
import uno.offline.classic.GameHelpers.AssetLoader;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest {

    @Test
    public void settingsChangeTheNameAndTheAudioAndKeepThem() {
        AppDriver app = AppDriver.menu();
        AssetLoader assets = app.activity.game.resources;
        app.tap(252, 382);
        assertTrue(app.texts().contains("Hi! Awesome Player"));

        // Typing a name saves it and the greeting follows; opening the dialog again and pressing
        // back dismisses it without changing the name.
        app.tap("Change player name");
        app.run("type Alice");
        assertTrue(app.texts().contains("Hi! Alice"));
        app.tap("Change player name");
        app.back();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(app.texts().contains("Hi! Alice"));

        app.tap("Play music");
        app.tap("Play sound");
        assertFalse(assets.settings.isMusicEnabled());
        // The sound switch is stored in the Settings_preferences preferences; reading with a
        // default of true makes a missing key fail the check.
        assertFalse(Gdx.app.getPreferences("Settings_preferences").getBoolean("IsSoundEnabled", true));
        app.tap("Done");
        assertFalse(app.texts().contains("[Settings]"));

        app.tap("Play with computer");
        app.tap("2p");
        app.frames(2);
        // The name set earlier becomes the owner's name in a new game.
        assertEquals("Alice", app.session().owner.name);
    }

    @Test
    public void achievementsShowTheStoredWinsAndLosses() {
        AppDriver app = AppDriver.menu();
        app.activity.game.resources.stats.setWins(3);
        app.activity.game.resources.stats.setLosses(5);
        // The wins and losses stored through stats are what the achievements dialog shows.
        app.tap(406, 382);
        assertTrue(app.texts().contains("Total wins : 3"));
        assertTrue(app.texts().contains("Total losses : 5"));
    }

    @Test
    public void exitAsksAndYesFinishes() {
        AppDriver app = AppDriver.menu();
        app.tap(560, 382);
        app.tap("No");
        assertFalse(app.texts().contains("[Exit]"));
        assertFalse(app.activity.isFinishing());
        // Back opens the same exit dialog, and Yes finishes the activity.
        app.back();
        app.tap("Yes");
        assertTrue(app.activity.isFinishing());
    }
}
