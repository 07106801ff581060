// Stand-in for the LINE SDK: the result of a login.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineCredential lineCredential;
    private final LineApiError errorData;

    LineLoginResult(String userId, String token) {
        // A set id with a null token still succeeds, with a credential whose token string is null.
        if (userId == null) {
            responseCode = LineApiResponseCode.CANCEL;
            lineProfile = null;
            lineCredential = null;
            errorData = new LineApiError("login cancelled");
        } else {
            responseCode = LineApiResponseCode.SUCCESS;
            lineProfile = new LineProfile(userId);
            lineCredential = new LineCredential(new LineAccessToken(token));
            errorData = null;
        }
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
    }

    public LineApiError getErrorData() {
        return errorData;
    }
}
