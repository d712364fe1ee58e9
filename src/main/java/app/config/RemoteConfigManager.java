/*
 * Wraps one RemoteConfig chosen at construction and forwards every lookup, fetch and setDefaults
 * call to it. init must run first: getInstance throws until appContext is set. The constructor
 * passes appContext and debugEnabled to a config class loaded by name, and falls back to
 * DummyRemoteConfig when loading fails. Values given to init after the instance exists never reach
 * the config that is already built.
 */
package app.config;

import android.content.Context;

import app.ads.TestMode;

import java.lang.reflect.Constructor;

public class RemoteConfigManager implements RemoteConfig {
    public static RemoteConfigManager instance;

    public RemoteConfig config;

    public static Context appContext;
    public static boolean debugEnabled;

    public RemoteConfigManager() {
        try {
            Class clazz = Class.forName("com.galnono.config.FirebaseConfig");
            if (clazz != null) {
                Constructor constructor = clazz.getDeclaredConstructor(Context.class, Boolean.class);
                constructor.setAccessible(true);
                Object[] args = new Object[2];
                args[0] = appContext;
                // debugEnabled is boxed to Boolean to match the (Context, Boolean) signature of
                // the looked-up constructor.
                args[1] = debugEnabled;
                config = (RemoteConfig) constructor.newInstance(args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (config == null) {
            config = new DummyRemoteConfig();
        }
    }

    public static void init(Context context, boolean debug) {
        appContext = context;
        debugEnabled = debug;
    }

    public static RemoteConfigManager getInstance() {
        if (appContext == null) {
            throw new RuntimeException("must call init first");
        }

        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }


    /**
     * Returns only a key name for lookups; test mode switches it, so test and live runs read
     * different config entries.
     */
    public static String getAdSchemaName() {
        return TestMode.isEnabled() ? "ad_schema_test" : "ad_schema3";
    }

    @Override
    public String getString(String key) {
        return config.getString(key);
    }

    @Override
    public void fetch() {
        config.fetch();
    }

    @Override
    public boolean getBoolean(String key) {
        return config.getBoolean(key);
    }

    @Override
    public void setDefaults(int defaultsResId) {
        config.setDefaults(defaultsResId);
    }

    @Override
    public Long getLong(String key) {
        return config.getLong(key);
    }
}
