/*
 * Drives NetworkGameController directly as a client by feeding it serialized NetworkMessages, then
 * checks hands, colour and discard pile. It also checks that MessageSerializer round-trips a
 * message and rejects other serialized classes. The tests read message ids by their effect. Id 1
 * deals a card to the named participant, id 0 puts a card on the discard pile, id 3 gives the turn
 * to the named participant and id 2 is a participant's play. Deal and discard messages carry a
 * sequence number that sets the order in which they apply.
 */
package uno.offline.classic.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import uno.offline.classic.AppDriver;
import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Player;
import uno.offline.classic.Utilities.MessageSerializer;
import uno.offline.classic.Utilities.NetworkMessage;

@RunWith(RobolectricTestRunner.class)
public class NetworkGameControllerTest {

    /**
     * Sets card colour, number and sequence on every message, even for ids that do not read them.
     */
    private static NetworkMessage message(int id, String participant, int color, int number, int sequence) {
        NetworkMessage message = new NetworkMessage(id, participant);
        message.cardColor = color;
        message.cardNumber = number;
        message.sequence = sequence;
        return message;
    }

    /**
     * Goes through serialize so the controller gets bytes, as from the network, rather than the
     * message object.
     */
    private static void send(NetworkGameController game, NetworkMessage message) {
        game.handleMessage(MessageSerializer.serialize(message));
    }

    @Test
    public void clientIgnoresUnknownCardsAndRefusesAPlayWhileOneIsPending() {
        AssetLoader assets = AppDriver.menu().activity.game.resources;
        ArrayList<Player> players = new ArrayList<>();
        players.add(new Player("me", "me", assets));
        players.add(new Player("host", "host", assets));
        // The local player comes first in the list, so players.get(0) is the hand that id-1
        // messages for "me" fill.
        NetworkGameController game = new NetworkGameController(new OrthographicCamera(), players, assets);

        // Card number 99 is outside the deck, so nothing is dealt, yet the message still uses up
        // sequence 0: the deals at 1 and 2 below apply at once.
        send(game, message(1, "me", 0, 99, 0));
        assertEquals(0, players.get(0).cardCount());
        send(game, message(1, "me", 0, 5, 1));
        send(game, message(1, "me", 0, 6, 2));
        assertEquals(2, players.get(0).cardCount());
        send(game, message(0, null, 0, 7, 3));
        send(game, message(4, null, 9, 0, 0));
        assertEquals(Card.CardColor.RED, game.getCurrentColor());
        send(game, message(3, "me", 0, 0, 0));

        // The first play is accepted and leaves the hand; the second is refused while the first is
        // still pending.
        assertTrue(game.playCardAt(0));
        assertFalse(game.playCardAt(0));
        assertEquals(1, players.get(0).cardCount());

        // A move in sequence that arrives while the play is pending waits for the next turn message
        send(game, message(2, "me", 0, 6, 5));
        assertEquals(1, players.get(0).cardCount());
        send(game, message(3, "host", 0, 0, 0));
        assertEquals(0, players.get(0).cardCount());
        send(game, message(0, null, 0, 8, 6));
        assertEquals(Card.Number.NUMBERS[8], game.discardPile.peekCard().number);
    }

    @Test
    public void serializerRoundTripsMessagesAndRefusesOtherClasses() throws Exception {
        NetworkMessage sent = message(1280, "a", 2, 11, 4);
        sent.otherParticipantId = "b";
        NetworkMessage read = MessageSerializer.deserialize(MessageSerializer.serialize(sent));
        assertEquals(1280, read.messageId);
        assertEquals("a", read.participantId);
        assertEquals("b", read.otherParticipantId);
        assertEquals(2, read.cardColor);
        assertEquals(11, read.cardNumber);
        assertEquals(4, read.sequence);

        AppDriver.menu();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new ArrayList<String>());
        assertNull(MessageSerializer.deserialize(bytes.toByteArray()));
    }
}
