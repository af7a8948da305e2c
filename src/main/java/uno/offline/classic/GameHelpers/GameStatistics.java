/*
 * Keeps lifetime win and loss totals as integers in the libGDX Preferences store named
 * Settings_preferences.
 */
package uno.offline.classic.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameStatistics {
    private final String winsKey;
    private final String lossesKey;
    private Preferences preferences;

    GameStatistics() {
        winsKey = "TotalWins";
        lossesKey = "TotalLosses";
        // Preferences storing the total wins and losses
        preferences = Gdx.app.getPreferences("Settings_preferences");
    }

    /**
     * Returns 0 until a value has been saved.
     */
    public int getWins() {
        return preferences.getInteger(winsKey, 0);
    }

    /**
     * Overwrites the total rather than adding to it, and flushes so the value is written to
     * storage at once.
     */
    public void setWins(int wins) {
        preferences.putInteger(winsKey, wins);
        preferences.flush();
    }

    public int getLosses() {
        return preferences.getInteger(lossesKey, 0);
    }

    public void setLosses(int losses) {
        preferences.putInteger(lossesKey, losses);
        preferences.flush();
    }


}
