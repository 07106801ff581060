/*
 * LoginActivity implements it: openFragment maps a tag to a screen, and closeFragment steps back
 * one screen.
 */
package com.zaldenia.sdk.model.listener;

// Lets the login fragments ask their host screen to switch fragments.
public interface IFragmentListener {
    void closeFragment(String tag);

    void openFragment(String tag, String email);
}
