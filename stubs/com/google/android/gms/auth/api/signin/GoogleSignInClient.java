// Stand-in for Google Sign-In: the client that gives the sign-in intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.class.getName() + ".SIGN_IN");
    }

    // No session is kept by the stand-in, so there is nothing to clear.
    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
