/*
 * Turns activity lifecycle callbacks into app-wide foreground and background signals by counting
 * resumed activities. The first resume reports onFront, and the pause that brings the count back
 * to zero reports onBack. register stores a single listener and attaches the callbacks to the
 * application.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppLifecycleMonitor {
    public ForegroundListener listener;
    public interface ForegroundListener {
        void onFront();
        void onBack();
    }

    public Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        
        // Resumes minus pauses; moving between two activities usually pauses the old one before
        // resuming the new one, so the count passes through 0 and reports a back/front pair.
        public int resumedCount=0;
        
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }
        @Override
        public void onActivityDestroyed(Activity activity) {

        }
        @Override
        public void onActivityPaused(Activity activity) {
            resumedCount--;
            if(resumedCount == 0 && listener!=null) {
                listener.onBack();
            }
        }
        @Override
        public void onActivityResumed(Activity activity) {
            resumedCount++;
            if (resumedCount == 1 && listener!=null) {
                listener.onFront();
            }
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
        @Override
        public void onActivityStarted(Activity activity) {

        }
        @Override
        public void onActivityStopped(Activity activity) {

        }
    };

    public void register(Application application, ForegroundListener l) {
        // Replaces any earlier listener; the callbacks read the current one each time.
        this.listener = l;
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
