// Stand-in for the Google Play games services (see README). It keeps no server: a room holds the
// signed-in player and the players invited or auto-matched into it, and every one of them joins at
// once, answered after a round trip; the server side (Room and the client's invitation listener)
// is driven from outside.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.g;


public class Games {
    public static final RealTimeMultiplayer k = new RealTimeMultiplayer();
    public static final Invitations i = new Invitations();
    public static final Players l = new Players();

    private static final Handler handler = new Handler(Looper.getMainLooper());
    // A room's creation and join are answered after a round trip to the services, never on the
    // caller's own turn of the main looper
    private static final long ROUND_TRIP_MILLIS = 100;

    public static class Players {
        // The signed-in player's id
        public String a(com.google.a.a.a.a client) {
            return client.c() ? com.google.a.a.a.a.playerId() : null;
        }

        // The signed-in player
        public f_2 b(com.google.a.a.a.a client) {
            return client.c() ? new f_2(com.google.a.a.a.a.playerId(), com.google.a.a.a.a.playerName()) : null;
        }
    }

    public static class Invitations {
        // The invitation inbox
        public Intent a(com.google.a.a.a.a client) {
            return new Intent("games.INVITATION_INBOX");
        }

        // Registers the invitation listener
        public void a(com.google.a.a.a.a client, com.google.android.gms.games.multiplayer.e listener) {
            client.invitationListener = listener;
        }
    }

    public static class RealTimeMultiplayer {
        // The select-opponents screen
        public Intent a(com.google.a.a.a.a client, int minPlayers, int maxPlayers) {
            return new Intent("games.SELECT_OPPONENTS").putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
        }

        // The waiting room
        public Intent a(com.google.a.a.a.a client, d room, int minParticipants) {
            return new Intent("games.WAITING_ROOM").putExtra("room", ((Room) room).b())
                    .putExtra("min_participants", minParticipants);
        }

        // Creates a room: the creator, the invitees, then the auto-matched players
        public void a(final com.google.a.a.a.a client, final e config) {
            final Room room = new Room("room_" + System.nanoTime(), config);
            room.join(com.google.a.a.a.a.playerId(), com.google.a.a.a.a.playerName());
            if (config.invitees != null) {
                for (String invitee : config.invitees) {
                    room.join(invitee, invitee);
                }
            }
            Bundle autoMatch = config.autoMatchCriteria;
            for (int n = 1; autoMatch != null && n <= autoMatch.getInt("max_automatch_players"); n++) {
                room.join("auto_" + n, "Player " + n);
            }
            client.room = room;
            client.log("room created " + room.b());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    config.updateListener.a(0, room);
                    room.connect();
                }
            }, ROUND_TRIP_MILLIS);
        }

        // Joins the room of an invitation: the inviter, then this player
        public void b(final com.google.a.a.a.a client, final e config) {
            Invitation invitation = client.invitations.remove(config.invitationId);
            final Room room = new Room("room_" + config.invitationId, config);
            if (invitation != null) {
                room.join(invitation.d().i(), invitation.d().f());
            } else {
                room.join("inviter_" + config.invitationId, "Inviter");
            }
            room.join(com.google.a.a.a.a.playerId(), com.google.a.a.a.a.playerName());
            client.room = room;
            client.log("room joined " + room.b());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    config.updateListener.b(0, room);
                    room.connect();
                }
            }, ROUND_TRIP_MILLIS);
        }

        // Leaves a room
        public void a(com.google.a.a.a.a client, final g listener, final String roomId) {
            client.room = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(0, roomId);
                }
            });
        }

        // Sends a reliable message to one participant of the room
        public void a(com.google.a.a.a.a client, Object sentCallback, byte[] data, String roomId, String participantId) {
            // The sent callback is never called, unlike RealTimeMultiplayer, which reports each
            // reliable send to it.
            if (client.room != null && client.room.b().equals(roomId)) {
                client.sent.add(new RealTimeMessage(participantId, data));
            }
        }
    }
}
