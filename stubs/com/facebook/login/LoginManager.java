// Stand-in for Facebook login (com.facebook.login.LoginManager): no Facebook account unless a test's
// own call sets one. The login starts an activity for result; that result, forwarded to the
// CallbackManager, ends in onSuccess with the account or else onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 7777;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.loginCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions are ignored and recorded nowhere; the result must be forwarded to
        // CallbackManager to reach the callback.
        activity.startActivityForResult(new Intent(LoginManager.class.getName() + ".LOGIN"), REQUEST_CODE);
    }

    public void deliver(FacebookCallback<LoginResult> callback) {
        // Nothing from the activity's result is read: a null test account always means cancel.
        if (Testing.userId == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(Testing.token, Testing.userId)));
        }
    }

    // The stand-in keeps no logged-in token, so there is nothing to clear.
    public void logOut() {
    }

    /** For tests: the Facebook account on the device; null id: none. */
    public static class Testing {
        static String userId;
        static String token;

        public static void setAccount(String id, String token) {
            Testing.userId = id;
            Testing.token = token;
        }
    }
}
