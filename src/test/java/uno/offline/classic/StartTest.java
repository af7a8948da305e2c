/*
 * Starts the app from scratch and checks that no screen is set until loading ends, after which the
 * main menu shows its three mode buttons.
 */
package uno.offline.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loadingPassesIntoTheMainMenu() {
        AppDriver app = new AppDriver(System.out).start();
        assertNull(app.screen());
        app.frameUntil(() -> app.screen() != null);
        assertEquals("MainMenuScreen", app.screen().getClass().getSimpleName());
        // Each button label appears in angle brackets in texts(), as this list expects.
        assertEquals(Arrays.asList("<Play with computer>", "<Play with friends>", "<Online multiplayer>"), app.texts());
    }
}
