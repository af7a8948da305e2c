/*
 * Glue between the libGDX game and the Android activity: the game calls the PlatformServices
 * methods here, and the activity feeds back activity results and lifecycle events. A room is
 * entered in one of four ways. createGame and onSelectPlayersResult use invitees plus optional
 * auto-match counts. startQuickGame uses auto-match only. acceptInvitation and joinRoom use an
 * invitation id. Each builds a room configuration around the one GameRoomListener created in the
 * constructor. The shared fields roomId, pendingInvite, myParticipantId and participants carry
 * room state between calls. startGame turns that state into the ordered player list handed to the
 * game. Screen-on flags and the loading overlay are set when a room request starts and cleared
 * when it ends or is left.
 */
package uno.offline.classic.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.f_2;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.f;
import com.google.android.gms.games.multiplayer.realtime.e;

import java.util.ArrayList;

import uno.offline.classic.AndroidLauncher;
import uno.offline.classic.GameElements.NetworkPlayer;
import uno.offline.classic.GameElements.Player;
import uno.offline.classic.Utilities.AdsListener;
import uno.offline.classic.Utilities.PlatformServices;
import uno.offline.classic.Utilities.ShareHandler;

public class ActionsResolverHelper implements PlatformServices {
    private final String tag = "ActionsResolverHelper";
    private AndroidLauncher activity;
    public ScoreSharer scoreSharer;

    private com.google.a.a.a.a apiClient;
    private BannerAdsManager adsController;
    private GameRoomListener roomListener;

    /**
     * The room listener gets this helper back so it can call the package-private methods here.
     * That one listener instance is registered in every room configuration this class builds.
     */
    public ActionsResolverHelper(AndroidLauncher activity,
                                 com.google.a.a.a.a apiClient,
                                 BannerAdsManager adController,
                                 ScoreSharer scoreSharer) {
        this.activity = activity;
        this.apiClient = apiClient;
        roomListener = new GameRoomListener(activity, apiClient, this);
        adsController  = adController;
        this.scoreSharer = scoreSharer;
    }

    /**
     * Must run where a GL context is current, which is why loadAvatar posts it to the libGDX
     * render thread. It allocates an RGBA8888 texture the size of the bitmap, binds it and uploads
     * the bitmap through GLUtils, then unbinds. A null bitmap gives a null texture.
     */
    private Texture toTexture(Drawable drawable) {
        Texture texture = null;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null) {
            // get the texture ready
            texture = new Texture(bitmap.getWidth(),
                    bitmap.getHeight(),
                    Pixmap.Format.RGBA8888);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureObjectHandle());
            // copy the data to the texture
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // Unbinding to 0 keeps later GL calls from writing into this avatar texture.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // The pixels now live in the GL texture, so the bitmap is recycled and must not be
            // used again.
            bitmap.recycle();

