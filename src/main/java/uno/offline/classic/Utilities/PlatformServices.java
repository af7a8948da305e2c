package uno.offline.classic.Utilities;

/**
 * Game-side view of the platform's sign-in, scores, multiplayer, sharing, store and ad features.
 */
public interface PlatformServices
{
    void submitScore(int value);
    void sendMessage(String participantId, byte[] data);
    boolean isSignedIn();
    void signIn();
    void signOut();
    void showLeaderboards();
    void showAchievements();
    String getPlayerId();
    void startMatchmaking();
    ShareHandler getShareHandler();
    void leaveRoom();
    void openStore();
    AdsListener getAdsListener();
}
