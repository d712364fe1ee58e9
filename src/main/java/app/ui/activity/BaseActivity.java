/*
 * Base activity that runs ResourcesHelper.init first, makes the window full screen and applies the
 * WindowUtil style before the framework's own onCreate, then starts ActivityUtil.clean on a new
 * thread. getResources hands out whatever ResourcesHelper.wrap returns for the framework
 * resources.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import app.shared.util.ActivityUtil;
import app.shared.util.WindowUtil;
import app.shared.view.ResourcesHelper;

public abstract class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ResourcesHelper.init();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowUtil.applyWindowStyle(getWindow());
        super.onCreate(savedInstanceState);
        cleanupAsync(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The thread is started and never joined, so clean runs alongside the rest of the activity's
     * start-up rather than before it.
     */
    public static void cleanupAsync(final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                ActivityUtil.clean(activity);
            }
        }.start();
    }

    @Override
    public Resources getResources() {
        return ResourcesHelper.wrap(super.getResources());
    }
}
