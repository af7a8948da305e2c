// Stand-in (see README): listener for the outcome of room requests: created a(status, room),
// left a(status, roomId), joined b(status, room), fully connected c(status, room).
package com.google.android.gms.games.multiplayer.realtime;

public interface g {
    void a(int statusCode, Room room);

    void a(int statusCode, String roomId);

    void b(int statusCode, Room room);

    void c(int statusCode, Room room);
}
