/*
 * Keeps one pending reload timer for each (proxy type, slot type, slot id) of rewarded and
 * interstitial ads. When such an ad loads, schedule posts an ExpireTask to run an hour later, and
 * it replaces any earlier pending timer for the same key. When the task fires, it drops its map
 * entry and asks its proxy to load a fresh ad for that slot. The tasks map is shared by the outer
 * instance and its inner tasks, and cancelAll removes every pending callback and clears the
 * singleton reference.
 */
package app.ads;

import com.galnono.ad.AbsProductBaseAd;
import com.galnono.ad.adproxy.AdProxy;

import java.util.HashMap;

public class AdExpireHandler {
    /**
     * Created lazily by getInstance; cancelAll sets it back to null, so the next getInstance
     * builds a new handler with an empty map.
     */
    public static AdExpireHandler instance;

    public AdExpireHandler() {}

    public static AdExpireHandler getInstance() {
        if (instance == null) {
            instance = new AdExpireHandler();
        }

        return instance;
    }

    /**
     * Keyed by buildKey and holding at most one task per key, so scheduling again restarts a timer
     * rather than stacking a second one.
     */
    public HashMap<String, ExpireTask> tasks = new HashMap<>();

    public void schedule(AdProxy proxy, int slotType, int slotId) {
        try {
            // Other slot types return here and get no expiry timer.
            if (slotType != AbsProductBaseAd.AD_TYPE_REWARDED && slotType != AbsProductBaseAd.AD_TYPE_INTERSTITIAL) {
                return;
            }

            AdLog.error("AdExpireHandler", "onAdLoaded " + proxy.getName() + "， " + slotType + ", " + slotId);
            String key = buildKey(proxy, slotType, slotId);
            ExpireTask task = tasks.get(key);
            if (task == null) {
                task = new ExpireTask(proxy, slotType, slotId);
                AdLog.error("AdExpireHandler", "create new Runnable");
            } else {
                // The existing task is reused, but its pending post is removed first so the hour
                // restarts from this load and the task runs once, not twice.
                TestMode.getHandler().removeCallbacks(task);
                AdLog.error("AdExpireHandler", "reset handler");
            }
            tasks.put(key, task);
            // 3600000 ms is 60 minutes after the most recent load of this slot.
            TestMode.getHandler().postDelayed(task, 3600000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAll() {
        try {
            // Only the static reference is dropped here; this object's map is emptied by the loop
            // and the clear below.
            instance = null;
            for (Runnable task : tasks.values()) {
                TestMode.getHandler().removeCallbacks(task);
            }
            tasks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String makeKey(AdProxy proxy, int slotType, int slotId) {
        return buildKey(proxy, slotType, slotId);
    }

    /**
     * Example: proxy type 1, slot type 2, slot id 5 gives "1_2_5"; the proxy's name is not part of
     * the key.
     */
    public static String buildKey(AdProxy proxy, int slotType, int slotId) {
        return proxy.getProxyType() + "_" + slotType + "_" + slotId;
    }

    /**
     * Non-static inner class, so run can reach the outer handler's tasks map.
     */
    public class ExpireTask implements Runnable {
        public AdProxy proxy;
        public int slotType;
        public int slotId;

        public ExpireTask(AdProxy proxy, int slotType, int slotId) {
            this.proxy = proxy;
            this.slotType = slotType;
            this.slotId = slotId;
        }

        @Override
        public void run() {
            try {
                String key = makeKey(proxy, slotType, slotId);
                // Removing the entry before reloading means a later schedule for this key creates
                // a new task instead of finding this one.
                tasks.remove(key);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A separate try block, so a failure while removing the entry still lets the reload
            // run.
            try {
                if (proxy != null) {
                    AdLog.error("AdExpireHandler", "expire to reload " + proxy.getName() + ", " + slotType + ", " + slotId);
                    proxy.loadAd(slotType, slotId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
