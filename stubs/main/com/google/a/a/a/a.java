// Stand-in for the Google Play games services sign-in helper and its client (see README). There is
// no account or server here: sign-in makes the local player of the settings games.player.id and
// games.player.name (system properties) the signed-in player, unless games.signin.fails is true.
// With games.signed.in true the player counts as signed in before, and is signed in on start;
// games.invitation is the id of an invitation the app was started with.
// The client also holds what the services would keep for this player: the invitation listener,
// the invitations received, the current room and the messages sent to it.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.e;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a {

    // Sign-in listener: a() failed, b() succeeded
    public interface a_2 {
        void a();

        void b();
    }

    /** The newest client, through which the server side reaches the app. */
    public static a current;

    private a_2 listener;
    private boolean debug;
    private boolean signedIn;
    private boolean wasSignedIn;

    public e invitationListener;
    public final Map<String, Invitation> invitations = new LinkedHashMap<>();
    public Room room;
    public final List<RealTimeMessage> sent = new ArrayList<>();
    // The invitation the app was started with
    private String invitationId = System.getProperty("games.invitation");
    private static final long CONNECT_MILLIS = 2400;

    /**
     * The activity and clients are ignored here, while GameHelper builds its API client from them.
     */
    public a(Activity activity, int clients) {
        current = this;
    }

    public static String playerId() {
        return System.getProperty("games.player.id", "local_player");
    }

    public static String playerName() {
        return System.getProperty("games.player.name", "Local Player");
    }

    // Debug logging
    public void a(boolean enabled) {
        debug = enabled;
    }

    // Sets the sign-in listener
    public void a(a_2 listener) {
        this.listener = listener;
    }

    // On start: a player who was signed in before is signed in again, once the client has connected
    // to the services, which takes a while after the app's own start
    public void a(Activity activity) {
        if (wasSignedIn || Boolean.getBoolean("games.signed.in")) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    signedIn = true;
                    listener.b();
                }
            }, CONNECT_MILLIS);
        }
    }

    // On stop
    public void d() {
        wasSignedIn = signedIn;
        signedIn = false;
    }

    // The stand-in starts no activity of its own, so no result is its own
    public void a(int requestCode, int resultCode, Intent data) {
        log("activity result " + requestCode + " " + resultCode);
    }

    // The client
    public a b() {
        return this;
    }

    // Whether a player is signed in
    public boolean c() {
        return signedIn;
    }

    // Begins sign-in
    public void f() {
        signedIn = !Boolean.getBoolean("games.signin.fails");
        log(signedIn ? "signed in as " + playerId() : "sign-in failed");
        // The listener hears within this call, whereas GameHelper answers only once its client has
        // connected.
        if (signedIn) {
            listener.b();
        } else {
            listener.a();
        }
    }

    // The invitation id the app was started with, once
    public String e() {
        String id = invitationId;
        invitationId = null;
        return id;
    }

    public void log(String message) {
        if (debug) {
            Log.d("GameHelper", message);
        }
    }
}
