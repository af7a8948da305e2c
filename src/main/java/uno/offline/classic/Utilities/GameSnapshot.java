package uno.offline.classic.Utilities;

import java.util.ArrayList;

import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.Deck;
import uno.offline.classic.GameElements.Player;

/**
 * Plain holder for deck, players and the current color; it does not implement Serializable.
 */
public class GameSnapshot
{
    public Deck game;
    public ArrayList<Player> players;
    public Card.CardColor cardColor;
}
