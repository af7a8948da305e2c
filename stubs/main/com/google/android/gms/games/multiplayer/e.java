// Stand-in (see README): listener for invitations received (a(Invitation)) and withdrawn (a(id)).
package com.google.android.gms.games.multiplayer;

public interface e {
    void a(Invitation invitation);

    void a(String invitationId);
}
