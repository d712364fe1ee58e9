/*
 * Checks under Robolectric that NativeUtils.verifyNative on a plain Activity finishes it and shows
 * the lib_piracy_notify string as a toast.
 */
package com.galnono.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.res.ids.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilsTest {

    @Test
    public void verifyNativeTellsTheUserAndFinishesTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeUtils.verifyNative(activity);
        assertTrue(activity.isFinishing());
        // ShadowToast keeps only the latest toast's text, so this holds only if verifyNative's
        // toast is the last one shown.
        assertEquals(activity.getString(StringIds.lib_piracy_notify), ShadowToast.getTextOfLatestToast());
    }
}
