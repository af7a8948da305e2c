/*
 * Runs whole network games through AppDriver, whose run commands feed game-service events such as
 * room results, incoming messages, invitations and a peer leaving. It reads back what the app sent
 * by decoding the services' sent list. One test hosts and checks that dealing waits for the other
 * player's id-1536 message. Another joins as client and checks ordered dealing and the id-256 play
 * it sends. A third follows the exit path after the peer leaves.
 */
package uno.offline.classic.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import uno.offline.classic.AppDriver;
import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Player;
import uno.offline.classic.Utilities.MessageSerializer;

@RunWith(RobolectricTestRunner.class)
public class NetworkGameTest {

    private static AppDriver signedIn() {
        AppDriver app = AppDriver.menu();
        app.tap("Play with friends");
        app.tap("Yes");
        return app;
    }

    /**
     * Decodes each recorded outgoing message and keeps only its id, in send order.
     */
    private static List<Integer> sentIds(AppDriver app) {
        List<Integer> ids = new ArrayList<>();
        for (RealTimeMessage message : app.services().sent) {
            ids.add(MessageSerializer.deserialize(message.getMessageData()).messageId);
        }
        return ids;
    }

    @Test
    public void hostDealsOnceReadyAndAppliesARemotePlay() {
        AppDriver app = signedIn();
        app.tap("Play with friends");
        app.tap("Create new game");
        app.run("result 10000 ok players=bob");
        AbstractPlayer game = app.session();
        app.frames(30);
        // With the room made but no message from bob, nothing is dealt even after 30 frames.
        assertEquals(0, game.owner.cardCount());

        app.run("message 1536 participant=bob");
        assertTrue(app.frameUntil(() -> game.started));
        // Bob's message starts the game, and the host has sent at least one id-1 deal.
        assertTrue(sentIds(app).contains(1));
        app.frames(1000);
        Player bob = game.players.get(1);
        assertSame(bob, game.getCurrentPlayer());

        Card card = bob.getCard(0);
        // A zero of the card's colour on the pile makes bob's first card playable whatever its
        // number.
        if (!game.isPlayable(card)) game.discardPile.addCard(new Card(card.color, Card.Number.ZERO, app.activity.game.resources));
        int count = bob.cardCount();
        app.run("message 256 participant=bob color=" + card.color.ordinal() + " number=" + card.number.ordinal());
        // assertSame shows the host finds bob's own Card from the colour and number ordinals
        // rather than building a new one.
        assertSame(card, game.discardPile.peekCard());
        assertEquals(count - 1, bob.cardCount());
    }

    @Test
    public void clientAppliesHostMessagesInOrderAndSendsItsPlay() {
        AppDriver app = signedIn();
        app.run("invite inv1 Carol");
        app.tap("Yes");
        AbstractPlayer game = app.session();
        assertTrue(sentIds(app).contains(1536));

        // Sequence 1 arrives before 0, so it is held: the hand stays empty until sequence 0 comes,
        // and then both deals apply.
        app.run("message 1 participant=local_player color=0 number=5 seq=1");
        assertEquals(0, game.owner.cardCount());
        app.run("message 1 participant=local_player color=1 number=3 seq=0");
        assertEquals(2, game.owner.cardCount());
        app.run("message 0 color=0 number=7 seq=2");
        app.run("message 3 participant=local_player");
        assertSame(game.owner, game.getCurrentPlayer());

        Card redFive = game.owner.getCard(0);
        assertEquals(Card.CardColor.RED, redFive.color);
        app.tap(redFive);
        assertSame(redFive, game.discardPile.peekCard());
        // Tapping the card plays it locally and sends it to the host as id 256.
        assertTrue(sentIds(app).contains(256));
    }

    @Test
    public void peerLeavingEndsTheGame() {
        AppDriver app = signedIn();
        app.run("invite inv1 Carol");
        app.tap("Yes");
        app.run("peerleft");
        assertTrue(app.texts().contains("Your opponent left the game!"));
        app.tap("Exit");
        assertEquals("GameOverScreen", app.screen().getClass().getSimpleName());
        assertTrue(app.texts().contains("Sorry!! Connectivity Problem :("));
        assertTrue(app.texts().contains("Your opponent left game"));
        // Leaving after a lost peer also leaves the room and shows no win and loss totals.
        assertNull(app.services().room);
        assertFalse(app.texts().contains("Total Wins = 0, Losses = 0"));
    }
}
