/*
 * Stand-in for the Unity engine's com.unity3d.player.IUnityPlayerLifecycleEvents (engine
 * classes.jar): the callbacks the game activity implements.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
