/*
 * The host activity implements this so DodBaseContext can reach Unity and the game activity.
 */
package com.galrodex.utilities;

import android.app.Activity;

/**
 * The activity that hosts the Unity player.
 */
public interface IUnityPlayer {
    void UnitySendMessage(String gameObject, String method, String message);

    Activity GetGameActivity();
}
