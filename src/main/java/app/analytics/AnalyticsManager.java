/*
 * Routes analytics calls to a single delegate chosen on first use: a proxy class loaded by
 * reflection when it is present, otherwise DummyAnalyticsProxy. init must store the context before
 * getInstance is called. The static context, testMode and appKey are read only once, when the
 * singleton is built.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Constructor;

public class AnalyticsManager implements AnalyticsProxy {

    public static boolean testMode;
    public static Context context;
    public static String appKey;

    public static AnalyticsManager instance;
    public AnalyticsProxy delegate;

    public AnalyticsManager() {
        // Use the Firebase proxy when it is bundled, otherwise fall back to a no-op proxy.
        try {
            // If the class is absent or its (Context, Boolean, String) constructor fails, the
            // exception is printed and delegate stays null, which triggers the fallback below.
            Class<?> clazz = Class.forName("com.galnono.analytics.FirebaseProxy");
            if (clazz != null) {
                Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class, Boolean.class, String.class);
                constructor.setAccessible(true);
                delegate = (AnalyticsProxy) constructor.newInstance(context, testMode, appKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (delegate == null) {
            delegate = new DummyAnalyticsProxy(context);
        }
    }

    public static void init(Context context, boolean test) {
        AnalyticsManager.context = context;
        testMode = test;
    }

    public static AnalyticsManager getInstance() {
        // Calling init again after the instance exists changes the statics but does not rebuild
        // the delegate.
        if (context == null ) throw new RuntimeException("must call init first");
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }


    @Override
    public void logEvent(String name, Bundle bundle) {
        // The constructor always sets delegate, so this check only matters if the public field is
        // changed later.
        if (delegate != null)
            delegate.logEvent(name, bundle);
    }

    @Override
    public void setActivity(Activity activity) {
        if (delegate != null)
            delegate.setActivity(activity);
    }

    @Override
    public void onPause() {
        if (delegate != null)
            delegate.onPause();
    }

    @Override
    public void onResume() {
        if (delegate != null)
            delegate.onResume();
    }
}
