package com.galnono.android.game.checkers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: App and CheckerActivity from the manifest, the start-up run on the main looper, then
 * what is on screen printed and drawn into target/checkers.png. Run with
 * mvn -q test -Dtest=StartCheckers (the name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartCheckers {

    @Test
    public void start() throws Exception {
        CheckerActivity activity = Robolectric.buildActivity(CheckerActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " " + screen.getWidth() + "x" + screen.getHeight());
        // Every other window (the dialogs) is drawn centred on top and its texts printed.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (View window : windows) {
            if (window == screen || window.getVisibility() != View.VISIBLE) {
                continue;
            }
            System.out.println("Dialog showing:");
            printTexts(window, false);
            int save = canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        File out = new File("target/checkers.png");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screen written to " + out.getAbsolutePath());
    }

    /**
     * Prints the visible texts of a window; a text inside a clickable view is a button.
     */
    private static void printTexts(View view, boolean inButton) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        inButton |= view.isClickable();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + (inButton ? "[button] " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), inButton);
            }
        }
    }
}
