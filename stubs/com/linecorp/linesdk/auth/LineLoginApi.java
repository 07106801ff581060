// Stand-in for LINE login (com.linecorp.linesdk.auth.LineLoginApi): no LINE account unless a test's
// own call sets one; the result the host passes back is that account, else a cancelled login.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

public class LineLoginApi {

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        // An intent with only this action, whereas the SDK's intent targets its own login screen.
        return new Intent(LineLoginApi.class.getName() + ".LOGIN");
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        // The intent is ignored; the test account is read at this call.
        return new LineLoginResult(Testing.userId, Testing.token);
    }

    /** For tests: the LINE account on the device; null id: none. */
    public static class Testing {
        static String userId;
        static String token;

        public static void setAccount(String id, String token) {
            Testing.userId = id;
            Testing.token = token;
        }
    }
}
