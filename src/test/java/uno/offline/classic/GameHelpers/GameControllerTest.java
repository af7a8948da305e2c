/*
 * Checks the game controller's rules on small games whose hands are set by hand: which cards may
 * be played, which moves are refused, how skip, reverse and the draw cards move the turn, the uno
 * call, and time running out and winning. Seat a, at index 0, moves through playCardAt and
 * selectColor. Other seats act through the first PlayRules listener on their Player, and network
 * moves go in through handleMessage.
 */
package uno.offline.classic.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import uno.offline.classic.AppDriver;
import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Card.CardColor;
import uno.offline.classic.GameElements.Card.Number;
import uno.offline.classic.GameElements.Player;
import uno.offline.classic.Utilities.MessageSerializer;
import uno.offline.classic.Utilities.NetworkMessage;
import uno.offline.classic.Utilities.PlayRules;

@RunWith(RobolectricTestRunner.class)
public class GameControllerTest {

    private AssetLoader assets;

    @Before
    public void loadAssets() {
        assets = AppDriver.menu().activity.game.resources;
    }

    private Card card(CardColor color, Number number) {
        return new Card(color, number, assets);
    }

    // A dealt game of seats a, b, c...: top card on the pile, a's hand as given, the others two cards
    private GameController game(int seats, Card top, Card... hand) {
        ArrayList<Player> players = new ArrayList<>();
        for (int i = 0; i < seats; i++) players.add(new Player("" + (char) ('a' + i), "" + (char) ('a' + i), assets));
        GameController game = new GameController(new OrthographicCamera(), players, assets, false);
        for (Card card : hand) players.get(0).addCard(card);
        for (int i = 1; i < seats; i++) {
            players.get(i).addCard(card(CardColor.BLUE, Number.NINE));
            players.get(i).addCard(card(CardColor.BLUE, Number.EIGHT));
        }
        game.discardPile.addCard(top);
        // started is set directly, so moves are accepted on the dealt hands.
        game.started = true;
        return game;
    }

    private static PlayRules rules(Player player) {
        // The first entry of the player's private listeners list. Calling it makes a move as that
        // seat.
        return ReflectionHelpers.<List<PlayRules>>getField(player, "listeners").get(0);
    }

    private static void send(GameController game, NetworkMessage message) {
        // Goes through serialization, as a message from the network does.
        game.handleMessage(MessageSerializer.serialize(message));
    }

    @Test
    public void cardsMatchByColourNumberOrChosenColour() {
        // With a RED FIVE on top, a red card, a five or a wild fits. a's BLUE TWO fits none of
        // these, so playing it is refused.
        GameController game = game(3, card(CardColor.RED, Number.FIVE), card(CardColor.BLUE, Number.TWO));
        assertTrue(game.isPlayable(card(CardColor.RED, Number.TWO)));
        assertTrue(game.isPlayable(card(CardColor.BLUE, Number.FIVE)));
        assertTrue(game.isPlayable(card(CardColor.WILD, Number.PLUS_FOUR)));
        assertFalse(game.isPlayable(card(CardColor.BLUE, Number.TWO)));
        assertFalse(game.playCardAt(0));

        // With a wild on top, the chosen colour stands in for its colour: green fits, blue does
        // not, and another wild still does.
        game.discardPile.addCard(card(CardColor.WILD, Number.COLOR_CHANGE));
        game.chosenColor = CardColor.GREEN;
        assertTrue(game.isPlayable(card(CardColor.GREEN, Number.ONE)));
        assertTrue(game.isPlayable(card(CardColor.WILD, Number.COLOR_CHANGE)));
        assertFalse(game.isPlayable(card(CardColor.BLUE, Number.ONE)));
        assertEquals(CardColor.GREEN, game.getCurrentColor());
    }

