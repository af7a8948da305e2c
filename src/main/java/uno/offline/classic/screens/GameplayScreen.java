/*
 * Runs one card game on an 800x480 world: the constructor builds the camera, batch and stage,
 * picks a local or network controller, and routes input through the stage, then this screen's back
 * key, then table touches. Each frame draws the table from the controller's deck, discard pile,
 * seats and colour state, then calls controller.update() and checks whether the game has finished.
 * Three exits lead to GameOverScreen: confirming the back-key dialog, acknowledging a disconnect,
 * or the controller reporting the game finished. Incoming network bytes go straight to the
 * controller through onMessageReceived.
 */
package uno.offline.classic.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;

import uno.offline.classic.GameElements.Player;
import uno.offline.classic.GameHelpers.AbstractPlayer;
import uno.offline.classic.GameHelpers.AssetLoader;
import uno.offline.classic.GameHelpers.GameController;
import uno.offline.classic.GameHelpers.NetworkGameController;
import uno.offline.classic.GameHelpers.TableRenderer;
import uno.offline.classic.GameHelpers.TouchInputHandler;
import uno.offline.classic.Utilities.AdsListener;

/**
 * Gameplay screen. The game state lives in the controller; this class only draws it, advances it
 * once per frame and handles leaving the game.
 */
class GameplayScreen extends BaseScreen {

    private OrthographicCamera camera;
    private TableRenderer renderer;
    private SpriteBatch batch;
    private Stage stage;
    private AbstractPlayer controller;
    /**
     * Set by the first disconnect callback so that later callbacks do not open a second dialog;
     * nothing clears it.
     */
    private boolean abandoned = false;

    GameplayScreen(final ArrayList<Player> players, AssetLoader game) {
        // The short constructor is for computer games, which deal without waiting for other devices.
        this(players, game, true, false);
    }

    /**
     * local picks GameController over NetworkGameController; waitForAll is only passed to
     * GameController.
     */
    GameplayScreen(final ArrayList<Player> players, AssetLoader game, boolean local, boolean waitForAll) {

        this.game = game;

        // The log level is application-wide, so it stays at debug after this screen is left.
        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        camera = new OrthographicCamera();
        // A y-up camera with its origin at the bottom-left; every draw call below uses these
        // 800x480 world units.
        camera.setToOrtho(false, 800, 480);
        camera.update();

        batch = new SpriteBatch();

        // FillViewport keeps the 800x480 aspect ratio and crops rather than stretching; passing
        // true to update centres the camera.
        Viewport viewport = new FillViewport(800, 480, camera);
        viewport.update(800, 480, true);
        stage = new Stage(viewport);

        if (local) {
            controller = new GameController(camera, players, game, waitForAll);
        } else {
            controller = new NetworkGameController(camera, players, game);
        }
        // The renderer takes the controller's player list, so it is built after the controller.
        renderer = new TableRenderer(batch, controller.players, camera, game);

        // The stage comes first so that an open dialog's buttons take a touch before
        // TouchInputHandler sees it; this screen sits second to catch BACK.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(new TouchInputHandler(controller));
        Gdx.input.setInputProcessor(multiplexer);
    }

    private void showAbandonDialog() {
        // The game is paused while the dialog is open, and "No" resumes it.
        controller.pause();
        Dialog dialog = new Dialog("Exit", game.assetManager.get(AssetLoader.skinDescriptor)) {
            @Override
            protected void result(Object obj) {
                // obj is the value given to button(): true for "Yes". On "Yes" the controller is
                // handed over still paused.
                if (obj.equals(true))
                    transitionTo(new GameOverScreen(controller, game));
                else controller.resume();
            }
        };
        dialog.padLeft(50);
        dialog.padRight(50);
        dialog.padBottom(10);
        dialog.text("Are you sure want to abandon this game");
        dialog.button("Yes", true);
        dialog.button("No", false);
        dialog.show(stage);
    }

    @Override
    public void onMessageReceived(byte[] data) {
        controller.handleMessage(data);
    }

    @Override
    public void onDisconnected(final String reason) {
        if (!abandoned) {
            abandoned = true;
            controller.pause();
            Dialog dialog = new Dialog("Disconnected!!", game.assetManager.get(AssetLoader.skinDescriptor)) {
                @Override
                protected void result(Object obj) {
                    // These fields are set before the transition, so the controller already
                    // carries them when it is passed to GameOverScreen.
                    controller.disconnected = true;
                    // "OtherPlayer" means the opponent left; any other reason string is treated as
                    // a loss of this device's own connection.
                    if (reason.equals("OtherPlayer")) controller.endMessage = "Your opponent left game";
                    else controller.endMessage = "You are disconnected";
                    transitionTo(new GameOverScreen(controller, game));
                }
            };
            dialog.padLeft(50);
            dialog.padRight(50);
            dialog.padBottom(10);
            if (reason.equals("OtherPlayer")) {
                dialog.text("Your opponent left the game!");
            } else dialog.text("There is some connectivity issue with this game!");
            dialog.button("Exit", true);
            dialog.show(stage);
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
        stage.dispose();
        renderer.dispose();
    }

    @Override
    public boolean keyDown(int keyCode) {
        boolean keyUsed = false;
        // Only BACK returns true; other keys go on to the TouchInputHandler that follows this
        // screen in the multiplexer.
        if (keyCode == Input.Keys.BACK) {
            keyUsed = true;
            showAbandonDialog();
        }
        return keyUsed;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(.3f, .3f, .3f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        // The background is drawn first so the deck, seats and badges are layered over it.
        batch.draw(game.assetManager.get(AssetLoader.backgroundDescriptor), 0, 0, 800, 480);

        renderer.drawDeck(controller.deck);
        renderer.drawScatteredDeck(controller.discardPile);
        renderer.arrangeSeats(controller.getCurrentPlayer());

        // On this player's turn the colour selector is drawn; on other turns the color indicator is
        // drawn instead.
        if (controller.isMyTurn()) {
            controller.colorSelector.draw(batch);
        } else {
            renderer.drawColorIndicator(controller.clockwise, controller.getCurrentColor(), controller.isPaused());
        }

        renderer.drawPlayerBadges();

        batch.end();

        // Called after batch.end(), so the turn timer is drawn outside the batch's begin/end pair.
        renderer.drawTurnTimer(controller.getCurrentPlayer(), controller.getTimeProgress());

        // The update runs after drawing, so each frame shows the state as it was before this
        // frame's update.
        controller.update();

        // The check follows update(), so a game that ends during this update switches screens in
        // the same frame.
        if (controller.isFinished()) transitionTo(new GameOverScreen(controller, game));

        // The stage is drawn last so dialogs appear on top of the table.
        stage.act();
        stage.draw();
    }

    @Override
    public void show() {
        // Banners depend on the player count: 2 players get left and right banners, 3 or 5 get the
        // top banner, and every other count gets none.
        switch (controller.players.size()) {
            case 2:
                game.services.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayLeft);
                game.services.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayRight);
                break;
            case 3:
            case 5:
                game.services.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayTop);
                break;
        }
    }
}
