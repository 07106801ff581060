/*
 * Reuses the notice dialog with the expired-token message. Back is ignored, so OK is the only way
 * out: it logs out through the SDK, then calls finishAll on the activity stack.
 */
package com.zaldenia.sdk.model.dialog;

import android.view.View;

import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;

import logging.ActivityStack;

/**
 * Shown when the server answers 10008 (login token expired): OK logs the account out, closes the
 * SDK screens and tells the game, which asks for a new login.
 */
public class LoginTokenDialog extends NetErrorDialog {

    @Override
    protected int getMessageId() {
        return R.string.sp_login_token_expired;
    }

    @Override
    public void onClick(View v) {
        FenlaDexSdk.GAME_SDK.logOut(this);
        ActivityStack.getInstance().finishAll(this);
    }

    @Override
    public void onBackPressed() {
    }
}
