package uno.offline.classic.GameElements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import uno.offline.classic.AppDriver;
import uno.offline.classic.GameElements.Card.CardColor;
import uno.offline.classic.GameHelpers.AssetLoader;
import uno.offline.classic.Utilities.PlayRules;

@RunWith(RobolectricTestRunner.class)
public class ColorChoiceTest {

    @Test
    public void selectorKnowsItsFourColoursAndConfirmsOnlyTheSameOne() {
        CardSprite selector = new CardSprite(AppDriver.menu().activity.game.resources);
        // The selector covers 330..530 by 140..340: red top left, yellow top right, green and blue below
        int[][] points = {{380, 290}, {480, 290}, {380, 190}, {480, 190}};
        CardColor[] colors = {CardColor.RED, CardColor.YELLOW, CardColor.GREEN, CardColor.BLUE};
        for (int i = 0; i < 4; i++) {
            selector.selectColor(points[i][0], points[i][1]);
            selector.tryConfirm(points[i][0], points[i][1]);
            assertTrue(selector.advance);
            assertSame(colors[i], selector.getSelectedColor());
            assertFalse(selector.advance);
        }

        selector.selectColor(380, 290);
        selector.tryConfirm(480, 190);
        assertFalse(selector.advance);
        selector.selectColor(100, 100);
        selector.tryConfirm(100, 100);
        assertFalse(selector.advance);
    }

    @Test
    public void computerChoosesTheColourItHoldsMost() throws Exception {
        AssetLoader assets = AppDriver.menu().activity.game.resources;
        ComputerPlayer computer = new ComputerPlayer(assets);
        computer.playCard(new Card(CardColor.RED, Card.Number.ONE, assets));
        computer.playCard(new Card(CardColor.GREEN, Card.Number.TWO, assets));
        computer.playCard(new Card(CardColor.GREEN, Card.Number.THREE, assets));
        computer.playCard(new Card(CardColor.WILD, Card.Number.PLUS_FOUR, assets));
        BlockingQueue<CardColor> chosen = new ArrayBlockingQueue<>(1);
        computer.addListener(new PlayRules() {
            public boolean hasPlayableCard(Player player) { return false; }
            public boolean canPlayColor(Player player, CardColor color) { return chosen.offer(color); }
            public boolean canPlayCard(Player player, Card card) { return false; }
            public boolean canTargetPlayer(Player a, Player b) { return false; }
            public boolean isHandEmpty(Player player) { return false; }
            public boolean hasCalledUno(Player player) { return false; }
        });
        computer.onTurnStart();
        assertEquals(CardColor.GREEN, chosen.poll(8, TimeUnit.SECONDS));
    }
}