    @Test
    public void movesOutOfTurnOrOrderAreRefused() {
        GameController game = game(3, card(CardColor.RED, Number.FIVE), card(CardColor.RED, Number.ONE),
                card(CardColor.WILD, Number.COLOR_CHANGE), card(CardColor.WILD, Number.COLOR_CHANGE));
        Player a = game.players.get(0), b = game.players.get(1);
        // b moving on a's turn is refused. a may not pass before drawing and may draw only once,
        // which leaves 3 + 1 = 4 cards.
        assertFalse(rules(b).playCard(b, b.getCard(0)));
        assertFalse(rules(a).passTurn(a));
        assertTrue(rules(a).drawCard(a));
        assertFalse(rules(a).drawCard(a));
        assertEquals(4, a.cardCount());

        game.pause();
        // While the game is paused a play is refused. After resume, a play is accepted again.
        assertFalse(game.playCardAt(0));
        game.resume();
        assertTrue(game.playCardAt(a.cardCount() - 1));
        // isMyTurn holds while a still has a colour to choose. Until a chooses, another play by a
        // and a choice by b are refused, and a's choice then hands the turn to b.
        assertTrue(game.isMyTurn());
        assertFalse(game.playCardAt(0));
        assertFalse(rules(b).chooseColor(b, CardColor.RED));
        assertTrue(game.selectColor(CardColor.RED));
        assertSame(b, game.getCurrentPlayer());

        game.finished = true;
        // Once finished is set, moves are refused.
        assertFalse(rules(b).playCard(b, b.getCard(0)));
    }

    @Test
    public void skipReverseAndDrawCardsMoveTheTurn() {
        GameController game = game(3, card(CardColor.RED, Number.FIVE), card(CardColor.RED, Number.SKIP),
                card(CardColor.RED, Number.REVERSE), card(CardColor.RED, Number.PLUS_TWO), card(CardColor.BLUE, Number.ONE),
                card(CardColor.WILD, Number.PLUS_FOUR));
        game.playCardAt(0);
        // A skip from index 0 with three seats passes over b to c, at index 2.
        assertEquals(2, game.currentIndex);

        game.currentIndex = 0;
        game.playCardAt(0);
        assertFalse(game.clockwise);
        // A reverse turns the direction, so the next seat going backwards from 0 wraps round to
        // index 2.
        assertEquals(2, game.currentIndex);

        game.currentIndex = 0;
        game.playCardAt(0);
        assertEquals(4, game.players.get(2).cardCount());
        // Going backwards, c at index 2 takes the plus two (2 + 2 = 4 cards) and is passed over,
        // so b at index 1 plays next.
        assertEquals(1, game.currentIndex);

        game.currentIndex = 0;
        game.playCardAt(1);
        // c rising from 4 to 8 cards shows a plus four was played. a must choose a colour before
        // the turn passes c and reaches b.
        assertEquals(8, game.players.get(2).cardCount());
        assertTrue(game.isMyTurn());
        game.selectColor(CardColor.GREEN);
        assertEquals(1, game.currentIndex);
        assertEquals(CardColor.GREEN, game.getCurrentColor());

        GameController twoSeats = game(2, card(CardColor.RED, Number.FIVE), card(CardColor.RED, Number.REVERSE), card(CardColor.RED, Number.ONE));
        twoSeats.playCardAt(1);
        // With two seats, a's play leaves the turn at index 0 and the direction clockwise.
        assertEquals(0, twoSeats.currentIndex);
        assertTrue(twoSeats.clockwise);
    }

    @Test
    public void unoIsClaimedUnlessCalled() {
        GameController game = game(3, card(CardColor.RED, Number.FIVE), card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.TWO));
        Player a = game.players.get(0);
        game.playCardAt(0);
        // After a plays one of two cards, isUno holds, and message 1280 from b naming a makes a
        // draw two (1 + 2 = 3).
        assertTrue(a.isUno());
        send(game, new NetworkMessage(1280, "b", "a"));
        assertEquals(3, a.cardCount());

        game = game(3, card(CardColor.RED, Number.FIVE), card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.TWO));
        a = game.players.get(0);
        game.playCardAt(0);
        // After sayUno, isUno no longer holds, and the same message leaves a at one card.
        assertTrue(game.sayUno());
        assertFalse(a.isUno());
        send(game, new NetworkMessage(1280, "b", "a"));
        assertEquals(1, a.cardCount());
    }

    @Test
    public void timeUpDrawsAndPassesAndTheLastCardWins() {
        GameController game = game(3, card(CardColor.RED, Number.FIVE), card(CardColor.RED, Number.ONE));
        // With timeLeft at 1, one update runs the turn out: a draws one card (1 + 1 = 2) and the
        // turn passes to b.
        game.timeLeft = 1;
        game.update();
        assertEquals(2, game.players.get(0).cardCount());
        assertEquals(1, game.currentIndex);

        game.currentIndex = 0;
        // a is left with only its first card. Playing it empties the hand, ends the game and makes
        // the owner the winner.
        game.players.get(0).removeCard(game.players.get(0).getCard(1));
        assertNull(game.getWinner());
        game.playCardAt(0);
        assertTrue(game.isFinished());
        assertSame(game.owner, game.getWinner());
    }
}
