// Stand-in (see README): a room of the game services. Its participants all join at once; the
// server side delivers messages and peers leaving or the connection dropping to its listeners.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;
import java.util.Collections;

public class Room implements d {
    private final String id;
    private final e config;
    private final ArrayList<com.google.android.gms.games.multiplayer.f> participants = new ArrayList<>();

    public Room(String id, e config) {
        this.id = id;
        this.config = config;
    }

    public void join(String participantId, String name) {
        participants.add(new com.google.android.gms.games.multiplayer.f(participantId, name));
    }

    // Connected to the room, then the room connected
    public void connect() {
        config.statusListener.c(this);
        config.updateListener.c(0, this);
    }

    // Room id
    public String b() {
        return id;
    }

    // Participants, in the order they joined
    public ArrayList<com.google.android.gms.games.multiplayer.f> i() {
        return participants;
    }

    // The participant id of a player; participant ids are player ids here
    public String a(String playerId) {
        for (com.google.android.gms.games.multiplayer.f participant : participants) {
            if (participant.i().equals(playerId)) {
                return participant.i();
            }
        }
        return null;
    }

    public void deliver(String fromParticipantId, byte[] data) {
        config.messageListener.a(new RealTimeMessage(fromParticipantId, data));
    }

    public void peerLeft(String participantId) {
        config.statusListener.d(this, Collections.singletonList(participantId));
    }

    public void disconnect() {
        config.statusListener.d(this);
    }
}
