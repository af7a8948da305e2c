// Stand-in (see README): the game services' entry points under their second name.
package com.google.android.gms.games;

public class c_2 extends Games {
}
