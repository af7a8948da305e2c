/*
 * Top-level libGDX Game. create loads the brand image synchronously and calls
 * resources.loadAssets; render then polls the asset manager, drawing a spinner until loading
 * completes, and opens MainMenuScreen. Platform events such as invitations, player lists,
 * messages, disconnects and the loading overlay are forwarded to the current BaseScreen.
 * Invitations and player lists that arrive before any screen exists are stored and replayed right
 * after the menu is set. From then on, render switches screens when the current screen sets isBusy
 * with a back screen or needsShow with a next screen.
 */
package uno.offline.classic;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

import uno.offline.classic.GameElements.Player;
import uno.offline.classic.GameHelpers.AssetLoader;
import uno.offline.classic.Utilities.PlatformServices;
import uno.offline.classic.screens.BaseScreen;
import uno.offline.classic.screens.MainMenuScreen;

public class UnoGame extends Game {

	private OrthographicCamera camera;
	private SpriteBatch batch;

	private Sprite loadingSprite;
	private Texture loadingTexture;

	public AssetLoader resources;

	// Held back until the first screen exists, then delivered to it
	private boolean hasPendingText = false;
	private String pendingText = null;
	private boolean hasPendingPlayers = false;
	private boolean pendingSelfFirst = false;
	private ArrayList<Player> pendingPlayers = null;

	private PlatformServices services;

	public UnoGame(PlatformServices services) {
		this.services = services;
	}

	public void showLoading() {
		BaseScreen screen = (BaseScreen) getScreen();
		if (screen != null) {
			screen.showOverlay();
		}
	}

	/**
	 * Before the first screen exists, only the latest invitation is kept; a second call overwrites
	 * the first.
	 */
	public void onInvitationReceived(final String message) {
		BaseScreen screen = (BaseScreen) getScreen();
		if (screen != null) {
			screen.onInvitationReceived(message);
		} else {
			hasPendingText = true;
			pendingText = message;
		}
	}

	public void onPlayersReady(final ArrayList<Player> players, final boolean isSelfFirst) {
		BaseScreen screen = (BaseScreen) getScreen();
		if (screen != null) {
			screen.onPlayersUpdated(players, isSelfFirst);
		} else {
			hasPendingPlayers = true;
			pendingPlayers = players;
			pendingSelfFirst = isSelfFirst;
		}
	}

	/**
	 * Messages arriving with no screen are dropped, not stored.
	 */
	public void onMessageReceived(byte[] b) {
		BaseScreen screen = (BaseScreen) getScreen();
		if (screen != null) {
			screen.onMessageReceived(b);
		}
	}

	public void hideLoading() {
		BaseScreen screen = (BaseScreen) getScreen();
		if (screen != null) {
			screen.hideOverlay();
		}
	}

	@Override
	public void create() {
		resources = new AssetLoader(services);
		resources.assetManager.load(AssetLoader.brandNameDescriptor);
		// Blocks until the brand texture is loaded, so it can be drawn on the very first loading
		// frame.
		resources.assetManager.finishLoading();
		resources.loadAssets();
		camera = new OrthographicCamera();
		// Loading-view coordinates are a fixed 800 by 480 space.
		camera.setToOrtho(false, 800, 480);
		camera.update();
		batch = new SpriteBatch();

		loadingTexture = resources.assetManager.get(AssetLoader.brandNameDescriptor);
		// The spinner texture is loaded directly rather than through the asset manager, which is
		// why dispose frees it separately.
		loadingSprite = new Sprite(new Texture(Gdx.files.internal("images/loading.png")));
		loadingSprite.setPosition(375f, 25f);
		loadingSprite.setSize(50, 50);
		loadingSprite.setOriginCenter();

		// Catches the Android back key so the game receives it instead of the activity closing.
		Gdx.input.setCatchBackKey(true);
	}

	public void onDisconnected(final String message) {
		BaseScreen screen = (BaseScreen) getScreen();
		if (screen != null) {
			screen.onDisconnected(message);
		}
	}

	public void onInvitationRemoved() {
		BaseScreen screen = (BaseScreen) getScreen();
		if (screen != null) {
			screen.onInvitationRemoved();
		} else {
			// Clears the flag but not the text, so a stored invitation is no longer replayed.
			hasPendingText = false;
		}
	}

	@Override
	public void dispose() {
		resources.dispose();
		batch.dispose();
		loadingSprite.getTexture().dispose();
	}

	@Override
	public void render() {
		// The current screen renders first; transitions are checked afterwards.
		super.render();

		BaseScreen screen = (BaseScreen) getScreen();
		if (screen != null) {
			// A busy screen with a back screen takes priority over one asking to show its next
			// screen.
			if (screen.isBusy && screen.getBackScreen() != null) {
				setScreen(screen.getBackScreen());
			} else if (screen.needsShow && screen.getNextScreen() != null) {
				setScreen(screen.getNextScreen());
			}
		} else {
			// update() returns true once every queued asset is loaded; until then, each frame
			// draws the loading view.
			if (resources.assetManager.update()) {
				setScreen(new MainMenuScreen(resources));
				if (hasPendingText && pendingText != null) {
					// Replay goes through onInvitationReceived, which now finds the menu screen
					// and delivers directly.
					onInvitationReceived(pendingText);
					pendingText = null;
				}
				// The stored list is not cleared, so hasPendingPlayers stays set.
				if (hasPendingPlayers && pendingPlayers != null) {
					onPlayersReady(pendingPlayers, pendingSelfFirst);
				}
			} else {
				Gdx.gl.glClearColor(0, 0.121f, 0.328f, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

				batch.setProjectionMatrix(camera.combined);
				batch.begin();
				batch.draw(loadingTexture, 200f, 180f, 400, 221);
				loadingSprite.draw(batch);
				// Turns 2 degrees per frame and wraps at 360, so speed follows frame rate: 60
				// frames per second gives 120 degrees per second.
				loadingSprite.setRotation((loadingSprite.getRotation() + 2f) % 360f);
				batch.end();
			}
		}
	}
}
