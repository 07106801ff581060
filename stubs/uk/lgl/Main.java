/*
 * Stand-in for uk.lgl.Main, the mod-menu entry the game activity starts first. Its real work is a
 * native cheat overlay (a floating mod menu loaded from its own native library) that is not
 * rebuilt here, so this is plain and empty.
 */
package uk.lgl;

import android.content.Context;

public class Main {
    public static void StartWithoutPermission(Context context) {
    }
}
