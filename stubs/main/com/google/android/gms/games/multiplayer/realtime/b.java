// Stand-in (see README): listener for messages received in a room.
package com.google.android.gms.games.multiplayer.realtime;

public interface b {
    void a(RealTimeMessage message);
}
