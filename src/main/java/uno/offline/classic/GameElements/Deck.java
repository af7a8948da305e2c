/*
 * An ordered card list whose last element is the top, used as a player's hand and as a pile.
 * createDeck builds and shuffles a full card set. drawCard and peekCard work on the last element,
 * while getCard, takeCard and removeCard address cards by index or by equality. addCard plays the
 * click sound through the AssetLoader, so every card added through it is audible.
 */
package uno.offline.classic.GameElements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import uno.offline.classic.GameElements.Card.CardColor;
import uno.offline.classic.GameElements.Card.Number;
import uno.offline.classic.GameHelpers.AssetLoader;

public class Deck {

	private ArrayList<Card> cards;
	private AssetLoader game;

	public Deck(AssetLoader game) {
		this.game = game;
		cards = new ArrayList<Card>();
	}

	/**
	 * The given list is stored as passed, not copied.
	 */
	public Deck(ArrayList<Card> cards, AssetLoader game) {
		this.game = game;
		this.cards = cards;
	}

	/**
	 * Each non-WILD colour gets one ZERO and two of every other number except COLOR_CHANGE and
	 * PLUS_FOUR. WILD gets four COLOR_CHANGE and four PLUS_FOUR.
	 */
	public static ArrayList<Card> createDeck(AssetLoader game) {
		ArrayList<Card> tmpCards = new ArrayList<Card>();

		for (CardColor color:CardColor.values()) {
			if (color != CardColor.WILD) {
				for (Number number:Number.values()) {
					if (number == Number.ZERO) {
						tmpCards.add(new Card(color, number, game));
					} else if (number != Number.COLOR_CHANGE && number != Number.PLUS_FOUR) {
						tmpCards.add(new Card(color, number, game));
						tmpCards.add(new Card(color, number, game));
					}
				}
			} else {
				tmpCards.add(new Card(color, Number.COLOR_CHANGE, game));
				tmpCards.add(new Card(color, Number.COLOR_CHANGE, game));
				tmpCards.add(new Card(color, Number.COLOR_CHANGE, game));
				tmpCards.add(new Card(color, Number.COLOR_CHANGE, game));
				tmpCards.add(new Card(color, Number.PLUS_FOUR, game));
				tmpCards.add(new Card(color, Number.PLUS_FOUR, game));
				tmpCards.add(new Card(color, Number.PLUS_FOUR, game));
				tmpCards.add(new Card(color, Number.PLUS_FOUR, game));
			}
		}
		
		Collections.shuffle(tmpCards);
		return tmpCards;
	}
	
	/**
	 * An out-of-range index yields null instead of throwing.
	 */
	public Card getCard(final int i) {
		if (i >= 0 && i < cards.size()) {
			return cards.get(i);
		}
		return null;
	}

	public void shuffle() {
		Collections.shuffle(cards);
	}

	boolean contains(final Card card) {
		return cards.contains(card);
	}

	/**
	 * Returns null on an empty deck; otherwise it removes the element peekCard just returned.
	 */
	public Card drawCard() {
		Card drawnCard = peekCard();
		if (drawnCard != null) {
			cards.remove(cards.size() - 1);
		}
		return drawnCard;
	}

	/**
	 * Unlike getCard, a bad index throws IndexOutOfBoundsException from the list.
	 */
	public Card takeCard(final int i) {
		Card card = cards.get(i);
		cards.remove(i);
		return card;
	}

	public void addCard(final Card card) {
		game.audio.playSound(AssetLoader.clickSoundDescriptor);
		cards.add(card);
	}

	public Card peekCard() {
		return cards.size() == 0 ? null : cards.get(cards.size() - 1);
	}

	/**
	 * Removes the first element equal to card, and ignores a card that is not present.
	 */
	void removeCard(final Card card) {
		int index = cards.indexOf(card);
		if (index >= 0) {
			cards.remove(index);
		}
	}

	public boolean isEmpty() {
		return cards.size() == 0;
	}

	// Groups by colour, then orders by number within a colour
	void sortCards() {
		// Ordinal differences are small non-negative ints, so the subtraction cannot overflow;
		// Collections.sort is stable, so equal cards keep their relative order.
		Collections.sort(cards, new Comparator<Card>() {
			@Override
			public int compare(final Card lhs, final Card rhs) {
				return lhs.color.ordinal() == rhs.color.ordinal() ?
						lhs.number.ordinal() - rhs.number.ordinal() :
						lhs.color.ordinal() - rhs.color.ordinal();
			}
		});
	}

	public int size() {
		return cards.size();
	}
	
}
