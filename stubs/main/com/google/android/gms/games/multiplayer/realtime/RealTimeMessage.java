// Stand-in (see README): a message in a room, with the participant it comes from or goes to.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
    public final String participantId;
    private final byte[] data;

    public RealTimeMessage(String participantId, byte[] data) {
        this.participantId = participantId;
        this.data = data;
    }

    public byte[] getMessageData() {
        return data;
    }
}
