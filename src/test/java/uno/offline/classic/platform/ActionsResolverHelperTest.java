/*
 * Tests ActionsResolverHelper on three points. A started game seats the room's participants in a
 * set order. The host's waiting-room message changes what cancelling the waiting room does. An
 * invitation received during loading is offered once the menu shows.
 */
package uno.offline.classic.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.multiplayer.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import uno.offline.classic.AppDriver;
import uno.offline.classic.Utilities.MessageSerializer;
import uno.offline.classic.Utilities.NetworkMessage;

@RunWith(RobolectricTestRunner.class)
public class ActionsResolverHelperTest {

    // Signed in and connected to a room of A, this player, B and C, on the main menu
    private static AppDriver connected() {
        AppDriver app = AppDriver.menu();
        app.platform().signIn();
        ActionsResolverHelper platform = app.platform();
        // The room is set up by assigning the helper's fields directly, with this player second in
        // room order so that seating shows a rotation.
        platform.participants = new ArrayList<>();
        for (String id : new String[]{"A", "local_player", "B", "C"}) platform.participants.add(new f(id, id));
        platform.myParticipantId = "local_player";
        platform.roomId = "room";
        return app;
    }


    @Test
    public void gameSeatsThisPlayerFirstAndTheOthersInRoomOrderAfterIt() {
        AppDriver app = connected();
        app.platform().startGame();
        app.frames(3);
        // Seating starts at this player and wraps around: local_player, B, C, then A, who comes
        // before it in the room.
        assertEquals(Arrays.asList("Local Player", "B", "C", "A"), app.seats());
        assertEquals("NetworkGameController", app.session().getClass().getSimpleName());
    }

    @Test
    public void waitingRoomClosedByTheHostStartsTheGameAndCancelledLeaves() {
        AppDriver app = connected();
        // Message id 8 from the host marks the waiting room as closing, so the cancel result that
        // follows starts the game instead of leaving.
        app.activity.game.onMessageReceived(MessageSerializer.serialize(new NetworkMessage(8)));
        assertTrue(app.platform().waitingRoomClosing);
        app.run("result 10002 cancel");
        assertFalse(app.platform().waitingRoomClosing);
        assertEquals("GameplayScreen", app.screen().getClass().getSimpleName());

        app = connected();
        // Without that message the same cancel leaves the room, clearing roomId, and goes back to
        // the menu.
        app.run("result 10002 cancel");
        assertEquals(null, app.platform().roomId);
        assertEquals("MainMenuScreen", app.screen().getClass().getSimpleName());
    }

    @Test
    public void invitationBeforeTheMenuIsShownWhenTheMenuAppears() {
        AppDriver app = new AppDriver(System.out).start();
        app.activity.game.onInvitationReceived("Dave");
        // finishLoading blocks until every queued asset is loaded, ending the loading at once.
        app.activity.game.resources.assetManager.finishLoading();
        app.frames(2);
        assertTrue(app.texts().contains("You got a game invitation from Dave"));
    }
}
