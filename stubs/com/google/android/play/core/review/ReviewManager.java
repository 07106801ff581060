// Stand-in for Play In-App Review: the request and the review flow both complete (as on Play, the
// result does not say whether the user rated).
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {

    /**
     * Completes at once and never fails here, while Play makes a service call that can fail.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    /**
     * Shows nothing and completes at once; Play may show a review card.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forResult(null);
    }
}
