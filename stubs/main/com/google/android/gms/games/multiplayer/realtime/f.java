// Stand-in (see README): listener for a room's status: connecting a, auto-matching b, connected c
// and disconnected d; peers invited a, declined b, joined c, left d, connected e and disconnected
// f; peer-to-peer connected b(id) and disconnected c(id).
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface f {
    void a(Room room);

    void b(Room room);

    void c(Room room);

    void d(Room room);

    void a(Room room, List<String> participantIds);

    void b(Room room, List<String> participantIds);

    void c(Room room, List<String> participantIds);

    void d(Room room, List<String> participantIds);

    void e(Room room, List<String> participantIds);

    void f(Room room, List<String> participantIds);

    void b(String participantId);

    void c(String participantId);
}
