// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn): no Google account
// on this device unless a test's own call sets one; the sign-in result (read from the result intent
// the host passes back) is that account, else a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent and its result are never read; with a test account set, even a null intent
        // succeeds.
        if (Testing.id == null) {
            return Task.forException(new ApiException(CommonStatusCodes.CANCELED, "sign-in cancelled"));
        }
        return Task.forResult(new GoogleSignInAccount(Testing.id, Testing.token));
    }

    /** For tests: the Google account on the device (also used by One Tap); null id: none. */
    public static class Testing {
        static String id;
        static String token;

        public static void setAccount(String id, String token) {
            Testing.id = id;
            Testing.token = token;
        }
    }
}
