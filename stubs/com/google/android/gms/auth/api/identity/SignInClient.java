// Stand-in for Google One Tap: offers the device's Google account (GoogleSignIn.Testing); with none
// the request fails, and a result with no account is a cancelled sign-in.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class SignInClient {
    private final Activity activity;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        // The device's Google account, if a test set one.
        if (!GoogleSignIn.getSignedInAccountFromIntent(null).isSuccessful()) {
            return Task.forException(new ApiException(CommonStatusCodes.CANCELED, "no matching credential"));
        }
        Intent intent = new Intent(SignInClient.class.getName() + ".ONE_TAP");
        return Task.forResult(new BeginSignInResult(
                PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE)));
    }

    /**
     * The intent is not read: the credential comes from GoogleSignIn.Testing, so a null intent
     * still succeeds when an account is set.
     */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
        return new SignInCredential(account.getId(), account.getIdToken());
    }
}
