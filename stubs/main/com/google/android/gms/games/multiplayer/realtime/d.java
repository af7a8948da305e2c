// Stand-in (see README): a room, as the waiting room takes it.
package com.google.android.gms.games.multiplayer.realtime;

public interface d {
}
