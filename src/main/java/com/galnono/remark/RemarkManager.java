/*
 * A singleton, created lazily, that forwards review calls to a RemarkProxy: PlayRemark when it can
 * be built, RemarkDummyProxy otherwise.
 */
package com.galnono.remark;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;

public class RemarkManager {
    public RemarkProxy mRemarkProxy;
    public static RemarkManager instance;

    public static RemarkManager getInstance() {
        // The instance is created on the first call.
        if (instance == null)
            instance = new RemarkManager();
        return instance;
    }

    public RemarkManager() {
        try {
            // Loading by name means that if the class cannot be found or constructed, the
            // exception is caught and the proxy stays null, so the fallback below applies.
            Class cls = Class.forName("com.galnono.remark.PlayRemark");
            if (null != cls) {
                Constructor c = cls.getDeclaredConstructor();
                c.setAccessible(true);
                mRemarkProxy = (RemarkProxy) c.newInstance();
            }
        } catch (Exception e) {
        }
        if (mRemarkProxy == null)
            mRemarkProxy = new RemarkDummyProxy();
    }

    public void checkReady(Context context) {
        // The constructor always sets a proxy, so these checks matter only if the public field is
        // cleared later.
        if (mRemarkProxy == null)
            return;

        mRemarkProxy.checkReady(context);
    }

    public void remark(Activity activity) {
        if (mRemarkProxy == null)
            return;

        mRemarkProxy.remark(activity);
    }

    public void setRemarkListener(RemarkListener listener) {
        if (mRemarkProxy == null)
            return;

        mRemarkProxy.setRemarkListener(listener);
    }
}
