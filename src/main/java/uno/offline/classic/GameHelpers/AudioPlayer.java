/*
 * Plays sounds and music taken from the AssetLoader's assetManager and records each started clip,
 * so that all of them can later be paused, resumed or stopped together. The enabled flags only
 * decide whether a new clip starts playing, while setMusicEnabled also pauses or resumes the
 * tracks already recorded.
 */
package uno.offline.classic.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

public class AudioPlayer
{
	private boolean soundEnabled = true, musicEnabled = true;
	private ArrayList<Music> musicTracks;
	private ArrayList<Sound> soundEffects;
	private AssetLoader context;

	AudioPlayer(final AssetLoader context)
	{
		this.context = context;
		this.musicTracks = new ArrayList<>();
		this.soundEffects = new ArrayList<>();
	}

	/**
	 * Stops each recorded non-null sound and logs any exception, then empties the list so later
	 * stop calls cannot reach those sounds again.
	 */
	private void stopSounds()
	{
		try
		{
			for(Sound s : this.soundEffects)
			{
				if (s != null)
				{
					s.stop();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();

		}
		this.soundEffects.clear();
	}

	// Pauses the music tracks and stops all sound effects
	private void pauseAll()
	{
		for(Music i : this.musicTracks)
		{
			i.pause();
		}

		for (int i = 0; i < this.soundEffects.size(); i++) {
			this.soundEffects.get(i).stop();
		}

		this.soundEffects.clear();
	}

	private void resumeMusic()
	{
		for(Music i : this.musicTracks)
		{
			i.play();
		}
	}

	public Sound playSound(final AssetDescriptor<Sound> descriptor)
	{
		return this.playSound(descriptor, false);
	}

	public Sound playSound(final AssetDescriptor<Sound> descriptor, final boolean loop)
	{
		Sound sound = this.context.assetManager.get(descriptor);

		// The sound is added to the list below even when sound is disabled, so stopAll and
		// stopSound can still find it.
		if (this.soundEnabled)
		{
			long id = sound.play(1.0f);
			sound.setLooping(id, loop);
		}

		this.soundEffects.add(sound);
		return sound;
	}

	public void stopAll()
	{
		for(Music i : this.musicTracks)
		{
			if(i!=null)
			{
				i.stop();
			}
		}
		this.musicTracks.clear();

		this.stopSounds();
	}



	void stopSound(final Sound sound)
	{
		// The indexOf check means a sound that is no longer listed, such as one already cleared by
		// stopAll, is left untouched.
		int index = this.soundEffects.indexOf(sound);

		if(index!= -1)
		{
			sound.stop();
			this.soundEffects.remove(sound);
		}
	}

	void setSoundEnabled(final boolean enabled)
	{
		this.soundEnabled = enabled;
	}

	public Music playMusic(final AssetDescriptor<Music> descriptor, final boolean loop)
    {
        Music music = this.context.assetManager.get(descriptor);

        music.setLooping(loop);
        this.musicTracks.add(music);

		if (musicEnabled)
		{
			music.play();
		}

		return music;
    }

    void setMusicEnabled(final boolean enabled)
    {
		this.musicEnabled = enabled;
		// Turning music on restarts every listed track, while turning it off pauses the tracks and
		// also stops and forgets all sound effects.
		if (enabled)
		{
			this.resumeMusic();
		}
		else
		{
			this.pauseAll();
		}
	}
}
