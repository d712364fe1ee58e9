/*
 * Detects quick returns to the app after an ADMOB rewarded or interstitial ad has sent the user
 * away, and bans that proxy type once such returns reach a stored threshold. The ad callbacks
 * record the current ad in static fields. start registers an AppLifecycleMonitor whose onBack
 * stamps backTime while an ad is open, and whose onFront compares the time away with the stored
 * invalid-click window and raises or lowers a persisted counter. Reaching the threshold calls
 * banAd, which stores a ban timestamp and logs an event. isBanned later enables or disables the
 * proxy depending on whether the ban time has passed.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galnono.ad.AbsProductBaseAd;
import com.galnono.ad.AdManager;
import com.galnono.ad.adproxy.AdProxy;

import app.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

public class AdInvalidClickMonitor {
    public static AppLifecycleMonitor lifecycle;
    public static AdProxy currentAd;
    /**
     * These static fields describe the ad opened most recently and are read later by the
     * leave-back and ban reports.
     */
    public static int currentSlotType, currentSlotId;
    public static boolean clicked;
    public static boolean adOpen;
    /**
     * 0 means no leave is being timed; onBack sets it only while an ad is open, and onFront resets
     * it after judging the return.
     */
    public static long backTime;
    /**
     * Guarded by synchronizing on the list itself, both in addListener and in both dispatch loops.
     */
    public static List<AppLifecycleMonitor.ForegroundListener> listeners = new ArrayList<>();

    public static void addListener(AppLifecycleMonitor.ForegroundListener listener) {
        synchronized (listeners) {
            // A listener already present is not added again.
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public static void onAdOpened(AdProxy proxy, int slotType, int slotId) {
        if (proxy.getProxyType() != AbsProductBaseAd.PROXY_TYPE_ADMOB)
            return;

        AdLog.error("AdInvalidClickMonitor", "onAdOpened " + slotType);
        if (slotType == AbsProductBaseAd.AD_TYPE_REWARDED || slotType == AbsProductBaseAd.AD_TYPE_INTERSTITIAL) {
            adOpen = true;
            currentAd = proxy;
            currentSlotType = slotType;
            currentSlotId = slotId;
            // A new open resets the click flag and leave time, so the reports describe only this
            // ad.
            clicked = false;
            backTime = 0;
        }
    }

    public static void onAdClosed(AdProxy proxy, int slotType, int slotId) {
        if (proxy.getProxyType() != AbsProductBaseAd.PROXY_TYPE_ADMOB)
            return;

        AdLog.error("AdInvalidClickMonitor", "onAdClosed " + slotType);
        if (slotType == AbsProductBaseAd.AD_TYPE_REWARDED || slotType == AbsProductBaseAd.AD_TYPE_INTERSTITIAL) {
            // Clearing adOpen stops onBack from timing later leaves; the other fields are kept for
            // reports that follow.
            adOpen = false;
        }
    }

    public static void onLeftApplication(AdProxy proxy, int slotType, int slotId) {
        if (proxy.getProxyType() != AbsProductBaseAd.PROXY_TYPE_ADMOB)
            return;

        AdLog.error("AdInvalidClickMonitor", "onALeftApplication " + slotType);
        // The proxy is already known to be ADMOB here, so a rewarded ad leaving the app returns
        // early and only interstitials set clicked.
        if (proxy.getProxyType() == AbsProductBaseAd.PROXY_TYPE_ADMOB && slotType == AbsProductBaseAd.AD_TYPE_REWARDED) {
            return;
        }

        if (slotType == AbsProductBaseAd.AD_TYPE_REWARDED || slotType == AbsProductBaseAd.AD_TYPE_INTERSTITIAL) {
            clicked = true;
        }
    }

    public static void start(Context context) {
        // Activity callbacks can only be registered on an Application; any other context leaves
        // monitoring off.
        if (!(context instanceof Application)) {
            return;
        }

        lifecycle = new AppLifecycleMonitor();
        lifecycle.register((Application) context, new AppLifecycleMonitor.ForegroundListener() {
            @Override
            public void onFront() {
                // Only a return from a leave that was timed while an ad was open is judged and
                // reported.
                if (getBackTime() > 0) {
                    // back to app:
                    AdLog.error("AdInvalidClickMonitor", "Application  is onFront");
                    long diff = System.currentTimeMillis() - getBackTime();
                    AdLog.error("AdInvalidClickMonitor", "back time " + diff);
                    // Example with the defaults (window 1500 ms, threshold 1): a return after 800
                    // ms gives c = 0 + 1 = 1 >= 1, so banAd runs and the count is stored as 0. A
                    // return after 4000 ms lowers a positive count by one.
                    if (diff < AdPreference.getInstance().getInvalidClickTime()) {
                        long c = AdPreference.getInstance().getInvalidClickCount() + 1;
                        if (c >= AdPreference.getInstance().getInvalidClickThreshold()) {
                            // The count restarts after a ban, so another full threshold of quick
                            // returns is needed to trigger again.
                            c = 0;
                            triggerBan();
                        } else {
                            AdLog.error("AdInvalidClickMonitor", "increase " + c);
                        }
                        AdPreference.getInstance().setInvalidClickCount(c);
                    } else {
                        long c = AdPreference.getInstance().getInvalidClickCount();
                        if (c > 0) {
                            c--;
                            AdPreference.getInstance().setInvalidClickCount(c);
                            AdLog.error("AdInvalidClickMonitor", "decrease " + c);
                        }
                    }
                    // Each timed return is reported whether it counted as quick or not; this
                    // happens before backTime is cleared because the duration bucket reads it.
                    triggerLeaveBack();
                }

                setBackTime(0);
                // Listeners are notified on every return to the foreground, not only after ads.
                synchronized (getListeners()) {
                    for (AppLifecycleMonitor.ForegroundListener listener : getListeners()) {
                        listener.onFront();
                    }
                }
            }

            @Override
            public void onBack() {
                // Leaving the app while no ad is open is not timed.
                if (isAdOpen()) {
                    // leave app:
                    AdLog.error("AdInvalidClickMonitor", "Application  is onBack");
                    setBackTime(System.currentTimeMillis());
                }

                synchronized (getListeners()) {
                    for (AppLifecycleMonitor.ForegroundListener listener : getListeners()) {
                        listener.onBack();
                    }
                }
            }
        });
    }

    public static List<AppLifecycleMonitor.ForegroundListener> getListeners() {
        return listeners;
    }

    public static boolean isAdOpen() {
        return adOpen;
    }

    public static long setBackTime(long value) {
        backTime = value;
        return backTime;
    }

    public static long getBackTime() {
        return backTime;
    }

    public static void triggerBan() {
        banAd();
    }

    public static void triggerLeaveBack() {
        reportLeaveBack();
    }

    public static void banAd() {
        AdLog.error("AdInvalidClickMonitor", "banAd");
        // A ban still in force is not renewed; if it has expired, isBanned clears it and
        // re-enables the proxy, and then a new ban is set.
        if (isBanned(currentAd.getProxyType())) {
            AdLog.error("AdInvalidClickMonitor", "banAd already banned");
            return;
        }

        // log stat:
        Bundle bundle = new Bundle();
        if (currentAd != null) {
            // This timestamp starts the ban; isBanned measures getAdBanTime from it.
            AdPreference.getInstance().setProxyAdBanTimestamp(currentAd.getProxyType(), System.currentTimeMillis());
            bundle.putString("ad_channel", currentAd.getName());
            bundle.putBoolean("ad_click", clicked);
            bundle.putString("ad_unit", currentSlotType + "_" + currentSlotId);
        }

        AnalyticsManager.getInstance().logEvent("ad_banned", bundle);
    }

    public static void reportLeaveBack() {
        AdLog.error("AdInvalidClickMonitor", "onAdLeaveBack " + currentAd.getName() + ", " + currentSlotType + "_" + currentSlotId);
        Bundle bundle = new Bundle();
        if (currentAd != null) {
            bundle.putString("ad_channel", currentAd.getName());
            bundle.putBoolean("ad_click", clicked);
            bundle.putString("ad_unit", currentSlotType + "_" + currentSlotId);
            bundle.putString("ad_leave_duration", getDurationBucket());
        }

        AnalyticsManager.getInstance().logEvent("admodule_ad_leave_back", bundle);
    }

    /**
     * Bounds include the lower edge and exclude the upper: 2500 ms away gives "2~3s", and exactly
     * 60000 ms gives "1~2m".
     */
    public static String getDurationBucket() {
        long duration = System.currentTimeMillis() - backTime;
        if (duration < 1000)
            return "~1s";
        if (duration < 2000)
            return "1~2s";
        if (duration < 3000)
            return "2~3s";
        if (duration < 5000)
            return "3~5s";
        if (duration < 10000)
            return "5~10s";
        if (duration < 15000)
            return "10~15s";
        if (duration < 30000)
            return "15~30s";
        if (duration < 60000)
            return "30~60s";
        if (duration < 120000)
            return "1~2m";
        if (duration < 300000)
            return "2~5m";
        if (duration < 600000)
            return "5~10m";
        if (duration < 1800000)
            return "10~30m";
        if (duration < 3600000)
            return "30~60m";
        return "1h~";
    }

    public static boolean isBanned(int proxyType) {
        // Only the ADMOB proxy type is ever treated as banned.
        if (proxyType != AbsProductBaseAd.PROXY_TYPE_ADMOB)
            return false;
        try {
            long ts = AdPreference.getInstance().getProxyAdBanTimestamp(proxyType);
            // 0 means no ban is recorded, either never set or cleared on expiry.
            if (ts <= 0) {
                return false;
            }
            // Example: banned at T with the default 43200000 ms (12 hours); once now is past T +
            // 43200000, the stamp is reset to 0 and the proxy is enabled again.
            if (System.currentTimeMillis() > ts + AdPreference.getInstance().getAdBanTime()) {
                AdPreference.getInstance().setProxyAdBanTimestamp(proxyType, 0);
                AdManager.getInstance().enableAd(proxyType, true);
                AdLog.error("AdInvalidClickMonitor", "banAd reset proxyType:" + proxyType);
                return false;
            }
            // While the ban holds, every check disables the proxy again.
            AdManager.getInstance().enableAd(proxyType, false);
            return true;
        } catch (Exception e) {
            // A failure counts as not banned.
            e.printStackTrace();
        }
        return false;
    }
}
