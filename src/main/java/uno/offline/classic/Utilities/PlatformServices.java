/*
 * Lists the platform operations the shared game code calls for matchmaking, room messaging,
 * sign-in, sharing, the store and ads.
 */
package uno.offline.classic.Utilities;

public interface PlatformServices
{
    void startQuickGame(int autoMatchPlayers);
    void sendMessage(String participantId, byte[] data);
    boolean isSignedIn();
    void signIn();
    void createGame();
    void acceptInvitation();
    void onInvitationAccepted();
    String getGamesId();
    void acceptGameRequest();
    ShareHandler getShareHandler();
    void leaveRoom();
    void openStore();
    AdsListener getAdsListener();
}
