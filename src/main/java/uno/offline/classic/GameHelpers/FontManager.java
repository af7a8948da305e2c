/*
 * Builds BitmapFonts on demand from two bundled TrueType files, one cursive and one regular,
 * through libGDX FreeType generators that stay open until dispose.
 */
package uno.offline.classic.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class FontManager {

    private FreeTypeFontGenerator cursiveGenerator;
    private FreeTypeFontGenerator normalGenerator;
    private FreeTypeFontGenerator.FreeTypeFontParameter fontParameter;

    /**
     * Reads the font files through Gdx.files, so it needs a running libGDX application.
     */
    FontManager() {
        this.cursiveGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DancingScript-Regular.ttf"));
        this.normalGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Roboto-Medium.ttf"));
        this.fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    }

    /**
     * Each call renders a new BitmapFont at the requested pixel size, which the caller owns and
     * must dispose. The parameter object is shared, so its size is overwritten on every call.
     * BigCursive falls back to the normal font if generation fails, and the method returns null if
     * the normal font also fails.
     */
    public BitmapFont getFont(FontType fontType, int fontSize) {
        this.fontParameter.size = fontSize;
        switch (fontType) {
            case NormalText: {
                BitmapFont font = null;
                try {
                    font = this.normalGenerator.generateFont(this.fontParameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return font;
            }
            case BigCursive: {
                try {
                    return this.cursiveGenerator.generateFont(this.fontParameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Falls back to the normal font below
                break;
            }
        }
        BitmapFont font = null;
        try {
            font = this.normalGenerator.generateFont(this.fontParameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return font;
    }

    /**
     * After this call the generators can no longer make fonts; fonts made earlier are left
     * untouched.
     */
    void dispose() {
        this.cursiveGenerator.dispose();
        this.normalGenerator.dispose();
    }

    public enum FontType {
        NormalText,
        BigCursive,
    }

}
