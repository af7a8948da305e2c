/*
 * Plays computer games through the touch screen. It covers dealing and a first play in a
 * two-player game, pausing and leaving with the back key in a three-player game, and winning with
 * the last card. Results are checked on the session that startGame returns and on the stored win
 * and loss counts.
 */
package uno.offline.classic.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uno.offline.classic.AppDriver;
import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameHelpers.AbstractPlayer;

@RunWith(RobolectricTestRunner.class)
public class ComputerGameTest {

    static AbstractPlayer startGame(AppDriver app, String players) {
        app.tap("Play with computer");
        app.tap(players);
        // Waits until a session exists and has started, so the hands are dealt before a test reads
        // them.
        assertTrue(app.frameUntil(() -> app.session() != null && app.session().started));
        return app.session();
    }

    // The player's first card, with a card of its colour put on the discard pile where it would not match
    static Card playableCard(AppDriver app) {
        AbstractPlayer game = app.session();
        Card card = game.owner.getCard(0);
        // The added zero matches by colour, so the first card becomes playable whatever its
        // number; the pile then holds one more card.
        if (!game.isPlayable(card)) {
            game.discardPile.addCard(new Card(card.color, Card.Number.ZERO, app.activity.game.resources));
        }
        return card;
    }

    @Test
    public void twoPlayerGameIsDealtAndTakesACardPlayedByTouch() {
        AppDriver app = AppDriver.menu();
        AbstractPlayer game = startGame(app, "2p");
        // Seven cards each and one card turned up on the pile; the owner moves first.
        assertEquals(7, game.owner.cardCount());
        assertEquals(7, game.players.get(1).cardCount());
        assertEquals(1, game.discardPile.size());
        assertSame(game.owner, game.getCurrentPlayer());

        Card card = playableCard(app);
        app.tap(card);
        assertSame(card, game.discardPile.peekCard());
        assertEquals(6, game.owner.cardCount());
    }

    @Test
    public void backAsksBeforeAbandoningAndNoResumes() {
        AppDriver app = AppDriver.menu();
        AbstractPlayer game = startGame(app, "3p");
        app.back();
        assertTrue(app.texts().contains("[Exit]"));
        assertTrue(game.isPaused());
        app.tap("No");
        assertFalse(game.isPaused());
        // A lower time progress after ten frames shows that the turn timer runs again after
        // resuming.
        float progress = game.getTimeProgress();
        app.frames(10);
        assertTrue(game.getTimeProgress() < progress);

        app.back();
        app.tap("Yes");
        assertEquals("GameOverScreen", app.screen().getClass().getSimpleName());
        assertTrue(app.texts().contains("You left the game"));
        // Leaving a game counts as one loss.
        assertEquals(1, app.activity.game.resources.stats.getLosses());
    }

    @Test
    public void playingTheLastCardWinsOnce() {
        AppDriver app = AppDriver.menu();
        AbstractPlayer game = startGame(app, "2p");
        Card last = playableCard(app);
        while (game.owner.cardCount() > 1) game.owner.removeCard(game.owner.getCard(1));
        app.tap(last);
        app.frames(10);
        assertEquals("GameOverScreen", app.screen().getClass().getSimpleName());
        assertTrue(app.texts().contains("Congrats!! You are the Winner :)"));
        assertTrue(app.texts().contains(game.owner.name + " Won"));
        // Exactly one win and no loss after ten more frames: the ending is counted once.
        assertEquals(1, app.activity.game.resources.stats.getWins());
        assertEquals(0, app.activity.game.resources.stats.getLosses());
    }
}
