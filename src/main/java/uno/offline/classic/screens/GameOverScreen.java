/*
 * End-of-game screen for one session. The constructor fixes win or loss by comparing the session's
 * winner with its owner. show then leaves the room, updates the win or loss count, plays the
 * matching music and builds the labels, buttons and hidden overlay on an 800x480 stage. render
 * draws the stage and shows or hides the top banner to match the overlay's visibility every frame.
 * dispose frees the stage and asks the services to leave the room again.
 */
package uno.offline.classic.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;

import uno.offline.classic.GameHelpers.AbstractPlayer;
import uno.offline.classic.GameHelpers.AssetLoader;
import uno.offline.classic.GameHelpers.FontManager;
import uno.offline.classic.Utilities.AdsListener;
import uno.offline.classic.Utilities.ShareHandler;

public class GameOverScreen extends BaseScreen {
    private AbstractPlayer session;
    private Stage stage;
    private boolean isWinner;

    /**
     * The viewport is fixed at 800x480, the same virtual size that label centring and button
     * placement use.
     */
    public GameOverScreen(AbstractPlayer
                                  session, AssetLoader game) {
        this.game = game;
        this.session = session;
        FillViewport viewport = new FillViewport(800,
                480,
                new OrthographicCamera());
        viewport.update(800,
                480, true);
        this.stage = new Stage(viewport);
        // The winner the session reports decides which ending is shown.
        isWinner = session.getWinner() == session.owner;
    }

    /**
     * Centres the label horizontally: a label 300 wide gets x = (800 - 300) / 2 = 250. If the font
     * manager returns null, the style's font is left unset.
     */
    private void addLabel(String text, int y, int fontsize) {
        Label.LabelStyle titleStyle = new Label.LabelStyle();
        BitmapFont bitmapFont = game.fontManager.getFont(FontManager.FontType
                .BigCursive, fontsize);
        if (bitmapFont != null)
            titleStyle.font = bitmapFont;
        Label label = new Label(text, titleStyle);
        label.setPosition(
                (800 - label.getWidth()) /
                        2, y);
        stage.addActor(label);
    }

    private void shareScore() {
        ShareHandler shareHandler = game.services
                .getShareHandler();
        shareHandler.share();
    }

    /**
     * Besides freeing the stage, it calls leaveRoom once more, so leaving also happens when the
     * screen is disposed without show having run.
     */
    @Override
    public void dispose() {
        stage.dispose();
        game.services.leaveRoom();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        // Checked every frame: the top banner is visible exactly while the overlay backdrop is
        // visible, and hidden otherwise.
        if (getBackground().isVisible())
            game.services.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayTop);
        else
            game.services.getAdsListener().hideBanner(AdsListener.BannerAdId.GamePlayTop);
    }

    @Override
    public void show() {
        // The room is left before any stats change, so networking stops as soon as the result is
        // shown.
        game.services.leaveRoom();
        if (isWinner) {
            // A win increments wins with no check on disconnected or started.
            game.stats.setWins(game.stats.getWins() + 1);
            game.audio.playMusic(AssetLoader.firecrackersMusicDescriptor, true);
            game.audio.playSound(AssetLoader.fanfareSoundDescriptor, false);
        } else {
            // A loss is only counted when the game was not disconnected and had started.
            if (!session.disconnected && session.started) {
                game.stats.setLosses(game.stats.getLosses() + 1);
            }
            game.audio.playMusic(AssetLoader.loseMusicDescriptor, false);
        }

        Image bg = new Image(this.game.assetManager.get(AssetLoader.backgroundDescriptor));
        bg.setSize(800, 480);
        //Add the background at the bottom
        stage.addActor(bg);

        if (isWinner) {
            addLabel("Congrats!! You are the Winner :)", 370, 50);
        } else if (session.disconnected) {
            addLabel("Sorry!! Connectivity Problem :(", 370, 50);
        } else {
            addLabel("Oops!! Better try next time :(", 370, 50);
        }
        // A null winner with disconnected set shows the end message; with it unset, the local
        // player is the one who left.
        if (session.getWinner() != null) {
            addLabel(session.getWinner().name + " Won", 300, 60);
        } else if (session.disconnected) {
            addLabel(session.endMessage, 300, 50);
        } else {
            addLabel("You left the game", 300, 60);
        }

        // After a disconnect the win and loss totals are not shown.
        if (!session.disconnected) {
            addLabel("Total Wins = " + Integer.toString(game.stats.getWins()) +
                    ", Losses = " + Integer.toString(game.stats.getLosses()), 230, 40);
        }

        TextButton.TextButtonStyle buttonStyle = new TextButton
                .TextButtonStyle();
        BitmapFont buttonFont = game.fontManager.getFont(FontManager
                .FontType.NormalText, 22);
        if (buttonFont != null)
            buttonStyle.font = buttonFont;

        buttonStyle.up = new TextureRegionDrawable
                (new TextureRegion(game.assetManager.get(AssetLoader.buttonUpDescriptor)));
        buttonStyle.down = new TextureRegionDrawable
                (new TextureRegion(game.assetManager.get(AssetLoader.buttonDownDescriptor)));

        // The three 230x95 buttons sit at x 35, 300 and 560 on the same row, spanning 35 to 790 of
        // the 800-wide stage.
        TextButton home = new TextButton("Go to main menu", buttonStyle);
        home.setSize(230, 95);
        home.setPosition(300, 90);
        stage.addActor(home);
        home.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The interstitial is requested before transitionTo hides banners and records the
                // main menu as the next screen.
                game.services.getAdsListener().showInterstitial();
                transitionTo(new MainMenuScreen(game));
            }
        });

        TextButton shareScore = new TextButton("Share your score", buttonStyle);
        shareScore.setSize(230, 95);
        shareScore.setPosition(35, 90);
        stage.addActor(shareScore);
        shareScore.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                shareScore();
            }
        });

        TextButton rateOnStore = new TextButton("Rate on Store", buttonStyle);
        rateOnStore.setSize(230, 95);
        rateOnStore.setPosition(560, 90);
        stage.addActor(rateOnStore);
        rateOnStore.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.services.openStore();
            }
        });

        // The overlay is added last so that, when shown, it draws over the buttons and labels. The
        // stage then becomes the input processor so the buttons receive touches.
        stage.addActor(getBackground());
        stage.addActor(getSpinner());
        Gdx.input.setInputProcessor(stage);

        game.services.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayBottom);
    }
}
