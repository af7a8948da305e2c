/*
 * Main menu: the constructor sets up only the stage and string bundle, and show() builds the
 * background, logo and six buttons before calling addListeners(), which needs those buttons and
 * the skin to exist. Computer games go straight to GameplayScreen with one human and the chosen
 * number of computer players. Friend and online games first require a sign-in, then hand off to
 * game.services. The services' results come back through onPlayersUpdated, onInvitationReceived,
 * onInvitationRemoved and onMessageReceived. Each frame, render() shows or hides the banners
 * according to whether the base screen's getBackground() actor is visible.
 */
package uno.offline.classic.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;

import uno.offline.classic.GameElements.ComputerPlayer;
import uno.offline.classic.GameElements.Player;
import uno.offline.classic.GameHelpers.AssetLoader;
import uno.offline.classic.GameHelpers.FontManager;
import uno.offline.classic.Utilities.AdsListener;
import uno.offline.classic.Utilities.MessageSerializer;
import uno.offline.classic.Utilities.NetworkMessage;

public class MainMenuScreen extends BaseScreen {

    /**
     * The buttons are null until show() creates them, and they get their listeners in
     * addListeners().
     */
    private Button playComputerButton;
    private Button playFriendsButton;
    private Button onlineButton;
    private Button settingsButton;
    private Button achievementsButton;
    private Button exitButton;

    private Dialog invitationDialog;

    private Skin skin;
    private Stage stage;
    /**
     * Log tag for the network message traces in onMessageReceived.
     */
    private String tag = "MainMenuScreen";


    public MainMenuScreen(AssetLoader game) {
        this.game = game;
        Viewport viewport = new FillViewport(800, 480, new OrthographicCamera());
        viewport.update(800, 480, true);
        stage = new Stage(viewport);
        // Fills the inherited strings bundle; every dialog title and label below is looked up in
        // it.
        strings = game.assetManager.get(AssetLoader.bundleDescriptor);
    }

    /**
     * counts is the total number of players, including the human. For example, counts 4 gives the
     * named human at index 0 followed by 3 ComputerPlayers. The dialog only ever passes 2 to 6.
     */
    private void startComputerGame(int counts) {
        ArrayList<Player> list = new ArrayList<>();
        list.add(new Player(game.settings.getPlayerName(), game));
        for (int i = 1; i < counts; i++)
            list.add(new ComputerPlayer(game));
        transitionTo(new GameplayScreen(list, game));
    }

