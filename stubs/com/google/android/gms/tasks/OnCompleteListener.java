package com.google.android.gms.tasks;

/**
 * Stand-in for the gms tasks completion callback.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
