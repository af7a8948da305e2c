package uno.offline.classic.GameElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import uno.offline.classic.GameHelpers.AssetLoader;

/**
 * One card. Its face is the cell of the card sheet at its colour's row and its number's column;
 * colours and numbers travel between devices as their ordinals.
 */
public class Card extends Sprite {

	// WILD comes last: the first four ordinals are the colours a player can choose
	public enum CardColor {
		RED, YELLOW, GREEN, BLUE, WILD;

		/**
		 * values() builds a new array on every call, so it is built once here.
		 */
		public static final CardColor[] COLORS = values();
	}

	public enum Number {
		ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE,
		SKIP, REVERSE, PLUS_TWO, COLOR_CHANGE, PLUS_FOUR;

		public static final Number[] NUMBERS = values();
	}

	public final CardColor color;
	public final Number number;
	private final TextureRegion face;
	private final TextureRegion back;

	public Card(final CardColor color, final Number number, final AssetLoader game) {
		this.color = color;
		this.number = number;
		Texture sheet = game.assetManager.get(AssetLoader.cardsDeckDescriptor);
		// The sheet has one column per Number and one row per CardColor, WILD's row included. A
		// 1500-pixel-wide sheet gives cells 100 wide, and integer division drops any leftover
		// pixels at the edge.
		int width = sheet.getWidth() / Number.NUMBERS.length;
		int height = sheet.getHeight() / CardColor.COLORS.length;
		// The cell is picked by ordinal, so reordering either enum moves the faces as well as the
		// values sent between devices.
		face = new TextureRegion(sheet, number.ordinal() * width, color.ordinal() * height, width, height);
		back = new TextureRegion(game.assetManager.get(AssetLoader.cardBackDescriptor));
		setRegion(face);
		// World size, whatever the size of the sheet's cells.
		setSize(70, 105);
	}

	// A wild card goes on anything; any other card needs the same colour or the same number
	public boolean matches(final Card card) {
		return card.color == CardColor.WILD || card.color == color || card.number == number;
	}

	public void showFace() {
		setRegion(face);
	}

	public void showBack() {
		setRegion(back);
	}
}
