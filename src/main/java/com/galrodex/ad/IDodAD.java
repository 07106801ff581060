/*
 * The contract each ad channel implements: setup with an activity and a callback name,
 * string-parameter show and load calls, and activity lifecycle hooks.
 */
package com.galrodex.ad;

import android.app.Activity;

/**
 * One ad channel behind DodADHelper.
 */
public interface IDodAD {
    void Init(Activity activity, String callbackGoName);

    void ShowVideoAD(String param);

    void LoadAdReadyEvent(String param);

    void onResume();

    void onPause();

    void onDestroy();
}
