/*
 * Base for a game controller that owns the shared table state: the player list with the index of
 * whose turn it is, a draw deck, a discard pile, the play direction and the colour picked for a
 * wild card. Subclasses supply the moves, such as playing, drawing, choosing a colour and calling
 * or challenging Uno, along with a per-frame update and pause control. The helpers here read the
 * top of the discard pile together with chosenColor to decide which cards may be played and which
 * colour is current.
 */
package uno.offline.classic.GameHelpers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;

import java.util.ArrayList;

import uno.offline.classic.GameElements.Card;
import uno.offline.classic.GameElements.CardSprite;
import uno.offline.classic.GameElements.Deck;
import uno.offline.classic.GameElements.Player;

public abstract class AbstractPlayer {

    Sound sound;
    /**
     * A full turn timer is 1000 units, so getTimeProgress turns 250 into 25.0.
     */
    int timeLeft = 1000;
    /**
     * Starts at 0, so the constructor takes the first entry of players as owner.
     */
    int currentIndex = 0;
    boolean choosingColor = false;
    boolean finished = false;
    public boolean started = false;
    public boolean disconnected = false;
    public String endMessage = "";
    Card.CardColor chosenColor = Card.CardColor.WILD;// Color in effect while a wild card lies on top of the discard pile
    public boolean clockwise = true;
    Camera camera;
    AssetLoader loader;

    public Player owner;
    public ArrayList<Player> players;
    public Deck deck;
    public Deck discardPile;
    public CardSprite colorSelector;


    /**
     * players must hold at least one entry, since players.get(0) becomes the owner. The list is
     * stored as given rather than copied, so later changes to it show up here.
     */
    AbstractPlayer(Camera camera, ArrayList<Player> players, AssetLoader loader) {
        this.camera = camera;
        this.loader = loader;

        this.owner = players.get(this.currentIndex);
        this.players = players;
        this.deck = new Deck(Deck.createDeck(loader), loader);
        this.discardPile = new Deck(loader);
        this.colorSelector = new CardSprite(loader);
    }

    /**
     * Scans from index 0 and returns the first card that matches both colour and number, so with
     * duplicates the lowest index wins. Returns -1 when nothing matches or player is null.
     */
    int findCardIndex(Player player, Card.CardColor color, Card.Number number) {
        if (player != null) {
            for (int i = 0; i < player.cardCount(); i++) {
                if (player.getCard(i).color == color && player.getCard(i).number == number) {
                    return i;
                }
            }
        } else {
            return -1;
        }
        return -1;
    }

    public Player getCurrentPlayer() {
        return players.get(this.currentIndex);
    }

    /**
     * Returns null when no player has this network id; players without one, such as a local
     * player, never match.
     */
    Player findPlayer(String playerID) {
        for (int i = 0; i < this.players.size(); i++) {
            if (playerID != null && playerID.equals(this.players.get(i).networkId)) {
                return this.players.get(i);
            }
        }
        return null;
    }

    public void handleMessage(byte[] message) {
        // Does nothing by default
    }

    abstract boolean playCardAt(int index);

    abstract boolean selectColor(Card.CardColor color);

    /**
     * Reads the discard pile's top card, so the pile must hold at least one card. With a wild card
     * on top, the colour chosen for it decides: chosen RED accepts RED 2 and any wild but rejects
     * BLUE 5, and while chosenColor is still WILD every card passes.
     */
    public boolean isPlayable(Card card) {
        Card discarded = this.discardPile.peekCard();
        boolean playable = false;
        if (discarded.color == Card.CardColor.WILD) {
            //The played card must match chosenColor, unless either one is wild
            if (card.color == this.chosenColor || card.color == Card.CardColor.WILD || this.chosenColor == Card.CardColor.WILD) {
                playable = true;
            }
        } else {
            if (discarded.matches(card)) {
                playable = true;
            }
        }
        return playable;
    }

    abstract boolean claimUno(Player player);

    public boolean isMyTurn() {
        return choosingColor && (this.players.get(this.currentIndex) == this.owner);
    }

    public abstract void update();

    public boolean isFinished() {
        return this.finished;
    }

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isPaused();

    /**
     * Unlike isPlayable, this handles an empty pile and reports WILD in that case.
     */
    public Card.CardColor getCurrentColor() {
        if (this.discardPile.isEmpty()) {
            return Card.CardColor.WILD;
        } else {
            if (this.discardPile.peekCard().color == Card.CardColor.WILD) {
                return this.chosenColor;
            } else {
                return this.discardPile.peekCard().color;
            }
        }
    }

    public float getTimeProgress() { //Percentage
        return this.timeLeft * 100.0F / 1000.0F;
    }

    public abstract Player getWinner();

    abstract boolean drawCard();

    abstract boolean sayUno();

    abstract boolean isChallengeable();

    /**
     * Runs only when the deck is down to six cards or fewer and the discard pile holds more than
     * its top card. The top card is taken off first and put back last so it stays face up. A deck
     * of 4 with a discard pile of 10 ends at a deck of 13 and a discard pile of 1.
     */
    void reshuffleDiscard() {
        if (this.deck.size() <= 6 && this.discardPile.size() > 1) {
            Card discarded = this.discardPile.drawCard();
            while (this.discardPile.size() > 0) {
                this.deck.addCard(this.discardPile.drawCard());
            }
            this.deck.shuffle();
            this.discardPile.addCard(discarded);
        }
    }

}
