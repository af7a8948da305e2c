package uno.offline.classic.Utilities;

import java.util.ArrayList;

import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Deck;
import uno.offline.classic.GameElements.Player;

/**
 * Plain holder for the discard pile, players and the current color; it does not implement Serializable.
 */
public class GameSnapshot
{
    public Deck discardPile;
    public ArrayList<Player> players;
    public Card.CardColor cardColor;
}
