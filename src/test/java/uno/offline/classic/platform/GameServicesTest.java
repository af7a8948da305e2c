/*
 * Tests the game-services flows from the menu: signing in, creating a game, joining from the
 * invitation inbox or from an invitation the app starts with, auto-matched quick games,
 * invitations arriving on the menu, and cancelling the waiting room. Activity results are fed back
 * with run("result <code> ..."). The request codes seen are 10000 for creating a game, 10001 for
 * the inbox and 10002 for the waiting room. A hosted game gets a GameController and a joined one a
 * NetworkGameController.
 */
package uno.offline.classic.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import uno.offline.classic.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

    /**
     * System properties last for the whole JVM, so the ones the tests set to steer sign-in and
     * start-up are cleared after each test, passed or failed.
     */
    @After
    public void signInWorksAgain() {
        System.clearProperty("games.signin.fails");
        System.clearProperty("games.signed.in");
        System.clearProperty("games.invitation");
    }

    private static AppDriver signedIn() {
        AppDriver app = AppDriver.menu();
        app.tap("Play with friends");
        app.tap("Yes");
        assertTrue(app.platform().isSignedIn());
        return app;
    }

    private static int startedFor(AppDriver app) {
        // Newest entry of requestCodes; throws when it is empty.
        return app.requestCodes.get(app.requestCodes.size() - 1);
    }


    @Test
    public void signInIsOfferedAndFailureHidesTheOverlay() {
        AppDriver app = AppDriver.menu();
        app.tap("Online multiplayer");
        // Declining the sign-in prompt shows no sign-in overlay.
        app.tap("No");
        assertFalse(app.texts().contains("[Sign in to game services]"));
        System.setProperty("games.signin.fails", "true");
        app.tap("Play with friends");
        app.tap("Yes");
        assertFalse(app.platform().isSignedIn());
        // A failed sign-in hides the overlay's background image.
        assertFalse(ReflectionHelpers.<Image>getField(app.screen(), "background").isVisible());

        System.clearProperty("games.signin.fails");
        app.tap("Play with friends");
        app.tap("Yes");
        assertTrue(app.platform().isSignedIn());
        // Once signed in, an invitation listener is registered, and Play with friends shows the
        // player's games id.
        assertNotNull(app.services().invitationListener);
        app.tap("Play with friends");
        assertTrue(app.texts().contains("Your games id is : local_player"));
    }

    @Test
    public void createdGameStartsWithTheHostFirst() {
        AppDriver app = signedIn();
        app.tap("Play with friends");
        app.tap("Create new game");
        assertEquals(10000, startedFor(app));
        app.run("result 10000 cancel");
        // Cancelling the create-game screen leaves no room behind.
        assertNull(app.services().room);

        app.tap("Play with friends");
        app.tap("Create new game");
        app.run("result 10000 ok players=bob");
        assertEquals(10002, startedFor(app));
        assertEquals("GameController", app.session().getClass().getSimpleName());
        // The host is seated first, then the invited player.
        assertEquals(List.of("Local Player", "bob"), app.seats());
    }

    @Test
    public void invitationFromTheInboxJoinsAsClient() {
        AppDriver app = signedIn();
        app.tap("Play with friends");
        app.tap("Accept game request");
        assertEquals(10001, startedFor(app));
        app.run("result 10001 ok invitation=inv7");
        assertEquals("room_inv7", app.services().room.b());
        assertEquals("NetworkGameController", app.session().getClass().getSimpleName());
        assertEquals(List.of("Local Player", "Inviter"), app.seats());
    }

    @Test
    public void startedFromAnInvitationJoinsItsRoomAsClient() {
        // Both properties are set before start, so the app comes up signed in with invitation inv9
        // and joins as client without any tap.
        System.setProperty("games.signed.in", "true");
        System.setProperty("games.invitation", "inv9");
        AppDriver app = new AppDriver(System.out).start();
        assertTrue(app.frameUntil(() -> app.session() != null));
        assertEquals("room_inv9", app.services().room.b());
        assertEquals("NetworkGameController", app.session().getClass().getSimpleName());
        assertEquals(List.of("Local Player", "Inviter"), app.seats());
    }

    @Test
    public void quickGameAutoMatchesTheOthers() {
        AppDriver app = signedIn();
        app.tap("Online multiplayer");
        app.tap("4p");
        assertEquals(4, app.services().room.i().size());
        // A four-player quick game fills the other three seats with auto-matched players named
        // Player 1 to Player 3.
        assertEquals(List.of("Local Player", "Player 1", "Player 2", "Player 3"), app.seats());
    }

    @Test
    public void invitationOnTheMenuIsOfferedWithdrawnAndAccepted() {
        AppDriver app = signedIn();
        app.run("invite inv1 Carol");
        assertTrue(app.texts().contains("You got a game invitation from Carol"));
        app.run("uninvite inv1");
        // Withdrawing the invitation takes the offer off the menu.
        assertFalse(app.texts().contains("[New invitation]"));

        app.run("invite inv2 Dave");
        app.tap("Yes");
        assertEquals(List.of("Local Player", "Dave"), app.seats());
        assertEquals("NetworkGameController", app.session().getClass().getSimpleName());
    }

    @Test
    public void cancelledWaitingRoomLeavesTheRoom() {
        AppDriver app = signedIn();
        app.tap("Online multiplayer");
        app.tap("2p");
        app.run("result 10002 cancel");
        assertNull(app.services().room);
    }
}
