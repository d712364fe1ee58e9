/*
 * Wraps Firebase Remote Config behind the RemoteConfig interface and copies fetched values into ad
 * settings. The constructor sets up Firebase and loads XML defaults, and the getters read the
 * active values. fetch throttles itself by the time of the last successful fetch, kept in
 * AdPreference. When a fetch finishes, whether or not it succeeded, it reports each ConfigItem to
 * its logger, passes the ad rule to AdManager and stores the ad timeout, the click limits and the
 * ban time.
 */
package com.galnono.config;

import android.content.Context;

import app.ads.AdLog;
import app.ads.AdPreference;
import app.ads.TestMode;
import app.config.EventLogger;
import app.config.RemoteConfig;
import app.config.RemoteConfigManager;
import app.res.XmlResources;

import com.galnono.ad.AdManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

public class FirebaseConfig implements RemoteConfig {

    /**
     * Both statics are overwritten by each new instance, so the last one constructed wins.
     */
    public static Context appContext;
    public static boolean developerMode;
    /**
     * One key to report after each fetch, with a type code for getTypedValue and a logger that
     * receives the value; items without a logger are skipped.
     */
    public static class ConfigItem {
        public String key;
        public int type;
        public EventLogger callback;
    }
    public List<ConfigItem> configEntries = new ArrayList<>();
    public FirebaseRemoteConfig remoteConfig;


    /**
     * A null developerMode throws NullPointerException when it is unboxed for the settings
     * builder.
     */
    public FirebaseConfig(Context applicationContext, Boolean developerMode) {
        appContext = applicationContext;
        this.developerMode = developerMode;

        FirebaseApp.initializeApp(appContext);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        AdLog.error("FirebaseConfig", "FirebaseProxy enable");

        // set configs
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(developerMode)
                .build();

        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(XmlResources.remote_config_defaults);
    }

    @Override
    public String getString(String key) {
        return remoteConfig.getString(key);
    }

    @Override
    public Long getLong(String key) {
        return remoteConfig.getLong(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    // type: 0 string, 1 long, 2 double, 3 boolean, 4 byte array
    public final Object getTypedValue(String key, int type) {
        switch (type) {
            case 0:
                return remoteConfig.getString(key);
            case 1:
                return remoteConfig.getLong(key);
            case 2:
                return remoteConfig.getDouble(key);
            case 3:
                return remoteConfig.getBoolean(key);
            case 4:
                return remoteConfig.getByteArray(key);
            default:
                // Any other code yields null, and that null is then passed to the logger as the
                // value.
                return null;
        }
    }

    @Override
    public void setDefaults(int defaultsResId) {
        remoteConfig.setDefaults(defaultsResId);
    }

    public final long getFetchInterval() {
        // This is 60,000 ms (one minute) in test mode and 18,000,000 ms (five hours) otherwise.
        return TestMode.isTestMode() ? 60 * 1000 : 5 * 3600 * 1000;
    }

    @Override
    public void fetch() {

        // Only a successful fetch records its time, so after a failure the next call fetches again
        // at once, while a call four hours after a success returns here.
        if(System.currentTimeMillis() - (AdPreference.getInstance().getRemoteFetchTime()) < getFetchInterval()) {
            AdLog.error("FirebaseConfig", "no need fetch the config");
            return;
        }

        AdLog.debug("FirebaseConfig", "to fetch the new remote config");
        // A cache expiration of zero asks Firebase for fresh values every time, so the throttle
        // above is the only limit.
        remoteConfig.fetch(0)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        try {
                            boolean result = false;
                            if (task.isSuccessful()) {
                                // Activation comes first so that every read below sees the new
                                // values; after a failure, the reads see the previously active
                                // values or the defaults.
                                remoteConfig.activateFetched();
                                AdLog.error("FirebaseConfig", "fetch remote config succeed");
                                result = true;
                            }

                            for (ConfigItem configItem : configEntries) {
                                EventLogger logger = configItem.callback;
                                if (logger == null)
                                    continue;

                                // The loop also runs when the fetch failed, and then passes result
                                // as false.
                                logger.logEvent(configItem.key, configItem.type, getTypedValue(configItem.key, configItem.type), result);
                            }

                            // update ad rule specified by remote config
                            final String adRule = remoteConfig.getString(RemoteConfigManager.getAdSchemaName());
                            AdManager.getInstance().updateAdRule(adRule);

                            // store the ad limits from the remote config
                            int timeOutSec = (int) remoteConfig.getLong("Native_Ad_Timeout_Sec");
                            AdPreference.getInstance().setNativeAdTimeout(timeOutSec);

                            int invalidTime = (int) remoteConfig.getLong("Ad_Invalid_Click_Time_MS");
                            AdPreference.getInstance().setInvalidClickTime(invalidTime);

                            int adBanTime = (int) remoteConfig.getLong("Ad_Ban_Time_Hour");
                            // The stored hours become milliseconds in long arithmetic, so 2 hours
                            // gives 7,200,000 and large values do not overflow int.
                            AdPreference.getInstance().setAdBanTime(adBanTime * 3600L * 1000L);

                            int invalidThreshold = (int) remoteConfig.getLong("Ad_Invalid_Click_Threshold");
                            AdPreference.getInstance().setInvalidClickThreshold(invalidThreshold);

                            if(result) {
                                // The time is written last, so an exception in any earlier step
                                // leaves it unchanged and allows an immediate retry; the settings
                                // after the failing step are skipped for that run.
                                AdPreference.getInstance().setRemoteFetchTime(System.currentTimeMillis());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
