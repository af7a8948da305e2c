package uno.offline.classic.Utilities;

import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Player;

/**
 * Rule checks the game asks about a player, a card or a color, so rule sets can be swapped.
 */
public interface PlayRules
{
    boolean hasPlayableCard(final Player player);
    boolean canPlayColor(final Player player, Card.CardColor colorIndex);
    boolean canPlayCard(final Player player, final Card card);
    boolean canTargetPlayer(final Player a, final Player b);
    boolean isHandEmpty(final Player player);
    boolean hasCalledUno(final Player player);
}