            return texture;

        } else {
            return texture;
        }
    }

    /**
     * Any response other than RESULT_OK only logs and returns. This runs from onActivityResult on
     * the UI thread, so keepScreenOn is called directly here rather than posted.
     */
    private void onSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(tag, "*** select players UI cancelled, " + response);
            return;
        }

        Log.d(tag, "Select players UI succeeded.");

        // get the invitee list
        ArrayList<String> invitees =
                data.getStringArrayListExtra("players");
        Log.d(tag, "Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers =
                data.getIntExtra("min_automatch_players", 0);
        int maxAutoMatchPlayers =
                data.getIntExtra("max_automatch_players", 0);
        // Auto-match criteria are only added when either count is above zero. If both extras are
        // missing, both default to 0 and the room holds the invitees alone.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = e.a(
                            minAutoMatchPlayers, maxAutoMatchPlayers, 0L);
            Log.d(tag, "Automatch criteria: " + autoMatchCriteria);
        }

        Log.d(tag, "Creating room...");
        // create the room
        e.a roomConfigBuilder = e.a(roomListener);
        roomConfigBuilder.a(invitees);
        // The same roomListener is passed once per listener type the builder accepts, so all room
        // callbacks reach one object.
        roomConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.b)roomListener);
        roomConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.f)roomListener);

        if (autoMatchCriteria != null) {
            roomConfigBuilder.a(autoMatchCriteria);
        }

        // prevent screen from sleeping during handshake
        activity.game.showLoading();
        keepScreenOn();
        c_2.k.a(apiClient.b(), roomConfigBuilder.a());
        Log.d(tag, "Room created, waiting for it to be ready...");
    }

    /**
     * The callback posts the texture conversion only when its boolean flag is true. Otherwise the
     * player's avatar is left as it was.
     */
    private void loadAvatar(final Player player, Uri avatarURL) {

        ImageManager imageManager = ImageManager.a(activity);
        imageManager.a(new ImageManager.a() {
            @Override
            public void a(Uri uri, final Drawable drawable, boolean b) {
                if (b) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            player.setAvatar(toTexture(drawable));
                        }
                    });
                }
            }
        }, avatarURL);
    }

    public void onResume() {
    }

    public void onPause() {

    }

    /**
     * Clears the loading overlay so it is not left showing when the activity stops.
     */
    public void onStop() {
        activity.game.hideLoading();
    }

    @Override
    public boolean isSignedIn() {
        return apiClient.c();
    }

    /**
     * The overlay is shown on the calling thread, while apiClient.f() is always run on the UI
     * thread.
     */
    @Override
    public void signIn() {
        activity.game.showLoading();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                apiClient.f();
            }
        });
    }

    /**
     * Request code 10000 routes this activity's result to onSelectPlayersResult through
     * onActivityResult.
     */
    @Override
    public void createGame() {
        Intent intent = c_2.k.a(apiClient.b(), 1, 5);
        activity.startActivityForResult(intent, 10000);
        activity.game.showLoading();
    }

    /**
     * pendingInvite is read into the builder and then cleared before the request is sent, so a
     * repeated call sees null. Window flags are changed through runOnUiThread because this may be
     * called from the game thread.
     */
    @Override
    public void acceptInvitation() {

        Log.d(tag, "Accepting invitation: " + pendingInvite);

        e.a roomConfigBuilder = e.a(roomListener);
        roomConfigBuilder.a(pendingInvite)
                .a((com.google.android.gms.games.multiplayer.realtime.b)roomListener)
                .a((com.google.android.gms.games.multiplayer.realtime.f)roomListener);

        activity.game.showLoading();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                keepScreenOn();
            }
        });
        pendingInvite = null;
        c_2.k.b(apiClient.b(), roomConfigBuilder.a());
    }

    /**
     * Set by onInvitationAccepted just before the waiting room is finished. Case 10002 then starts
     * the game whatever the response code was, and resets the flag.
     */
    boolean waitingRoomClosing = false;
    @Override
    public void onInvitationAccepted() {
        waitingRoomClosing = true;
        activity.finishActivity(10002);
    }

    /**
     * Returns an empty string when apiClient.c() is false, the same check isSignedIn uses, or when
     * no current player object is returned.
     */
    @Override
    public String getGamesId() {
        if (!apiClient.c()) {
            return "";
        }
        f_2 currentPlayer = c_2.l.b(apiClient.b());
        return (currentPlayer != null) ? currentPlayer.c() : "";
    }

    /**
     * Request code 10001 makes onActivityResult read the chosen invitation and pass its id to
     * joinRoom.
     */
    @Override
    public void acceptGameRequest() {
        Intent intent = c_2.i.a(apiClient.b());
        activity.game.showLoading();
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * The loading overlay is hidden for every result before routing, including request codes not
     * handled by the switch.
     */
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        activity.game.hideLoading();
        switch (requestCode) {
            case 10000:
                // we got the result from the "select players" UI -- ready to create the room
                onSelectPlayersResult(responseCode, intent);
                break;
            case 10001:
                // we got the result from the "select invitation" UI (invitation inbox). We're
                // ready to accept the selected invitation:
                if (responseCode != Activity.RESULT_OK) {
                    // canceled
                    Log.w(tag, "*** invitation inbox UI cancelled, " + responseCode);
                    break;
                }
                Log.d(tag, "Invitation inbox UI succeeded.");
                // A missing invitation parcelable skips joinRoom, so nothing is joined.
                a_2 inviteId =
                        (a_2)intent.getExtras().getParcelable("invitation");

                // accept invitation
                if (inviteId != null) {
                    joinRoom(inviteId.c());
                }
                break;
            // With neither the flag nor RESULT_OK, only response 10005 or RESULT_CANCELED leaves
            // the room. Any other response does nothing.
            case 10002:
                // we got the result from the "waiting room" UI.
                if (waitingRoomClosing || responseCode == Activity.RESULT_OK) {
                    waitingRoomClosing = false;
                    // ready to start playing
                    Log.d(tag, "Starting game (waiting room returned OK).");
                    startGame();
                } else if (responseCode == 10005 || responseCode == Activity
                        .RESULT_CANCELED) {
                    // player indicated that they want to leave the room
                    leaveRoomNow();
                }
                break;
        }
    }

    /**
     * The waiting room is opened with request code 10002, so closing it ends up in the 10002 case
     * of onActivityResult.
     */
    void showWaitingRoom(com.google.android.gms.games.multiplayer.realtime.d room, int maxPlayersToStartGame) {
        Intent i = c_2.k.a(
                apiClient.b(), room, maxPlayersToStartGame);
        activity.startActivityForResult(i, 10002);
    }

    void keepScreenOff() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void keepScreenOn() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.
                FLAG_KEEP_SCREEN_ON);
    }

    void showToast(String s){
        Toast.makeText(activity.getContext(), s, Toast.LENGTH_LONG).show();
    }

    /**
     * The screen-on flag is always cleared. The leave call only happens when roomId is set and
     * apiClient.c() is true. roomId is nulled even if that call throws, so a second call only
     * clears the flag.
     */
    private void leaveRoomNow() {
        Log.d(tag, "Leaving room.");
        keepScreenOff();
        if (roomId != null && apiClient.c()) {

            try {
                c_2.k.a(apiClient
                        .b(), roomListener, roomId);
                // Runs only when the leave call did not throw.
                activity.game.showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            roomId = null;
        }
    }


    /**
     * roomId gates both leaveRoomNow and sendMessage, and participants left null makes startGame
     * do nothing.
     */
    String roomId = null;
    String pendingInvite = null;
    String myParticipantId = null;
    ArrayList<f> participants = null;

    @Override
    public void leaveRoom() {
        // handler to call this method from the game thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveRoomNow();
            }
        });
    }

    /**
     * Opens the store page for this app's own package name. If no activity can handle the market
     * URI, the exception is caught and a toast is shown instead.
     */
    @Override
    public void openStore() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse("market://details?id=" + activity
                        .getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void startQuickGame(int autoMatchPlayers) {
        // The count is used as both minimum and maximum auto-match players, e.g. 2 gives a room of
        // exactly 2 auto-matched players.
        Bundle autoMatchCriteria = e.a(
                        autoMatchPlayers, autoMatchPlayers, 0L);

        e.a roomConfigBuilder = e.a(roomListener);
        roomConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.b)roomListener)
                .a((com.google.android.gms.games.multiplayer.realtime.f)roomListener);

        // No invitees are added here, so the room is filled by auto-match alone.
        roomConfigBuilder.a(autoMatchCriteria);

        // prevent screen from sleeping during handshake
        activity.game.showLoading();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                keepScreenOn();
            }
        });
        c_2.k.a(apiClient.b(), roomConfigBuilder.a());
    }

    /**
     * Builds the list with the local player at index 0, followed by remote players in participant
     * order, wrapping around from just after the local player. It posts the finished list to the
     * render thread.
     */
    void startGame() {
        if (participants != null) {
            final ArrayList<Player> players = new ArrayList<Player>();
            ArrayList<Player> playersBefore = new ArrayList<Player>();
            ArrayList<Player> playersAfter = new ArrayList<Player>();
            boolean selfIsFirst = false;
            // The local player gets myParticipantId as its id, and the loop below skips the
            // participant with that same id.
            players.add(new Player(c_2.l
                    .b(apiClient.b()).e(), myParticipantId, activity
                    .game.resources));
            loadAvatar(players.get(0), c_2.l.b(apiClient
                    .b()).g());
            boolean beforeSelf = true;
            for (int i = 0; i < participants.size(); i++) {
                // Participants before the local one go to playersBefore, those after to
                // playersAfter; playersAfter is appended first.
                if (!participants.get(i).i().equals(myParticipantId)) {
                    NetworkPlayer player = new NetworkPlayer(participants
                            .get(i).f(), activity
                            .game.resources, participants
                            .get(i).i());
                    // Tells each remote player to close its waiting room, as the game starts.
                    player.onGameStart();
                    loadAvatar(player, participants.get(i).g());
                    if (beforeSelf)
                        playersBefore.add(player);
                    else
                        playersAfter.add(player);
                } else {
                    // selfIsFirst is true only when the local participant is at index 0 of
                    // participants.
                    selfIsFirst = i == 0;
                    beforeSelf = false;
                }
            }
            // For participants [A, B, Me, C], playersBefore is [A, B] and playersAfter is [C], so
            // players becomes [Me, C, A, B] and isSelfFirst is false.
            players.addAll(playersAfter);
            players.addAll(playersBefore);
            final boolean isSelfFirst = selfIsFirst;
            // Copied into a final local so the runnable can capture it. onPlayersReady runs on the
            // render thread only after every player has been created.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    activity.game.onPlayersReady(players, isSelfFirst);
                }
            });
        }
    }

    @Override
    public void sendMessage(String partId, byte[] message) {
        // When either id is null the message is dropped without any error.
        if (partId != null && roomId != null) {
            Log.d(tag, "Message send to participant:" + partId);
            c_2.k.a(apiClient.b(), null, message, roomId, partId);
        }
    }

    /**
     * Hides loading before joinRoom, because joinRoom shows it again only when apiClient.e()
     * returns a non-null id.
     */
    public void loadInvitations() {
        c_2.i
                .a(apiClient.b(), roomListener);
        activity.game.hideLoading();
        joinRoom(apiClient.e());
    }

    /**
     * A null id is ignored. Otherwise the room request is sent, and the screen-on flag and loading
     * overlay are then set.
     */
    private void joinRoom(String inviteId) {
        if (inviteId != null) {
            e.a roomConfigBuilder = e.a(roomListener);
            roomConfigBuilder
                    .a((com.google.android.gms.games.multiplayer.realtime.b)roomListener)
                    .a((com.google.android.gms.games.multiplayer.realtime.f)roomListener)
                    .a(inviteId);
            c_2.k.b(apiClient.b(), roomConfigBuilder.a());
            keepScreenOn();
            activity.game.showLoading();
        }
    }

    public BannerAdsManager getAdsController() {
        return adsController;
    }

    @Override
    public ShareHandler getShareHandler() {
        return scoreSharer;
    }

    /**
     * Returns the same BannerAdsManager object as getAdsController, exposed through the
     * AdsListener interface.
     */
    @Override
    public AdsListener getAdsListener() {
        return getAdsController();
    }

}
