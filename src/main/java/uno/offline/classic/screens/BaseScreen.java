/*
 * Shared base for the game's screens, built on ScreenAdapter with InputProcessor. It holds the
 * AssetLoader, the string bundle and a pending next screen that transitionTo records. It lazily
 * builds a rotating spinner and a full-screen backdrop that subclasses add to their stage and
 * toggle as one overlay. The message, invitation, player and disconnect hooks are empty defaults.
 * Every input method returns false, so input goes unhandled unless a subclass overrides it.
 */
package uno.offline.classic.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import uno.offline.classic.GameElements.Player;
import uno.offline.classic.GameHelpers.AssetLoader;

public abstract class BaseScreen extends ScreenAdapter implements InputProcessor {
    public AssetLoader game;
    public I18NBundle strings;
    private Screen nextScreen;
    private Screen backScreen;

    public boolean isBusy = false;
    public boolean needsShow = true;
    private Image spinner;
    private Image background;

    public BaseScreen() {
        nextScreen = null;
        backScreen = null;
    }

    private void setNextScreen(Screen next) {
        nextScreen = next;
    }

    public Screen getNextScreen() {
        return nextScreen;
    }

    /**
     * Does not switch screens itself. It hides banners, stops all audio, sets needsShow and
     * records the target for getNextScreen to return.
     */
    void transitionTo(Screen next) {
        game.services.getAdsListener().hideBanners();
        game.audio.stopAll();
        needsShow = true;
        setNextScreen(next);
    }

    public void onMessageReceived(byte[] message) {}

    public void onInvitationRemoved() {}

    public void onInvitationReceived(String sender) {}

    public void onPlayersUpdated(ArrayList<Player> players, boolean
            isSelfFirst) {
    }

    public Screen getBackScreen() {
        return backScreen;
    }

    public void onDisconnected(String reason) {}

    /**
     * Does nothing until both getSpinner and getBackground have created their images, so a screen
     * that never adds the overlay is left unchanged.
     */
    public void showOverlay() {
        if (spinner != null && background != null) {
            spinner.setVisible(true);
            background.setVisible(true);
        }
    }

    public void hideOverlay() {
        if (spinner != null && background != null) {
            spinner.setVisible(false);
            background.setVisible(false);
        }
    }

    /**
     * Created once, on first call. The 50x50 image at (375, 225) has its centre at (400, 250) on
     * the 800x480 stage. The action turns it 2 degrees per act call, wrapping at 360, and returns
     * false, so it never completes.
     */
    Image getSpinner() {
        if (spinner == null) {
            spinner = new Image(this.game.assetManager.get(AssetLoader.loadingDescriptor));
            spinner.setSize(50, 50);
            spinner.setPosition(375, 225);
            spinner.setOrigin(spinner.getWidth() / 2, spinner
                    .getHeight() / 2);
            spinner.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    spinner.setRotation(
                            (spinner.getRotation() + 2) % 360);
                    return false;
                }
            });
            spinner.setVisible(false);
        }
        return spinner;
    }

    /**
     * Covers the whole 800x480 stage and starts hidden, so showOverlay can dim everything drawn
     * beneath it.
     */
    Image getBackground() {
        if (background == null) {
            background = new Image(this.game.assetManager.get
                    (AssetLoader.gradationDescriptor));
            background.setSize(800, 480);
            background.setPosition(0, 0);
            background.setVisible(false);
        }
        return background;
    }

    /**
     * Each input default returns false, leaving the event unhandled for other processors.
     */
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
