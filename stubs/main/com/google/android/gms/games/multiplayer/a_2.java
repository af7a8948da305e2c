// Stand-in (see README): an invitation as the invitation inbox hands it back, by its id.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable {
    private final String id;

    public a_2(String id) {
        this.id = id;
    }

    // Invitation id
    public String c() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in.readString());
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };
}
