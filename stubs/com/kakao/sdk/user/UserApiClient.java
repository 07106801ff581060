// Stand-in for Kakao login (com.kakao.sdk.user.UserApiClient): no Kakao account unless a test's own
// call sets one. Calls answer on the main thread: a token / the user for that account, else an error
// (cancelled login, no user).
package com.kakao.sdk.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class UserApiClient {
    private static final UserApiClient INSTANCE = new UserApiClient();

    private boolean loggedIn;

    public static UserApiClient getInstance() {
        return INSTANCE;
    }

    public void loginWithKakaoTalk(Context context, final Function2<OAuthToken, Throwable, Unit> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only whether an account is set matters; its id reaches neither the token nor the
                // user.
                if (Testing.userId == null) {
                    callback.invoke(null, new Exception("KakaoTalk login cancelled"));
                } else {
                    loggedIn = true;
                    callback.invoke(new OAuthToken(), null);
                }
            }
        });
    }

    public void me(final Function2<User, Throwable, Unit> callback) {
        // Login state is read when me is called, so a login still pending then gives the error.
        final boolean user = loggedIn;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!user) {
                    callback.invoke(null, new Exception("not logged in"));
                } else {
                    callback.invoke(new User(), null);
                }
            }
        });
    }

    /** For tests: the Kakao account on the device; null id: none. */
    public static class Testing {
        static String userId;

        public static void setAccount(String id) {
            Testing.userId = id;
        }
    }
}
