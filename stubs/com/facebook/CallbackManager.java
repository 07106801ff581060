// Stand-in for Facebook login: receives the login activity's result (forwarded by the host's
// onActivityResult) and hands it to the callback registered through LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    public FacebookCallback<LoginResult> loginCallback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        // The result code and intent are not read; the outcome comes only from
        // LoginManager.Testing.
        LoginManager.getInstance().deliver(loginCallback);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
