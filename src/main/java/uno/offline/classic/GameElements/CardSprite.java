/*
 * A colour-picker sprite where one tap highlights a colour and a second tap on the same colour
 * confirms it. selectColor reads the pixel under the touch, swaps the region to that colour's
 * highlighted texture and records selectedColor. tryConfirm raises the public advance flag only
 * when the second tap lands on the same colour, and otherwise resets the highlight. Reading the
 * choice through getSelectedColor also clears advance and restores the default texture.
 */
package uno.offline.classic.GameElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import uno.offline.classic.GameElements.Card.CardColor;
import uno.offline.classic.GameHelpers.AssetLoader;

public class CardSprite extends Sprite {

	private Texture defaultTexture;
	private Texture yellowTexture;
	private Texture greenTexture;
	private Texture blueTexture;
	private Texture redTexture;
	/**
	 * resetRegion never clears this, so it keeps the last valid pick across resets.
	 */
	private CardColor selectedColor;
	public boolean advance = false;

	public CardSprite(AssetLoader game) {
		super(game.assetManager.get(AssetLoader.colorSelectorNormalDescriptor));
		defaultTexture = getTexture();
		yellowTexture = game.assetManager.get(AssetLoader.colorSelectorYellowDescriptor);
		greenTexture = game.assetManager.get(AssetLoader.colorSelectorGreenDescriptor);
		blueTexture =  game.assetManager.get(AssetLoader.colorSelectorBlueDescriptor);
		redTexture = game.assetManager.get(AssetLoader.colorSelectorRedDescriptor);

		setTexture(defaultTexture);
		setSize(200, 200);
		// Size and position are in the same coordinate space as the x, y given to selectColor and
		// tryConfirm, because colorAt tests those against the bounding rectangle.
		setPosition(330f, 140f);
	}

	private void resetRegion() {
		advance = false;
		setRegion(defaultTexture);
	}

	// Reads the pixel under the touch point and maps it to a card colour
	private CardColor colorAt(final int x, final int y) {
		if (getBoundingRectangle().contains(x, y)) {
			Texture texture = getTexture();
			// Turns the touch into region-local units: the offset from the sprite's corner plus
			// the region's own offset.
			int regionX = getRegionX() + (int) (x - getX());
			int regionY = getRegionY() + (int) (y - getY());
			if (!texture.getTextureData().isPrepared()) {
				texture.getTextureData().prepare();
			}
			Pixmap pixmap = texture.getTextureData().consumePixmap();
			// Multiplies before the integer division, so a tap 100 units in on a 200-wide sprite
			// over a 400-pixel pixmap reads column 200.
			regionX = regionX * pixmap.getWidth() / (int) getWidth();
			// Flips y, because sprite y grows upward while pixmap rows count from the top; it is
			// then scaled like x.
			regionY = (int) getHeight() - regionY;
			regionY = regionY * pixmap.getHeight() / (int) getHeight();
			Color color = new Color(pixmap.getPixel(regionX, regionY));
			// The pixmap is disposed only when the texture data reports that the caller owns it.
			if (texture.getTextureData().disposePixmap()) {
				pixmap.dispose();
			}
			Gdx.app.debug("ColorSelector", "Selected hex : " + color.toString());
			// Each colour accepts exactly two packed values, and an XOR of zero means an exact
			// match, so any other shade falls through to null.
			if ((color.toIntBits() ^ 0xFFCC483F) == 0 || (color.toIntBits() ^ 0xFF9D332B) == 0) { //Blue
				return CardColor.BLUE;
			} else if ((color.toIntBits() ^ 0xFF00F2FF) == 0 || (color.toIntBits() ^ 0xFF00CAD5) == 0) { //Yellow
				return CardColor.YELLOW;
			} else if ((color.toIntBits() ^ 0xFF4CB122) == 0 || (color.toIntBits() ^ 0xFF3E8E1C) == 0) { //Green
				return CardColor.GREEN;
			} else if ((color.toIntBits() ^ 0xFF241CED) == 0 || (color.toIntBits() ^ 0xFF1A10D1) == 0) { //Red
				return CardColor.RED;
			}
		}
		// Taps outside the sprite and unmatched pixels both yield null.
		return null;
	}

	public CardColor getSelectedColor() {
		resetRegion();
		return selectedColor;
	}

	public void selectColor(final int x, final int y) {
		// Resetting first means a tap that hits no colour leaves the default texture and keeps the
		// previous selectedColor.
		resetRegion();
		CardColor color = colorAt(x, y);
		if (color != null) {
			switch (color) {
				case RED:
					setRegion(redTexture);
					break;
				case GREEN:
					setRegion(greenTexture);
					break;
				case YELLOW:
					setRegion(yellowTexture);
					break;
				case BLUE:
					setRegion(blueTexture);
					break;
				default:
					break;
			}
			selectedColor = color;
		}
	}

	public void tryConfirm(final int x, final int y) {
		CardColor color = colorAt(x, y);
		// Both taps must resolve to the same colour; a mismatch or a miss clears the highlight but
		// not selectedColor.
		if (color != null && color == selectedColor) {
			advance = true;
		} else
			resetRegion();
	}
}
