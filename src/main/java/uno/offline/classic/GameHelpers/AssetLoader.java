/*
 * Lists every texture, skin, language bundle, sound and music file the game uses as static
 * AssetDescriptor constants, and queues them all on one libGDX AssetManager. loadAssets only
 * enqueues them; the files become usable once the manager's update or finishLoading calls have
 * run, and only then can assetManager.get return them. The constructor also creates the shared
 * helpers for audio, settings, statistics and fonts that other code reaches through this object.
 * dispose releases the loaded assets together with the font generators.
 */
package uno.offline.classic.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Arrays;
import java.util.List;

import uno.offline.classic.Utilities.PlatformServices;

/**
 * The descriptors are static and shared, but the loaded assets belong to this instance's
 * assetManager, so looking one up needs both.
 */
public class AssetLoader {

    // General assets
    public static final AssetDescriptor<Skin> skinDescriptor = new AssetDescriptor<Skin>("skin/orange/uiskin.json", Skin.class);
    /**
     * Paths are relative to the internal assets folder, and assetManager.get finds an asset by
     * this file name and type.
     */
    public static final AssetDescriptor<Texture> backgroundDescriptor = new AssetDescriptor<Texture>("images/background.jpg", Texture.class);
    public static final AssetDescriptor<Texture> brandNameDescriptor = new AssetDescriptor<Texture>("images/brand_name.png", Texture.class);
    /**
     * Has no extension because the I18NBundle loader treats it as a base name. It picks the
     * properties file for the current locale and falls back to the default
     * LanguageBundle.properties.
     */
    public static final AssetDescriptor<I18NBundle> bundleDescriptor = new AssetDescriptor<I18NBundle>("i18n/LanguageBundle", I18NBundle.class);

