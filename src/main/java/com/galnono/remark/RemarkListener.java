package com.galnono.remark;

/**
 * onReady: a review can be shown; onComplete: the review flow has ended.
 */
public interface RemarkListener {
    void onReady();

    void onComplete();
}
