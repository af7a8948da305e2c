/*
 * Checks the deck's make-up, that drawing takes the card on top, and that reshuffling the discard
 * pile into the deck keeps the pile's top card where it is.
 */
package uno.offline.classic.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import uno.offline.classic.AppDriver;
import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Deck;
import uno.offline.classic.GameElements.Player;

@RunWith(RobolectricTestRunner.class)
public class DeckTest {

    @Test
    public void deckHoldsTheFullSetDrawsFromTheTopAndReshufflesUnderTheTopCard() {
        AssetLoader assets = AppDriver.menu().activity.game.resources;
        Deck deck = new Deck(Deck.createDeck(assets), assets);
        // Only some counts are checked: 25 red and 25 blue, 8 wild, 4 zeros, 8 plus twos and 4
        // plus fours.
        assertEquals(108, deck.size());
        Map<Card.CardColor, Integer> colors = new EnumMap<>(Card.CardColor.class);
        Map<Card.Number, Integer> numbers = new EnumMap<>(Card.Number.class);
        for (int i = 0; i < deck.size(); i++) {
            colors.merge(deck.getCard(i).color, 1, Integer::sum);
            numbers.merge(deck.getCard(i).number, 1, Integer::sum);
        }
        assertEquals(25, (int) colors.get(Card.CardColor.RED));
        assertEquals(25, (int) colors.get(Card.CardColor.BLUE));
        assertEquals(8, (int) colors.get(Card.CardColor.WILD));
        assertEquals(4, (int) numbers.get(Card.Number.ZERO));
        assertEquals(8, (int) numbers.get(Card.Number.PLUS_TWO));
        assertEquals(4, (int) numbers.get(Card.Number.PLUS_FOUR));

        // The top of the deck is its last index, 107, and drawing removes that same card.
        Card top = deck.getCard(107);
        assertSame(top, deck.peekCard());
        assertSame(top, deck.drawCard());
        assertEquals(107, deck.size());

        ArrayList<Player> players = new ArrayList<>();
        players.add(new Player("a", assets));
        players.add(new Player("b", assets));
        GameController game = new GameController(new OrthographicCamera(), players, assets, false);
        while (game.deck.size() > 5) game.discardPile.addCard(game.deck.drawCard());
        Card shown = game.discardPile.peekCard();
        // Every pile card but the top goes back. Deck 107 plus pile 1 make the full 108, so no
        // card is lost.
        game.reshuffleDiscard();
        assertEquals(107, game.deck.size());
        assertEquals(1, game.discardPile.size());
        assertSame(shown, game.discardPile.peekCard());
    }
}
