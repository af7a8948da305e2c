package uno.offline.classic.Utilities;

import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Player;

/**
 * Moves a player asks the game to make; each returns whether the game accepted it.
 */
public interface PlayRules
{
    boolean drawCard(final Player player);
    boolean chooseColor(final Player player, Card.CardColor color);
    boolean playCard(final Player player, final Card card);
    boolean claimUno(final Player claimer, final Player target);
    boolean passTurn(final Player player);
    boolean sayUno(final Player player);
}
