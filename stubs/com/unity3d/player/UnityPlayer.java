/*
 * Stand-in for the Unity engine's player view com.unity3d.player.UnityPlayer (engine classes.jar):
 * an empty view with the lifecycle and input members the game activity and the SDK call. No game
 * runs in it. UnitySendMessage prints each message and keeps it in MESSAGES, so a run or a test
 * can read what the game was told.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** The activity of the latest player, as the engine keeps it. */
    public static Activity currentActivity;
    /** Messages sent to the game, oldest first, each {gameObject, method, message}. */
    public static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity)
            currentActivity = (Activity) context;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
        MESSAGES.add(new String[]{gameObject, method, message});
    }

    /**
     * This and the lifecycle calls below do nothing here, whereas the engine's player pauses,
     * resumes or stops the game.
     */
    public void destroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void newIntent(Intent intent) {
    }

    /** Key and touch input for the game; no game runs here, so none is handled. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