    private void addListeners() {
        playComputerButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Dialog playerCounts = new Dialog(strings.get("play_with_computer"), skin) {
                    @Override
                    protected void result(Object obj) {
                        // obj is the value given to button(): -1 is Back, and every other value is
                        // one of the Integer counts 2 to 6.
                        if (obj.equals(-1)) {
                            hide();
                        } else {
                            startComputerGame((Integer) obj);
                        }
                    }
                };

                playerCounts.text(new Label(strings.get("select_number_of_players"), skin));
                playerCounts.button(strings.get("2p"), 2);
                playerCounts.button(strings.get("3p"), 3);
                playerCounts.button(strings.get("4p"), 4);
                // Splits the buttons into two rows: 2p to 4p on the first, and 5p, 6p and Back on
                // the second.
                playerCounts.getButtonTable().row();
                playerCounts.button(strings.get("5p"), 5);
                playerCounts.button(strings.get("6p"), 6);
                playerCounts.button(strings.get("back"), -1);
                playerCounts.show(stage);
            }
        });

        playFriendsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (game.services.isSignedIn()) {
                    Dialog gameMenu = new Dialog(strings.get("play_with_friends"), skin) {
                        @Override
                        protected void result(Object obj) {
                            // 1 asks the services to create a game and 2 to accept a request;
                            // neither changes the screen here.
                            if (obj.equals(-1)) hide();
                            else if (obj.equals(1)) game.services.createGame();
                            else if (obj.equals(2)) game.services.acceptGameRequest();
                        }
                    };
                    gameMenu.text(new Label("Your games id is : " + game.services.getGamesId(), skin));
                    gameMenu.button(strings.get("create_new_game"), 1);
                    gameMenu.getButtonTable().row();
                    gameMenu.button(strings.get("accept_game_request"), 2);
                    gameMenu.getButtonTable().row();
                    gameMenu.button(strings.get("back"), -1);
                    gameMenu.show(stage);
                } else {
                    // Without a sign-in, the friends and online options both fall back to the same
                    // sign-in prompt.
                    showSignInDialog();
                }
            }
        });
        onlineButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (game.services.isSignedIn()) {
                    Dialog matchMenu = new Dialog(strings.get("play_with_random_players"), skin) {
                        @Override
                        protected void result(Object obj) {
                            if (obj.equals(-1)) hide();
                            // the count passed on leaves out the local player
                            else game.services.startQuickGame((Integer) obj - 1);
                        }
                    };

                    matchMenu.text(new Label(strings.get("select_number_of_players"), skin));
                    // These are the same counts as the computer dialog, but here they are turned
                    // into an opponent count. For example, 4p starts a quick game for 3 others.
                    matchMenu.button(strings.get("2p"), 2);
                    matchMenu.button(strings.get("3p"), 3);
                    matchMenu.button(strings.get("4p"), 4);
                    matchMenu.getButtonTable().row();
                    matchMenu.button(strings.get("5p"), 5);
                    matchMenu.button(strings.get("6p"), 6);
                    matchMenu.button(strings.get("back"), -1);
                    matchMenu.show(stage);
                } else {
                    showSignInDialog();
                }
            }
        });
        exitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showExitDialog();
            }
        });
        // These widgets are created once per addListeners() call, outside the settings listener,
        // so every opening of the settings dialog reuses them and their checked state carries
        // over.
        final CheckBox musicBox = new CheckBox(strings.get("play_music"), skin);
        final CheckBox soundBox = new CheckBox(strings.get("play_sound"), skin);
        musicBox.setChecked(game.settings.isMusicEnabled());
        soundBox.setChecked(game.settings.isSoundEnabled());
        final Label nameLabel = new Label("Hi! " + game.settings.getPlayerName(), skin);

        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Dialog settingsMenu = new Dialog(strings.get("settings"), skin) {
                    @Override
                    protected void result(Object obj) {
                        // Dialog hides itself after result() unless cancel() is called. Options 0,
                        // 1 and 2 keep the dialog open, and only Done (-1) closes it.
                        if (obj.equals(0)) {
                            // Text input returns asynchronously: input() saves the name and
                            // updates the label, and canceling keeps the old name.
                            Input.TextInputListener listener = new Input.TextInputListener() {
                                @Override
                                public void input(String text) {
                                    game.settings.setPlayerName(text);
                                    nameLabel.setText(strings.format("hi_player", text));
                                }

                                @Override
                                public void canceled() {

                                }
                            };
                            Gdx.input.getTextInput(listener, strings.get("enter_your_name"), game.settings.getPlayerName(), "");
                            cancel();
                        } else if (obj.equals(1)) {
                            // Clicking the check box toggles it before result() runs, so
                            // isChecked() already holds the new choice when it is saved.
                            game.settings.setMusicEnabled(musicBox.isChecked());
                            cancel();
                        } else if (obj.equals(2)) {
                            game.settings.setSoundEnabled(soundBox.isChecked());
                            cancel();
                        }
                    }
                };

                settingsMenu.pad(35f, 50, 5, 50);
                settingsMenu.text(nameLabel);
                settingsMenu.button(strings.get("change_player_name"), 0);
                settingsMenu.getButtonTable().row();
                settingsMenu.button(musicBox, 1);
                settingsMenu.getButtonTable().row();
                settingsMenu.button(soundBox, 2);
                settingsMenu.getButtonTable().row();
                settingsMenu.button(strings.get("done"), -1);
                settingsMenu.show(stage);
            }
        });

        achievementsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Wins and losses are read when the dialog opens; the empty result() simply lets
                // OK close it.
                Dialog dialog = new Dialog(strings.get("achievements"), skin) {
                    @Override
                    protected void result(Object obj) {}
                };
                dialog.padLeft(50);
                dialog.padRight(50);
                dialog.text(strings.get("total_wins") + game.stats.getWins());
                // Puts the wins and losses text on separate lines.
                dialog.getContentTable().row();
                dialog.text(strings.get("total_losses") + game.stats.getLosses());
                dialog.button(strings.get("ok"), true);
                dialog.show(stage);
            }
        });
    }

    private void showExitDialog() {
        Dialog dialog = new Dialog(strings.get("exit"), skin) {
            @Override
            protected void result(Object obj) {
                // Only "Yes" exits the application; "No" just closes the dialog.
                if (obj.equals(true)) Gdx.app.exit();
            }
        };
        dialog.text(strings.get("are_you_sure_want_to_exit"));
        dialog.button(strings.get("yes"), true);
        dialog.button(strings.get("no"), false);
        dialog.show(stage);
    }

    private void showSignInDialog() {
        Dialog dialog = new Dialog(strings.get("sign_in_to_game_services"), skin) {
            @Override
            protected void result(Object obj) {
                // Sign-in starts only on "Yes"; the menu button that opened this prompt must be
                // pressed again afterwards.
                if (obj.equals(true)) game.services.signIn();
            }
        };
        dialog.text(strings.get("seems_you_are_not_signed_in"));
        dialog.getContentTable().row();
        dialog.text(strings.get("do_you_want_to_signin_to_game_service"));
        dialog.button(strings.get("yes"), true);
        dialog.button(strings.get("no"), false);
        dialog.show(stage);
    }

    @Override
    public void onInvitationReceived(String message) {
        // The dialog is kept in a field so onInvitationRemoved() can close it. Only the most recent
        // invitation is tracked; an earlier one that is still open is no longer referenced.
        invitationDialog = new Dialog(strings.get("new_invitation"), skin) {
            @Override
            protected void result(Object obj) {
                // Only "Yes" accepts; "No" just closes the dialog.
                if (obj.equals(true)) game.services.acceptInvitation();
            }
        };
        invitationDialog.text(strings.get("you_got_game_invitation_from") + message);
        invitationDialog.getContentTable().row();
        invitationDialog.text(strings.get("accept_invitation"));
        invitationDialog.button(strings.get("yes"), true);
        invitationDialog.button(strings.get("no"), false);
        invitationDialog.show(stage);
    }

    @Override
    public void onPlayersUpdated(ArrayList<Player> players, boolean local) {
        // This starts a multiplayer game with waitForAll set, so dealing waits for every player to be
        // ready. The local flag chooses between the local and the network controller.
        transitionTo(new GameplayScreen(players, game, local, true));
    }

    @Override
    public void onMessageReceived(byte[] data) {
        // deserialize may return null, which is logged and otherwise ignored.
        NetworkMessage message = MessageSerializer.deserialize(data);

        if (message == null) Gdx.app.log(tag, "RealTimeMessage received is null");
        else {
            Gdx.app.log(tag, "RealTimeMessage received, ID: " + message.messageId);
            // Only messageId 8 is acted on, by telling the services the invitation was accepted;
            // all other ids are only logged.
            switch (message.messageId) {
                case 8:
                    game.services.onInvitationAccepted();
                    break;
            }
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void onInvitationRemoved() {
        // The null check makes repeated removal callbacks harmless.
        if (invitationDialog != null) {
            invitationDialog.hide();
            invitationDialog = null;
        }
    }

    @Override
    public boolean keyDown(int keyCode) {
        boolean keyUsed = false;
        // BACK opens the same exit confirmation as the exit button, and other keys are left
        // unconsumed.
        if (keyCode == Input.Keys.BACK) {
            keyUsed = true;
            showExitDialog();
        }
        return keyUsed;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.187f, 0.246f, 0.621f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The stage is advanced by the frame time from Gdx.graphics, not by the delta argument.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        // The banner calls repeat on every frame: the bottom and top banners show while the
        // background actor is visible, and all banners hide otherwise.
        if (getBackground().isVisible()) {
            game.services.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayBottom);
            game.services.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayTop);
        } else {
            game.services.getAdsListener().hideBanners();
        }
    }

    @Override
    public void show() {
        game.audio.playMusic(AssetLoader.backgroundMusicDescriptor, true);

        // The stage draws actors in the order they are added, so the background goes first and
        // everything later appears over it.
        Image background = new Image(game.assetManager.get(AssetLoader.backgroundDescriptor));
        background.setSize(800, 480);
        stage.addActor(background);

        Image brandName = new Image(game.assetManager.get(AssetLoader.brandNameDescriptor));
        brandName.setSize(250, 138);
        brandName.setPosition(285, 280);

        stage.addActor(brandName);

        skin = game.assetManager.get(AssetLoader.skinDescriptor);

        BitmapFont menuFont = game.fontManager.getFont(FontManager.FontType.NormalText, 22);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        // If getFont returns null, the style's font is left unset.
        if(menuFont != null) buttonStyle.font = menuFont;
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(game.assetManager.get(AssetLoader.buttonUpDescriptor)));
        buttonStyle.down = new TextureRegionDrawable(new TextureRegion(game.assetManager.get(AssetLoader.buttonDownDescriptor)));

        // The three text buttons share one style and a 230x95 size at y 160. Their left edges are
        // at 35 (friends), 300 (computer) and 560 (online).
        playComputerButton = new TextButton(strings.get("play_with_computer"), buttonStyle);
        playComputerButton.setSize(230, 95);
        playComputerButton.setPosition(300, 160);
        stage.addActor(playComputerButton);

        playFriendsButton = new TextButton(strings.get("play_with_friends"), buttonStyle);
        playFriendsButton.setSize(230, 95);
        playFriendsButton.setPosition(35, 160);
        stage.addActor(playFriendsButton);

        onlineButton = new TextButton(strings.get("online_multiplayer"), buttonStyle);
        onlineButton.setSize(230, 95);
        onlineButton.setPosition(560, 160);
        stage.addActor(onlineButton);


        // In each ImageButton, the second drawable is shown while the button is pressed.
        settingsButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(game.assetManager.get(AssetLoader.settingsButtonDescriptor))),
                new TextureRegionDrawable(new TextureRegion(game.assetManager.get(AssetLoader.settingsButtonDarkDescriptor))));
        // The three icon buttons are 79x75 at y 160's lower row, y 60, with left edges at 213, 367
        // and 520.
        settingsButton.setPosition(213, 60);
        settingsButton.setSize(79, 75);
        stage.addActor(settingsButton);

        achievementsButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(game.assetManager.get(AssetLoader.achievementsButtonDescriptor))),
                new TextureRegionDrawable(new TextureRegion(game.assetManager.get(AssetLoader.achievementsButtonDarkDescriptor))));
        achievementsButton.setPosition(367, 60);
        achievementsButton.setSize(79, 75);
        stage.addActor(achievementsButton);

        exitButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(game.assetManager.get(AssetLoader.exitButtonDescriptor))),
                new TextureRegionDrawable(new TextureRegion(game.assetManager.get(AssetLoader.exitButtonDarkDescriptor))));
        exitButton.setPosition(520, 60);
        exitButton.setSize(79, 75);
        stage.addActor(exitButton);

        // Must follow the button creation above, since addListeners() dereferences every button
        // field.
        addListeners();
        // Added after all the buttons so these base-screen actors sit above them; the background's
        // visibility also drives the banner logic in render().
        stage.addActor(getBackground());
        stage.addActor(getSpinner());
        InputMultiplexer multiplexer = new InputMultiplexer();
        // The stage takes input first so that dialog buttons respond, and this screen follows it
        // to catch BACK.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }
}
