// Stand-in (see README): a room request (whom to invite, how many to auto-match, or which
// invitation to accept) with the listeners that hear of the room; e.a builds it.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class e {
    public final g updateListener;
    public b messageListener;
    public f statusListener;
    public ArrayList<String> invitees;
    public Bundle autoMatchCriteria;
    public String invitationId;

    private e(g updateListener) {
        this.updateListener = updateListener;
    }

    // A builder for a room request whose outcome goes to the listener
    public static a a(g listener) {
        // A null listener is kept here, where RoomConfig.builder rejects it.
        return new a(new e(listener));
    }

    // Auto-match criteria: at least min and at most max other players
    public static Bundle a(int min, int max, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", min);
        criteria.putInt("max_automatch_players", max);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static final class a {
        private final e config;

        private a(e config) {
            this.config = config;
        }

        public a a(ArrayList<String> invitees) {
            config.invitees = invitees;
            return this;
        }

        public a a(b listener) {
            config.messageListener = listener;
            return this;
        }

        public a a(f listener) {
            config.statusListener = listener;
            return this;
        }

        public a a(Bundle autoMatchCriteria) {
            config.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        // The invitation to accept
        public a a(String invitationId) {
            config.invitationId = invitationId;
            return this;
        }

        public e a() {
            return config;
        }
    }
}
