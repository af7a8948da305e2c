/*
 * Checks the colour selector and the computer player's colour choice inside a running app. The
 * selector must map four touch points to the four colours, confirm only a second touch on the same
 * colour, and dispose of the pixels it reads for each touch. The computer must pick the colour it
 * holds most, from a rendered frame, ask again after a refused choice, and not choose again once a
 * choice is accepted.
 */
package uno.offline.classic.GameElements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import uno.offline.classic.AppDriver;
import uno.offline.classic.GameElements.Card.CardColor;
import uno.offline.classic.GameHelpers.AssetLoader;
import uno.offline.classic.Utilities.PlayRules;

@RunWith(RobolectricTestRunner.class)
public class ColorChoiceTest {

    @Test
    public void selectorKnowsItsFourColoursAndConfirmsOnlyTheSameOne() {
        // menu() starts the app with all assets loaded, and the selector takes its textures from
        // them.
        CardSprite selector = new CardSprite(AppDriver.menu().activity.game.resources);
        // The selector covers 330..530 by 140..340: red top left, yellow top right, green and blue below
        int[][] points = {{380, 290}, {480, 290}, {380, 190}, {480, 190}};
        CardColor[] colors = {CardColor.RED, CardColor.YELLOW, CardColor.GREEN, CardColor.BLUE};
        for (int i = 0; i < 4; i++) {
            // A select followed by a confirm at the same point sets advance. Reading the colour
            // clears it again, as the assertFalse after getSelectedColor shows.
            selector.selectColor(points[i][0], points[i][1]);
            selector.tryConfirm(points[i][0], points[i][1]);
            assertTrue(selector.advance);
            assertSame(colors[i], selector.getSelectedColor());
            assertFalse(selector.advance);
        }

        // Selecting at red's point and confirming at blue's leaves advance false.
        selector.selectColor(380, 290);
        selector.tryConfirm(480, 190);
        assertFalse(selector.advance);
        // (100, 100) lies outside the 330..530 by 140..340 square, so no colour is picked and
        // nothing is confirmed.
        selector.selectColor(100, 100);
        selector.tryConfirm(100, 100);
        assertFalse(selector.advance);

        // Each touch reads a fresh copy of the pixels, and frees it again
        Pixmap[] read = new Pixmap[1];
        // Swaps in a texture whose data keeps the pixmap it hands out, so the test can see that
        // selectColor disposed of it.
        ReflectionHelpers.setField(selector, "defaultTexture", new Texture(new FileTextureData(
                Gdx.files.internal("images/ColorSelector/Normal.png"), null, null, false) {
            @Override
            public Pixmap consumePixmap() {
                return read[0] = super.consumePixmap();
            }
        }));
        selector.selectColor(380, 290);
        assertTrue(read[0].isDisposed());
    }

    @Test
    public void computerChoosesTheColourItHoldsMostOnTheRenderThreadAndAgainOnceAfterARefusal() {
        AppDriver app = AppDriver.menu();
        AssetLoader assets = app.activity.game.resources;
        ComputerPlayer computer = new ComputerPlayer(assets);
        // Two greens, one red and a wild plus four: GREEN wins with two. WILD is not one of the
        // four colours a player can choose.
        computer.addCard(new Card(CardColor.RED, Card.Number.ONE, assets));
        computer.addCard(new Card(CardColor.GREEN, Card.Number.TWO, assets));
        computer.addCard(new Card(CardColor.GREEN, Card.Number.THREE, assets));
        computer.addCard(new Card(CardColor.WILD, Card.Number.PLUS_FOUR, assets));
        List<CardColor> chosen = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        computer.addListener(new PlayRules() {
            public boolean drawCard(Player player) { return false; }
            public boolean chooseColor(Player player, CardColor color) {
                threads.add(Thread.currentThread());
                // The first choice is refused, as while the game is paused
                return chosen.add(color) && chosen.size() > 1;
            }
            public boolean playCard(Player player, Card card) { return false; }
            public boolean claimUno(Player a, Player b) { return false; }
            public boolean passTurn(Player player) { return false; }
            public boolean sayUno(Player player) { return false; }
        });
        computer.onChooseColor();
        // frameUntil renders on this thread, so the identity check shows the choice came from a
        // rendered frame.
        assertTrue(app.frameUntil(() -> !chosen.isEmpty()));
        assertEquals(CardColor.GREEN, chosen.get(0));
        assertSame(Thread.currentThread(), threads.get(0));

        // Resuming the game asks once more, and an accepted choice is not made again
        computer.onResume();
        // The first resume brings the second choice, which is accepted. The second resume brings
        // none, so two choices are made in all.
        app.waitSeconds(2.5);
        computer.onResume();
        app.waitSeconds(2.5);
        assertEquals(2, chosen.size());
    }
}
