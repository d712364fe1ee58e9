/*
 * Persists ad settings and counters in the private SharedPreferences file named by prefsName. init
 * must store a Context before the first getInstance, which otherwise throws, and the singleton
 * opens the file once in its constructor. Global settings use fixed keys, per-slot values use
 * buildKey's "type_id_name" keys, and ban timestamps get one key per proxy type. Every setter
 * writes synchronously with commit, and each getter supplies its own default when the key is
 * absent.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class AdPreference {
    public static String prefsName = "AdPreference";
    public static String keyBlockHour = "ad_block_hour";
    public static String keyBlockMinutes = "ad_block_minutes";
    public static String keyInitTime = "ad_init_time";
    public static String keyInitProb = "ad_init_prob";
    public static String keyInvalidClickTime = "invalid_click_time";
    public static String keyInvalidClickCount = "invalid_click_count";
    public static String keyInvalidClickThreshold = "invalid_click_threshold";
    public static String keyNativeTimeout = "native_ad_timeout";
    public static String keyPlayingTime = "playing_time";
    public static String keyRestoreVersion = "restore_version";
    public static String keyAdBanTime = "ad_ban_time";
    public static String keyRemoteFetchTime = "remote_fetch_time";
    public static String keyAdBanTimestamp = "ad_ban_timestamp";
    public static String keyAdRemoved = "ad_removed";

    public static AdPreference instance;
    public static Context context;
    public SharedPreferences prefs;

    public static void init(Context c) {
        // Only the context is stored; once the instance exists, a later init does not reopen the
        // file.
        context = c;
    }

    public static AdPreference getInstance() {
        if (context == null) {
            throw new RuntimeException("must call init first");
        }

        if (instance == null) {
            instance = new AdPreference();
        }

        return instance;
    }

    public AdPreference() {
        // Reads the static context, so this depends on init having run.
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Example: slot type 2, slot id 5, "interval" gives "2_5_interval".
     */
    public final String buildKey(int slotType, int slotId, String keyStr) {
        return slotType + "_" + slotId + "_" + keyStr;
    }

    public void setInitProbDone() {
        prefs.edit().putBoolean(keyInitProb, true).commit();
    }

    public boolean isInitProbDone() {
        return prefs.getBoolean(keyInitProb, false);
    }

    public void setInitTime(long v) {
        prefs.edit().putLong(keyInitTime, v).commit();
    }

    public long getInitTime() {
        return prefs.getLong(keyInitTime, 0);
    }

    public void setRestoreVersion(long version) {
        prefs.edit().putLong(keyRestoreVersion, version).commit();
    }

    public long getRestoreVersion() {
        return prefs.getLong(keyRestoreVersion, 0);
    }

    public void setInterval(int slotType, int slotId, long interval) {
        // Negative intervals are ignored; 0 can be stored and means no gap in AdIntervalChecker.
        if (interval < 0)
            return;
        prefs.edit().putLong(buildKey(slotType, slotId ,"interval"), interval).commit();
    }

    public long getInterval(int slotType, int slotId) {
        return prefs.getLong(buildKey(slotType, slotId, "interval"), 0);
    }

    public void setBlockHour(long v) {
        prefs.edit().putLong(keyBlockHour, v).commit();
    }

    public long getBlockHour() {
        return prefs.getLong(keyBlockHour, 2);
    }

    public void setBlockMinutes(long v) {
        prefs.edit().putLong(keyBlockMinutes, v).commit();
    }

    public long getBlockMinutes() {
        return prefs.getLong(keyBlockMinutes, 0);
    }

    public void setInvalidClickThreshold(long v) {
        // Non-positive values are ignored, so the stored threshold stays at least 1.
        if (v <= 0)
            return;
        prefs.edit().putLong(keyInvalidClickThreshold, v).commit();
    }

    public long getInvalidClickThreshold() {
        // With the default of 1, a single quick return is enough to ban.
        return prefs.getLong(keyInvalidClickThreshold, 1);
    }

    public void setInvalidClickTime(long v) {
        prefs.edit().putLong(keyInvalidClickTime, v).commit();
    }

    public long getInvalidClickTime() {
        // The default window is 1500 ms; AdInvalidClickMonitor counts returns faster than this.
        return prefs.getLong(keyInvalidClickTime, 1500);
    }

    public void setInvalidClickCount(long v) {
        prefs.edit().putLong(keyInvalidClickCount, v).commit();
    }

    public long getInvalidClickCount() {
        return prefs.getLong(keyInvalidClickCount, 0);
    }

    public void setWeight(int slotType, int slotId, float weight) {
        // Negative weights are ignored; the getter returns 0.5 when none is stored.
        if (weight < 0) {
            return;
        }
        String key = buildKey(slotType, slotId, "weight");
        prefs.edit().putFloat(key, weight).commit();
    }

    public float getWeight(int slotType, int slotId) {
        return prefs.getFloat(buildKey(slotType, slotId, "weight"), 0.5f);
    }

    public void setPriority(int slotType, int slotId, String priority) {
        // Null is ignored, and the getter returns null when nothing is stored.
        if (priority == null) {
            return;
        }

        String key = buildKey(slotType, slotId, "priority");
        prefs.edit().putString(key, priority).commit();
    }

    public String getPriority(int slotType, int slotId) {
        return prefs.getString(buildKey(slotType, slotId, "priority"), null);
    }

    public void setAdRemoved(boolean removed) {
        prefs.edit().putBoolean(keyAdRemoved, removed).commit();
    }

    public boolean isAdRemoved() {
        return prefs.getBoolean(keyAdRemoved, false);
    }

    public void setAdBanTime(long v) {
        AdLog.error("AdPreference", "setAdBanTime " + v);
        prefs.edit().putLong(keyAdBanTime, v).commit();
    }

    public long getAdBanTime() {
        // 12 * 3600 * 1000 = 43200000 ms, 12 hours.
        return prefs.getLong(keyAdBanTime, 12 * 3600 * 1000);
    }

    public void setPlayingTime(long v) {
        prefs.edit().putLong(keyPlayingTime, v).commit();
    }

    public long getPlayingTime() {
        return prefs.getLong(keyPlayingTime, 0);
    }

    public void setNativeAdTimeout(int v) {
        // Non-positive values are ignored; the getter returns 300 when none is stored.
        if (v <= 0) {
            return;
        }
        prefs.edit().putInt(keyNativeTimeout, v).commit();
    }

    public int getNativeAdTimeout() {
        return prefs.getInt(keyNativeTimeout, 300);
    }

    public void setProxyAdBanTimestamp(int type, long v) {
        AdLog.error("AdPreference", "setProxyAdBanTimestamp " + v + ", proxyType " + type);
        // Example: proxy type 1 is stored under "ad_ban_timestamp_1".
        prefs.edit().putLong(keyAdBanTimestamp + "_" + type, v).commit();
    }

    public long getProxyAdBanTimestamp(int type) {
        return prefs.getLong(keyAdBanTimestamp + "_" + type, 0);
    }

    public void setRemoteFetchTime(long v) {
        prefs.edit().putLong(keyRemoteFetchTime, v).commit();
    }

    public long getRemoteFetchTime() {
        return prefs.getLong(keyRemoteFetchTime, 0);
    }

    public void setCurrentValue(int slotType, int slotId, float v) {
        prefs.edit().putFloat(buildKey(slotType, slotId, "cur"), v).commit();
    }

    public void setInitValue(int slotType, int slotId, float v) {
        prefs.edit().putFloat(buildKey(slotType, slotId, "init"), v).commit();
    }

    public void setIncrement(int slotType, int slotId, float v) {
        prefs.edit().putFloat(buildKey(slotType, slotId, "inc"), v).commit();
    }

    /**
     * Removes every key ending in "_cur", which includes each slot's current value from
     * setCurrentValue, so getCurrentValue then falls back to the init value.
     */
    public void clearCurrentValues() {
        try {
            Map<String, ?> all = prefs.getAll();
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : all.keySet()) {
                if (key.endsWith("_cur")) {
                    editor.remove(key);
                }
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float getCurrentValue(int slotType, int slotId) {
        // An unset current value falls back to the stored init value, which itself defaults to 0.
        return prefs.getFloat(buildKey(slotType, slotId, "cur"), getInitValue(slotType, slotId));
    }

    public float getInitValue(int slotType, int slotId) {
        return prefs.getFloat(buildKey(slotType, slotId, "init"), 0);
    }

    public float getIncrement(int slotType, int slotId) {
        return prefs.getFloat(buildKey(slotType, slotId, "inc"), 0);
    }
}
