/*
 * Base player holding a name, an optional networkId, a hand Deck and PlayRules listeners, plus
 * avatar and icon sprites built on first use. The empty on* methods are hooks that subclasses
 * override to react to game events. addCard and resetUno drive the Uno state: isUno holds only
 * when one card remains and resetUno has not run since the hand last grew past one card.
 */
package uno.offline.classic.GameElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import uno.offline.classic.GameElements.Card.CardColor;
import uno.offline.classic.GameHelpers.AssetLoader;
import uno.offline.classic.Utilities.GameSnapshot;
import uno.offline.classic.Utilities.PlayRules;

public class Player {

	public String name;
	public String networkId;
	Deck hand;
	/**
	 * Package-visible so subclasses such as ComputerPlayer can report moves to every listener.
	 */
	ArrayList<PlayRules> listeners;
	public boolean active;
	Texture iconTexture;
	Texture avatarTexture;
	private Sprite iconSprite;
	private Sprite avatarSprite;
	private Card lastCard;
	/**
	 * Starts true, so a hand dealt its first card is not in Uno; it turns false once the hand
	 * holds more than one card.
	 */
	private boolean safe = true;
	protected AssetLoader game;

	public Player(final String name, final String networkId, final AssetLoader game) {
		this.game = game;
		this.name = name;
		this.networkId = networkId;
		hand = new Deck(game);
		listeners = new ArrayList<PlayRules>();
		active = true;
	}

	public Player(final String name, final AssetLoader game) {
		// Uses a null networkId.
		this(name, null, game);
	}

	private boolean hasOneCard() {
		return hand.size() == 1;
	}

	public Card getCard(final int i) {
		return hand.getCard(i);
	}

	public void onChooseColor() {	}

	public void setAvatarPosition(float x,float y){
		getAvatar().setPosition(x,y);
	}
	public void setAvatar(final Texture texture){
		// A null texture is ignored, and once getAvatar has built the sprite, a new texture no
		// longer affects it.
		if(texture != null)
			this.avatarTexture = texture;
	}

	public void onTurn(final GameSnapshot updatedState) {	}

	public void addListener(final PlayRules listener) {
		listeners.add(listener);
	}

	public void onResume() { }

	public void onUnoCalled(final String msg) { }

	public void onStateChanged(final GameSnapshot updatedState) { }

	public void onTurnChanged(final String msg) { }

	public void onColorSelected(CardColor color) { }

	public void onCardTurnedUp(final Card card) { }

	public void onCardDrawn(final Card card, final String name) { }

	public void addCard(final Card card) {
		hand.addCard(card);
		// Sorting changes positions, but lastCard still refers to the added card, which
		// ComputerPlayer plays right after drawing.
		if (hand.size() > 1) {
			safe = false;
			hand.sortCards();
		}
		lastCard = card;
	}

	public void onCardPlayed(final Card card, final String name) { }

	public void onGameStart() { }

	public void onGameWon(final String msg) { }

	public boolean hasCard(final Card card) {
		return hand.contains(card);
	}

	public int cardCount() {
		return hand.size();
	}

	public void onReady(final String msg) { }

	public void removeCard(final Card card) {
		hand.removeCard(card);
	}

	public Card getLastCard() {
		return lastCard;
	}

	public void resetUno() {
		safe = true;
	}


	// One card left and Uno not yet called
	public boolean isUno() {
		return hasOneCard() && !safe;
	}

	public void onPause() { }

	public Sprite getAvatar() {
		// Built once; without an avatar texture it falls back to the dragon icon, sized 80 by 80.
		if(avatarSprite == null) {
			if (avatarTexture == null) {
				avatarTexture = game.assetManager.get(AssetLoader.dragonIconDescriptor);
			}
			avatarSprite = new Sprite(avatarTexture);
			avatarSprite.setSize(80, 80);
		}
		return avatarSprite;
	}

	public Vector2 getPosition() {
		// Returns a fresh vector each call, so changing it does not move the avatar.
		return new Vector2(getAvatar().getX(), getAvatar().getY());
	}

	public Sprite getIcon() {
		if(iconSprite == null){
			// ComputerPlayer and NetworkPlayer set iconTexture in their constructors, so they do
			// not reach this fallback.
			if(iconTexture == null) {
				iconTexture = game.assetManager.get(AssetLoader.sayUnoDescriptor);
			}
			iconSprite = new Sprite(iconTexture);
		}
		return iconSprite;
	}
}
