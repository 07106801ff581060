// Stand-in for Google UMP: the consent state. Once updated it says consent is not required, so ads
// may be requested. Test-only Testing.failNextUpdate(): the next update fails (offline).
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private boolean updated;

    /**
     * The activity and params are ignored here.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener success,
                                         final OnConsentInfoUpdateFailureListener failure) {
        // The flag is read and cleared when the call is made, not when the posted answer runs, so
        // one failNextUpdate fails exactly one call.
        final boolean fail = Testing.failNextUpdate;
        Testing.failNextUpdate = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    failure.onConsentInfoUpdateFailure(new FormError(2, "network error"));
                    return;
                }
                updated = true;
                success.onConsentInfoUpdateSuccess();
            }
        });
    }

    /**
     * True only after a successful update in this process, whatever the params; UMP bases it on
     * the stored consent status.
     */
    public boolean canRequestAds() {
        return updated;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** For tests: the next consent info update fails. */
    public static class Testing {
        static boolean failNextUpdate;

        public static void failNextUpdate() {
            failNextUpdate = true;
        }
    }
}
