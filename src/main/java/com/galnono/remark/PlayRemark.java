/*
 * Drives the Google Play in-app review flow. checkReady creates the ReviewManager and requests a
 * ReviewInfo asynchronously; on success it stores the info and calls onReady. remark then launches
 * the flow with the stored info and calls onComplete when the flow task finishes, whether or not
 * it succeeded. A listener set after checkReady's request completes misses that onReady.
 */
package com.galnono.remark;

import android.app.Activity;
import android.content.Context;

import app.ads.AdLog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class PlayRemark implements RemarkProxy {

    public static final String TAG = "PlayRemark";

    public ReviewManager mReviewManager;
    public ReviewInfo mReviewInfo;
    public RemarkListener mListener;

    public PlayRemark() {
    }

    @Override
    public void checkReady(Context context) {
        mReviewManager = ReviewManagerFactory.create(context);

        AdLog.error(TAG, "to check ready");
        Task<ReviewInfo> request = mReviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    mReviewInfo = task.getResult();
                    if (mListener != null)
                        mListener.onReady();
                } else {
                    // A failed request clears the info without notifying the listener.
                    mReviewInfo = null;
                }
            }
        });
    }

    @Override
    public void remark(Activity activity) {
        AdLog.error(TAG, "to remark");
        // checkReady must run first, because that is where mReviewManager is created.
        Task<Void> flow = mReviewManager.launchReviewFlow(activity, mReviewInfo);
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (mListener != null)
                    mListener.onComplete();
            }
        });
    }

    @Override
    public void setRemarkListener(RemarkListener listener) {
        mListener = listener;
    }
}
