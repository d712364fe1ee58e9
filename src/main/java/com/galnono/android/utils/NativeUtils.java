/*
 * Loads a native library once, when the class is first used. Failure is reported through
 * ActivityUtil.handleFailure when the library did not load, when check throws, or when onResult
 * receives a nonzero result.
 */
package com.galnono.android.utils;

import android.content.Context;
import android.util.Log;

import app.shared.util.ActivityUtil;

public class NativeUtils {
    public static boolean libraryLoaded = false;

    static {
        try {
            // Throwable is caught so that an UnsatisfiedLinkError leaves libraryLoaded false
            // instead of failing class initialization.
            System.loadLibrary("fvutils");
            libraryLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void verifyNative(Context context) {
        if (!libraryLoaded) {
            ActivityUtil.handleFailure(context);
        } else {
            boolean ret = false;
            try {
                // The returned int is ignored here; only an exception counts as failure.
                check(context);
                ret = true;
            } catch (Throwable ignored) {
            }
            if (!ret)
                ActivityUtil.handleFailure(context);
        }
    }

    public static native int check(Context context);

    public static void onResult(Context context, int result) {
        Log.e("NativeUtils", "onResult " + result);
        if (result != 0)
            ActivityUtil.handleFailure(context);
    }
}
