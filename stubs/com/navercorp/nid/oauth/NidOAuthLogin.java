// Stand-in for Naver login: the profile call for the authenticated account, answered on the main
// thread; with no authenticated account it fails.
package com.navercorp.nid.oauth;

import android.os.Handler;
import android.os.Looper;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.profile.NidProfileCallback;
import com.navercorp.nid.profile.data.NidProfileResponse;

public class NidOAuthLogin {

    public void callProfileApi(final NidProfileCallback<NidProfileResponse> callback) {
        // The id is read when the call is made, so an authenticate still pending then gives the
        // 401 failure.
        final String userId = NaverIdLoginSDK.INSTANCE.getUserId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onFailure(401, "not authenticated");
                } else {
                    callback.onSuccess(new NidProfileResponse("success", userId));
                }
            }
        });
    }
}
