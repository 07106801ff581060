/*
 * Reuses the notice dialog with the ban message. OK closes it and the game's activity, if one is
 * set, and back is ignored, so the dialog cannot be skipped.
 */
package com.zaldenia.sdk.model.dialog;

import android.view.View;

import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;

/**
 * Shown when the init reply says the game is banned here (status 2): the only way on is to leave
 * the game.
 */
public class ForbidDialog extends NetErrorDialog {

    @Override
    protected int getMessageId() {
        return R.string.user_ban_account;
    }

    @Override
    public void onClick(View v) {
        finish();
        if (FenlaDexSdk.GAME_SDK.activity != null) {
            FenlaDexSdk.GAME_SDK.activity.finish();
        }
    }

    @Override
    public void onBackPressed() {
    }
}
