/*
 * Loads the player name and the music and sound switches from the "Settings_preferences" store and
 * pushes the switches into the shared AudioPlayer. A missing name falls back to a default and
 * missing switches fall back to on. Each setter updates its cached field, forwards audio changes
 * to the AudioPlayer and flushes the preference at once, so the getters read the cache and never
 * the store.
 */
package uno.offline.classic.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PlayerSettings
{
	private final String playerNameKey = "PlayerName";
	private final String musicEnabledKey = "IsMusicEnabled";
	private final String soundEnabledKey = "IsSoundEnabled";

	private Preferences preferences;
	private boolean musicEnabled, soundEnabled;
	private String playerName;
	private AssetLoader context;

	PlayerSettings(final AssetLoader context)
	{
		this.preferences = Gdx.app.getPreferences("Settings_preferences");
		this.context = context;
		this.playerName = this.preferences.getString(playerNameKey, "Awesome Player");
		this.musicEnabled = this.preferences.getBoolean(musicEnabledKey, true);
		this.soundEnabled = this.preferences.getBoolean(soundEnabledKey, true);

		// context.audio must already exist when this constructor runs, because the loaded switches
		// are applied to it here.
		this.context.audio.setMusicEnabled(this.musicEnabled);
		this.context.audio.setSoundEnabled(this.soundEnabled);
	}

	public String getPlayerName()
	{
		return this.playerName;
	}

	public void setPlayerName(final String name)
	{
		this.playerName = name;
		this.preferences.putString(this.playerNameKey, name);
		this.preferences.flush();
	}

	public void setMusicEnabled(boolean enabled)
	{
		this.musicEnabled = enabled;
		this.context.audio.setMusicEnabled(enabled);
		this.preferences.putBoolean(this.musicEnabledKey, enabled);
		this.preferences.flush();
	}

	public void setSoundEnabled(boolean enabled)
	{
		this.soundEnabled = enabled;
		this.context.audio.setSoundEnabled(enabled);
		this.preferences.putBoolean(this.soundEnabledKey, enabled);
		this.preferences.flush();
	}

	public boolean isMusicEnabled()
	{
		return musicEnabled;
	}

	public boolean isSoundEnabled()
	{
		return soundEnabled;
	}
}
