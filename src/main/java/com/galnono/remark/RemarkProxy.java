package com.galnono.remark;

import android.app.Activity;
import android.content.Context;

/**
 * An in-app review service: checkReady asks for a review, remark shows it.
 */
public interface RemarkProxy {
    void checkReady(Context context);

    void remark(Activity activity);

    void setRemarkListener(RemarkListener listener);
}
