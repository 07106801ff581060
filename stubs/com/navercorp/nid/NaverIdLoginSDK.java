// Stand-in for Naver login (com.navercorp.nid.NaverIdLoginSDK): no Naver account unless a test's own
// call sets one. authenticate answers on the main thread: onSuccess with that account's token held,
// else onFailure (cancelled).
package com.navercorp.nid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.navercorp.nid.oauth.OAuthLoginCallback;

public class NaverIdLoginSDK {
    public static final NaverIdLoginSDK INSTANCE = new NaverIdLoginSDK();

    private String accessToken;
    private String userId;

    public void authenticate(Context context, final OAuthLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A failure leaves any earlier account's token and id in place; onError is never
                // called here.
                if (Testing.userId == null) {
                    callback.onFailure(0, "user_cancel");
                } else {
                    accessToken = Testing.token;
                    userId = Testing.userId;
                    callback.onSuccess();
                }
            }
        });
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The id of the account that authenticated, for the profile call; null before. */
    public String getUserId() {
        return userId;
    }

    /** For tests: the Naver account on the device; null id: none. */
    public static class Testing {
        static String userId;
        static String token;

        public static void setAccount(String id, String token) {
            Testing.userId = id;
            Testing.token = token;
        }
    }
}
