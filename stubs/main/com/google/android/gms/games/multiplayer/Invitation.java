// Stand-in (see README): an invitation received from another player.
package com.google.android.gms.games.multiplayer;

public class Invitation extends a_2 {
    private final f inviter;

    public Invitation(String id, f inviter) {
        super(id);
        this.inviter = inviter;
    }

    // The inviting participant
    public f d() {
        return inviter;
    }
}
