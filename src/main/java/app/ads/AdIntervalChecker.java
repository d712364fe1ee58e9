/*
 * Enforces a minimum gap between closing an ad and showing the same slot again. recordClose stores
 * the close time when the slot's stored interval is positive, and it posts a timer for that
 * interval. canShow blocks while the interval has not yet passed since that time. When the timer
 * fires it clears the record, then either requests an ad for the slot or announces the one already
 * loaded.
 */
package app.ads;

import com.galnono.ad.AdManager;
import com.galnono.ad.adproxy.AdProxy;

import java.util.HashMap;

public class AdIntervalChecker {
    public static AdIntervalChecker instance;
    public HashMap<String, Long> lastCloseTimes = new HashMap<>();

    /**
     * Returns "_" plus the slot id, so slot 3 gives "_3"; slotType is not used, so slot types that
     * share an id share one record.
     */
    public final String suffix(int slotType, int slotId) {
        return "_" + slotId;
    }

    private String buildKey(int slotType, int slotId) {
        // Produces the same key as suffix; the timer uses it to remove the record that recordClose
        // wrote.
        return suffix(slotType, slotId);
    }

    public static AdIntervalChecker getInstance() {
        if (instance == null) {
            instance = new AdIntervalChecker();
        }

        return instance;
    }

    public AdIntervalChecker() {}

    public void recordClose(AdProxy proxy, final int slotType, final int slotId) {
        try {
            // An interval of 0, the stored default, records nothing and starts no timer, so
            // canShow then allows the slot.
            final long interval = AdPreference.getInstance().getInterval(slotType, slotId);
            if (interval > 0) {
                AdLog.error("AdIntervalChecker", "record ad close " + slotType + ", " + slotId + ", " + interval);
                lastCloseTimes.put(suffix(slotType, slotId), System.currentTimeMillis());
                TestMode.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lastCloseTimes.remove(buildKey(slotType, slotId));
                            AdLog.error("AdIntervalChecker", "timer run reload " + slotType + ", " + slotId);
                            // After the gap, a missing ad is requested, while an ad that is
                            // already loaded is reported again through onAdLoaded.
                            if (!AdManager.getInstance().isAdLoaded(slotType, slotId)) {
                                AdManager.getInstance().loadAd(slotType, slotId);
                            } else {
                                AdManager.getInstance().onAdLoaded(slotType, slotId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, interval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean canShow(int slotType, int slotId) {
        try {
            String key = suffix(slotType, slotId);
            // With no recorded close for this key, the slot may show.
            if (lastCloseTimes.containsKey(key)) {
                long lastTime = lastCloseTimes.get(key);
                // The interval is read again here, so a changed setting applies to a close already
                // recorded.
                long interval = AdPreference.getInstance().getInterval(slotType, slotId);
                // Strictly greater: with an interval of 30000 and a close at 100000, now=120000 is
                // blocked and now=130001 is allowed.
                if (System.currentTimeMillis() - lastTime > interval) {
                    return true;
                }
                AdLog.error("AdIntervalChecker", "canShowNow block interval " + interval + ", lastTime " + lastTime + ", now " + System.currentTimeMillis());
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