    /**
     * Thirteen avatars, p0 to p12, so list index n maps to file pn. Arrays.asList over a raw array
     * gives a fixed-size list with an unchecked conversion, so calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<AssetDescriptor<Texture>> avatarDescriptors = Arrays.asList(new AssetDescriptor[]{new AssetDescriptor<Texture>("images/avatars/p0.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p1.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p2.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p3.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p4.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p5.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p6.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p7.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p8.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p9.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p10.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p11.png", Texture.class),
                new AssetDescriptor<Texture>("images/avatars/p12.png", Texture.class)});
    public static final AssetDescriptor<Texture> dragonIconDescriptor = new AssetDescriptor<Texture>("images/dragon_icon.png", Texture.class);

    // Card and game board assets

    public static final AssetDescriptor<Texture> claimUnoDescriptor = new AssetDescriptor<Texture>("images/claim_uno.png", Texture.class);
    public static final AssetDescriptor<Texture> sayUnoDescriptor = new AssetDescriptor<Texture>("images/say_uno.png", Texture.class);
    public static final AssetDescriptor<Texture> cardsDeckDescriptor = new AssetDescriptor<Texture>("images/UNO_cards_deck.png", Texture.class);
    public static final AssetDescriptor<Texture> cardBackDescriptor = new AssetDescriptor<Texture>("images/UNO-Back_1.png", Texture.class);

    /**
     * The normal image plus one image per card colour; loadAssets queues all five.
     */
    public static final AssetDescriptor<Texture> colorSelectorNormalDescriptor = new AssetDescriptor<Texture>("images/ColorSelector/Normal.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorYellowDescriptor = new AssetDescriptor<Texture>("images/ColorSelector/Yellow.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorGreenDescriptor = new AssetDescriptor<Texture>("images/ColorSelector/Green.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorBlueDescriptor = new AssetDescriptor<Texture>("images/ColorSelector/Blue.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorRedDescriptor = new AssetDescriptor<Texture>("images/ColorSelector/Red.png", Texture.class);

    /**
     * These are package-private, unlike the public descriptors above, so only classes in
     * GameHelpers can reach them. Each colour, and wild, has a clockwise and an anticlockwise
     * icon, ten in all.
     */
    static final AssetDescriptor<Texture> rotateRedDescriptor = new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_red.png", Texture.class);
    static final AssetDescriptor<Texture> rotateRedAnticlockDescriptor = new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_red_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateYellowDescriptor = new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_yellow.png", Texture.class);
    static final AssetDescriptor<Texture> rotateYellowAnticlockDescriptor = new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_yellow_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateGreenDescriptor = new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_green.png", Texture.class);
    static final AssetDescriptor<Texture> rotateGreenAnticlockDescriptor = new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_green_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateBlueDescriptor = new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_blue.png", Texture.class);
    static final AssetDescriptor<Texture> rotateBlueAnticlockDescriptor = new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_blue_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateWildDescriptor = new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_wild.png", Texture.class);
    static final AssetDescriptor<Texture> rotateWildAnticlockDescriptor = new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_wild_anticlock.png", Texture.class);

    /**
     * Glow and dark versions of the deck background, each with a separate corner image.
     */
    static final AssetDescriptor<Texture> deckGlowDescriptor = new AssetDescriptor<Texture>("images/GameBoard/deck_background_glow.png", Texture.class);
    static final AssetDescriptor<Texture> deckDarkDescriptor = new AssetDescriptor<Texture>("images/GameBoard/deck_background_dark.png", Texture.class);
    static final AssetDescriptor<Texture> deckGlowCornerDescriptor = new AssetDescriptor<Texture>("images/GameBoard/deck_background_glow_corner.png", Texture.class);
    static final AssetDescriptor<Texture> deckDarkCornerDescriptor = new AssetDescriptor<Texture>("images/GameBoard/deck_background_dark_corner.png", Texture.class);

    // Main menu assets
    public static final AssetDescriptor<Texture> buttonUpDescriptor = new AssetDescriptor<Texture>("images/MainMenu/button_up.png", Texture.class);
    public static final AssetDescriptor<Texture> buttonDownDescriptor = new AssetDescriptor<Texture>("images/MainMenu/button_down.png", Texture.class);
    public static final AssetDescriptor<Texture> settingsButtonDescriptor = new AssetDescriptor<Texture>("images/MainMenu/settings_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> settingsButtonDarkDescriptor = new AssetDescriptor<Texture>("images/MainMenu/settings_btn_dark.png", Texture.class);
    public static final AssetDescriptor<Texture> achievementsButtonDescriptor = new AssetDescriptor<Texture>("images/MainMenu/achievements_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> achievementsButtonDarkDescriptor = new AssetDescriptor<Texture>("images/MainMenu/achievements_btn_dark.png", Texture.class);
    public static final AssetDescriptor<Texture> exitButtonDescriptor = new AssetDescriptor<Texture>("images/MainMenu/exit_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> exitButtonDarkDescriptor = new AssetDescriptor<Texture>("images/MainMenu/exit_btn_dark.png", Texture.class);
    public static final AssetDescriptor<Texture> gradationDescriptor = new AssetDescriptor<Texture>("images/MainMenu/gradation.png", Texture.class);
    public static final AssetDescriptor<Texture> loadingDescriptor = new AssetDescriptor<Texture>("images/loading.png", Texture.class);

    // Sounds and music
    public static final AssetDescriptor<Sound> clickSoundDescriptor = new AssetDescriptor<Sound>("audio/click.wav", Sound.class);
    /**
     * Music is streamed from its file rather than decoded into memory, which suits long tracks
     * like this one. Sound assets such as the click are held fully in memory for quick repeated
     * playback. The type set here decides which interface callers get back.
     */
    public static final AssetDescriptor<Music> backgroundMusicDescriptor = new AssetDescriptor<Music>("audio/8BitSymphony.mp3", Music.class);
    public static final AssetDescriptor<Sound> fanfareSoundDescriptor = new AssetDescriptor<Sound>("audio/Ta-da-orchestra-fanfare.mp3", Sound.class);
    public static final AssetDescriptor<Music> firecrackersMusicDescriptor = new AssetDescriptor<Music>("audio/Firecrackers.mp3", Music.class);
    public static final AssetDescriptor<Music> loseMusicDescriptor = new AssetDescriptor<Music>("audio/You-lose-sound-effect.mp3", Music.class);
    /**
     * Package-private, like the rotation and deck-background descriptors.
     */
    static final AssetDescriptor<Sound> timeUpSoundDescriptor = new AssetDescriptor<Sound>("audio/main_player_time_up.mp3", Sound.class);

    /**
     * Stored exactly as passed to the constructor and exposed to other code; this class does
     * nothing else with it.
     */
    public PlatformServices services;
    /**
     * Created in the constructor and owned by this loader; dispose releases it together with every
     * asset it loaded.
     */
    public AssetManager assetManager;

    /**
     * Each helper below is created once per loader in the constructor. audio and settings receive
     * this loader, while stats and fontManager do not.
     */
    public AudioPlayer audio;
    public PlayerSettings settings;
    public GameStatistics stats;
    public FontManager fontManager;

    /**
     * Must run after libGDX has started, because GameStatistics opens Preferences through Gdx.app
     * and FontManager reads font files through Gdx.files during construction.
     */
    public AssetLoader(PlatformServices services) {
        this.services = services;
        this.assetManager = new AssetManager();
        // Built after services and assetManager are set, since each helper gets this loader.
        this.audio = new AudioPlayer(this);
        this.settings = new PlayerSettings(this);
        this.stats = new GameStatistics();
        this.fontManager = new FontManager();
    }

    /**
     * Only queues the assets. Nothing is loaded until assetManager.update or finishLoading runs,
     * and calling get on a descriptor before then throws. Each descriptor declared in this class
     * is queued here, so a new descriptor must also be added here or looking it up will fail.
     */
    public void loadAssets() {
        // With no loader parameters, libGDX's skin loader also loads the texture atlas that shares
        // the JSON file's path with an .atlas extension, so that file must sit beside uiskin.json.
        this.assetManager.load(AssetLoader.skinDescriptor);
        this.assetManager.load(AssetLoader.bundleDescriptor);
        this.assetManager.load(AssetLoader.backgroundDescriptor);

        // Queues every avatar in list order, p0 through p12.
        for (AssetDescriptor<Texture> avatarDescriptor : avatarDescriptors) {
            this.assetManager.load(avatarDescriptor);
        }

        this.assetManager.load(AssetLoader.dragonIconDescriptor);
        this.assetManager.load(AssetLoader.claimUnoDescriptor);
        this.assetManager.load(AssetLoader.sayUnoDescriptor);
        this.assetManager.load(AssetLoader.cardsDeckDescriptor);
        this.assetManager.load(AssetLoader.cardBackDescriptor);

        this.assetManager.load(AssetLoader.colorSelectorNormalDescriptor);
        this.assetManager.load(AssetLoader.colorSelectorYellowDescriptor);
        this.assetManager.load(AssetLoader.colorSelectorBlueDescriptor);
        this.assetManager.load(AssetLoader.colorSelectorGreenDescriptor);
        this.assetManager.load(AssetLoader.colorSelectorRedDescriptor);
        // The ten rotation icons are queued as clockwise and anticlockwise pairs per colour.
        this.assetManager.load(AssetLoader.rotateRedDescriptor);
        this.assetManager.load(AssetLoader.rotateRedAnticlockDescriptor);
        this.assetManager.load(AssetLoader.rotateBlueDescriptor);
        this.assetManager.load(AssetLoader.rotateBlueAnticlockDescriptor);
        this.assetManager.load(AssetLoader.rotateGreenDescriptor);
        this.assetManager.load(AssetLoader.rotateGreenAnticlockDescriptor);
        this.assetManager.load(AssetLoader.rotateYellowDescriptor);
        this.assetManager.load(AssetLoader.rotateYellowAnticlockDescriptor);
        this.assetManager.load(AssetLoader.rotateWildDescriptor);
        this.assetManager.load(AssetLoader.rotateWildAnticlockDescriptor);

        this.assetManager.load(AssetLoader.deckGlowDescriptor);
        this.assetManager.load(AssetLoader.deckDarkDescriptor);
        this.assetManager.load(AssetLoader.deckGlowCornerDescriptor);
        this.assetManager.load(AssetLoader.deckDarkCornerDescriptor);

        this.assetManager.load(AssetLoader.brandNameDescriptor);
        this.assetManager.load(AssetLoader.buttonUpDescriptor);
        this.assetManager.load(AssetLoader.buttonDownDescriptor);
        this.assetManager.load(AssetLoader.settingsButtonDescriptor);
        this.assetManager.load(AssetLoader.settingsButtonDarkDescriptor);
        this.assetManager.load(AssetLoader.achievementsButtonDescriptor);
        this.assetManager.load(AssetLoader.achievementsButtonDarkDescriptor);
        this.assetManager.load(AssetLoader.exitButtonDescriptor);
        this.assetManager.load(AssetLoader.exitButtonDarkDescriptor);
        this.assetManager.load(AssetLoader.gradationDescriptor);
        this.assetManager.load(AssetLoader.loadingDescriptor);

        // Sounds and music use the same queue; the loader used depends on each descriptor's class.
        this.assetManager.load(AssetLoader.clickSoundDescriptor);
        this.assetManager.load(AssetLoader.backgroundMusicDescriptor);
        this.assetManager.load(AssetLoader.fanfareSoundDescriptor);
        this.assetManager.load(AssetLoader.firecrackersMusicDescriptor);
        this.assetManager.load(AssetLoader.loseMusicDescriptor);
        this.assetManager.load(AssetLoader.timeUpSoundDescriptor);
    }

    /**
     * Disposing the manager unloads and frees every asset it loaded, so no texture, sound or skin
     * taken from it may be used afterwards. BitmapFonts already made by getFont are separate
     * objects and are not freed here.
     */
    public void dispose() {
        this.assetManager.dispose();
        this.fontManager.dispose();
    }

}
