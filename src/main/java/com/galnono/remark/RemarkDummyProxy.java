package com.galnono.remark;

import android.app.Activity;
import android.content.Context;

/**
 * Used when no review service can be built: never ready, shows nothing.
 */
public class RemarkDummyProxy implements RemarkProxy {

    @Override
    public void checkReady(Context context) {
    }

    @Override
    public void remark(Activity activity) {
    }

    @Override
    public void setRemarkListener(RemarkListener listener) {
    }
}
