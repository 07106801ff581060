/*
 * Asks the user for an in-app rating and reports the outcome to an IPlayReviews listener. On API
 * levels below 22 it opens the app's store page instead and reports success at once. Otherwise it
 * chains two asynchronous tasks: it requests a ReviewInfo, and only when that succeeds does it
 * launch the review flow with it. A failure at either step calls reviewFail. A null activity or
 * listener makes the call return without any callback.
 */
package com.zaldenia.sdk;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.listener.IPlayReviews;

import logging.Logger;

/**
 * Description 游戏评分方法
 */
public class PlayReviewHelper {
    /**
     * 请求评论
     */
    public void requestReview(final Activity activity,final IPlayReviews iPlayReviews){

        if(null == iPlayReviews){
            return;
        }

        if(null == activity){
            return;
        }

        // LOLLIPOP_MR1 is API 22. Below it, success is reported as soon as the store page is
        // opened, whether or not the user rates.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Logger.log("playReviews success");
            IntentTool.doGooglePlayStoreUrl(activity,activity.getPackageName());
            iPlayReviews.reviewSuccess();
            return;
        }

        Logger.log("playReviews");
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {

            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // launchReviewFlow needs the ReviewInfo from the first task, so it can only
                    // run inside that task's success branch.
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Success means the review flow finished; it does not show whether the
                            // user actually submitted a review.
                            if (task.isSuccessful()) {
                                if (iPlayReviews != null) {
                                    Logger.log("playReviews success");
                                    iPlayReviews.reviewSuccess();
                                }
                            }else {
                                if (iPlayReviews != null) {
                                    Logger.log("playReviews fail");
                                    iPlayReviews.reviewFail();
                                }
                            }
                        }
                    });
                }else {
                // There was some problem, log or handle the error code.
                    if (iPlayReviews != null) {
                        Logger.log("playReviews fail");
                        iPlayReviews.reviewFail();
                    }
                }
            }
        });
    }
}
