/*
 * Runs ad display for the app. init wires preferences, analytics and a channel adapter that drives
 * the ad proxies; registerAdInfos then gives the proxies their slots and preloads some. showAd
 * passes each show through these checks: ad removal, a time block after the first start, a random
 * draw against the slot's stored probability, and an interval check. updateAdProb turns a JSON
 * rule into per-slot settings in AdPreference and into remote unit ids. Proxy events return
 * through the AdInnerProxyListener methods, update shown and interval state, and reach listeners
 * on the main thread; init must run before anything that uses mAdapter.
 */
package com.galnono.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.ads.AdExpireHandler;
import app.ads.AdIntervalChecker;
import app.ads.AdInvalidClickMonitor;
import app.ads.AdLog;
import app.ads.AdPreference;
import app.ads.TestMode;
import app.analytics.BaseAnalytics;

import com.galnono.ad.adproxy.AdInnerProxyListener;
import com.galnono.ad.adproxy.AdProxy;
import com.galnono.ad.adproxy.AdProxyListener;
import com.galnono.ad.nativeAd.NativeAdStyle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The ad module's core: starts the proxies through the channel adapter, registers and loads the
 * slots, keeps the per-slot probabilities in AdPreference and hands every proxy event to the
 * app's AdProxyListeners on the main thread.
 */
public class AdManager implements AdInnerProxyListener {
    public static final String TAG = "AdManager";
    /**
     * Event codes pass only from the proxy callbacks to notifyListeners, which maps each code to
     * one AdProxyListener method.
     */
    public static final int EVENT_CLOSED = 0;
    public static final int EVENT_LEFT_APPLICATION = 1;
    public static final int EVENT_LOADED = 2;
    public static final int EVENT_OPENED = 3;
    public static final int EVENT_REWARDED = 4;

    /**
     * Created lazily by getInstance; init fills in the context, test flag and adapter on this same
     * object.
     */
    public static AdManager instance;

    public Context mContext;
    public AdChannelAdapter mAdapter;
    public boolean mIsTest;
    public boolean mIsCollection;
    /**
     * Set once registerAdInfos has passed every proxy list to the adapter.
     */
    public boolean mRegistered;
    /**
     * The last rule text given to updateAdRule, kept even when it failed to parse.
     */
    public String mAdRule;
    /**
     * Wall time of the last onResume, or 0 while paused; onPause adds the gap to the stored
     * playing time.
     */
    public long mResumeTime;
    public List<AdProxyListener> mListeners = new ArrayList<>();
    /**
     * Slots now on screen, keyed "adType_entrance" (type 1, entrance 3001 gives "1_3001"); showAd
     * adds a key and onAdClosed removes it.
     */
    public HashSet<String> mShownAds = new HashSet<>();
    /**
     * Remote unit ids per proxy type from the latest schema; updateAdProb replaces the whole map,
     * so a schema without units empties it.
     */
    public HashMap<Integer, RemoteAdUnitIdConfig> mRemoteAdUnitIds = new HashMap<>();

    /**
     * Unit ids that the ad rule names for one proxy; a null array leaves that type to the
     * product's defaults.
     */
    public static class RemoteAdUnitIdConfig {
        public String[] rewardedIds;
        public String[] interstitialIds;
        public String[] nativeIds;
        public String[] bannerIds;
        public String[] openIds;

        @Override
        public String toString() {
            return "rewarded " + Arrays.toString(rewardedIds) + ", interstitial " + Arrays.toString(interstitialIds)
                    + ", native " + Arrays.toString(nativeIds) + ", banner " + Arrays.toString(bannerIds)
                    + ", open " + Arrays.toString(openIds);
        }
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Starts the module: preferences (the time block counts from the first start), analytics, the
     * invalid-click monitor, then the channel adapter with this manager as the listener of every
     * proxy, and the AdMob, Facebook and Unity proxies.
     */
    public static void init(Context context, boolean test, boolean debug) {
        AdLog.setEnabled(debug);
        AdPreference.init(context);
        // Only the first start records the init time, so the block in isTimeBlock counts from that
        // start rather than from each start.
        if (AdPreference.getInstance().getInitTime() == 0) {
            AdPreference.getInstance().setInitTime(System.currentTimeMillis());
        }
        BaseAnalytics.init(context, test);
        AdInvalidClickMonitor.start(context);

        AdManager manager = getInstance();
        manager.mContext = context;
        manager.mIsTest = test;
        manager.mAdapter = AdChannelAdapter.getChannelAdapter(context);
        // The listener is set before initAdProxies so that events raised while the proxies start
        // already reach this manager.
        manager.mAdapter.setAdProxyListener(manager);
        manager.mAdapter.initAdProxies("AFU", test);
    }

    public boolean isTest() {
        return mIsTest;
    }

    public boolean isAppCollection() {
        return mIsCollection;
    }

    public boolean isRegistered() {
        return mRegistered;
    }

    public void addAdProxyListener(AdProxyListener l) {
        synchronized (mListeners) {
            // A listener added twice is kept once, so it hears each event once.
            if (!mListeners.contains(l)) {
                mListeners.add(l);
            }
        }
    }

    public void removeAdProxyListener(AdProxyListener l) {
        synchronized (mListeners) {
            mListeners.remove(l);
        }
    }

    public void setActivity(Activity activity, int collectionId) {
        mAdapter.setActivity(activity, collectionId);
    }

    /**
     * Hands each proxy its slots, then loads every slot marked for preloading once, through all
     * proxies that registered units for it.
     */
    public void registerAdInfos(List<ProxyAdInfo> proxyList, boolean isCollection) {
        mIsCollection = isCollection;
        for (ProxyAdInfo proxyAdInfo : proxyList) {
            mAdapter.registerAdInfos(proxyAdInfo.mProxyType, proxyAdInfo.mAppAdInfo, proxyAdInfo.mAdInfoList, isCollection);
        }
        // Set only after every proxy has its slots, before the preloads below start.
        mRegistered = true;

        // One load per slot: a slot listed under two proxies with the same type and entrance is
        // loaded once, because loadAd already goes through the adapter.
        HashSet<String> slots = new HashSet<>();
        for (ProxyAdInfo proxyAdInfo : proxyList) {
            for (AdInfo info : proxyAdInfo.mAdInfoList) {
                if (info.mPreload && slots.add(info.mAdType + "_" + info.mEntranceType)) {
                    loadAd(info.mAdType, info.mEntranceType);
                }
            }
        }
    }

    public RemoteAdUnitIdConfig getInnerProxyAdUnitIds(int proxyType) {
        return mRemoteAdUnitIds.get(proxyType);
    }

    public void loadAd(int adType, int entranceType) {
        mAdapter.loadAd(adType, entranceType);
    }

    public boolean isAdLoaded(int adType, int entranceType) {
        return mAdapter.isAdLoaded(adType, entranceType);
    }

    /**
     * Both the interval checker and the adapter must agree; unlike showAd, this skips the removal,
     * time-block and probability checks.
     */
    public boolean canShow(int adType, int entranceType) {
        return AdIntervalChecker.getInstance().canShow(adType, entranceType) && mAdapter.canShow(adType, entranceType);
    }

    /**
     * True from a successful showAd until a proxy reports the slot closed.
     */
    public boolean isAdShown(int adType, int entranceType) {
        return mShownAds.contains(adType + "_" + entranceType);
    }

    /**
     * The first of the given types that is loaded for the entrance, or -1.
     */
    public int getComposeAdType(int[] composeAdType, int entranceType) {
        // Array order sets the preference: for {2, 1} with only type 1 loaded the result is 1, and
        // an empty array gives -1.
        for (int adType : composeAdType) {
            if (isAdLoaded(adType, entranceType)) {
                return adType;
            }
        }
        return -1;
    }

    public boolean showComposeAd(Activity activity, ViewGroup container, int[] composeAdType, int entranceType) {
        int adType = getComposeAdType(composeAdType, entranceType);
        // A result of -1 returns false before showAd is called; otherwise the loaded status is
        // required because ignoreLoadedStatus is false.
        return adType >= 0 && showAd(activity, container, adType, entranceType, false);
    }

    /**
     * Shows nothing while ads are removed or time-blocked; otherwise a draw below the slot's
     * current probability, outside its interval, lets the adapter show it.
     */
    public boolean showAd(Activity activity, ViewGroup container, int adType, int entranceType, boolean ignoreLoadedStatus) {
        // mShownAds changes only when every check passes and the adapter reports a show.
        if (isAdRemoved() || isTimeBlock()) {
            return false;
        }
        // Math.random lies in [0, 1). With probability 0.3, a draw of 0.25 passes and a draw of
        // 0.4 fails; probability 0 never shows, and 1.0 always passes this step.
        if (Math.random() >= getCurrentProbability(adType, entranceType)) {
            return false;
        }
        if (!AdIntervalChecker.getInstance().canShow(adType, entranceType)) {
            return false;
        }
        if (!mAdapter.showAd(activity, container, adType, entranceType, ignoreLoadedStatus)) {
            return false;
        }
        mShownAds.add(adType + "_" + entranceType);
        return true;
    }

    public float getCurrentProbability(int adType, int entranceType) {
        return AdPreference.getInstance().getCurrentValue(adType, entranceType);
    }

    public void setCurrentProbability(int adType, int entranceType, float prob) {
        AdPreference.getInstance().setCurrentValue(adType, entranceType, prob);
    }

    /**
     * Resets the slot's current value to the init value that updateAdProb last stored.
     */
    public void restoreInitProbability(int adType, int entranceType) {
        AdPreference prefs = AdPreference.getInstance();
        prefs.setCurrentValue(adType, entranceType, prefs.getInitValue(adType, entranceType));
    }

    /**
     * Adds the slot's step and caps the result at 1: 0.3 + 0.1 gives 0.4, while 0.95 + 0.1 gives
     * 1.0.
     */
    public void increaseShowProbability(int adType, int entranceType) {
        AdPreference prefs = AdPreference.getInstance();
        float cur = prefs.getCurrentValue(adType, entranceType) + prefs.getIncrement(adType, entranceType);
        prefs.setCurrentValue(adType, entranceType, Math.min(1.0f, cur));
    }

    /**
     * Keeps the rule text and applies it; the same text again changes nothing.
     */
    public void updateAdRule(String rule) {
        // null and repeated text are ignored. mAdRule is set before parsing, so text that fails to
        // parse is not tried again until different text arrives.
        if (rule == null || rule.equals(mAdRule)) {
            return;
        }
        mAdRule = rule;
        updateAdProb(rule);
    }

    public String getUpdatedAdRule() {
        return mAdRule;
    }

    /**
     * Applies an ad schema, for example
     * {"probs":[{"type":1,"entrance":3001,"init":0.3,"inc":0.1,"weight":0.5,"interval":30000,"priority":"AF"}],
     * "units":{"0":{"banner":["id"]}},"block_hour":2,"block_minutes":0}.
     * Each entry sets its slot's init value, step, weight, interval in ms and proxy priority
     * letters; units name unit ids per proxy type.
     * Text that is not such JSON (the empty default) changes nothing.
     */
    public void updateAdProb(String schema) {
        // Probs and units are parsed into locals and applied only after the try, so a parse error
        // leaves them and the stored probabilities unchanged; the block hours and minutes are
        // written as they are read.
        List<AdProbInfo> probInfos = new ArrayList<>();
        HashMap<Integer, RemoteAdUnitIdConfig> unitIds = new HashMap<>();
        AdPreference prefs = AdPreference.getInstance();
        try {
            JSONObject json = new JSONObject(schema);
            JSONArray probs = json.optJSONArray("probs");
            for (int i = 0; probs != null && i < probs.length(); i++) {
                JSONObject item = probs.getJSONObject(i);
                // Missing fields fall back to init 0, inc 0, weight -1 and priority null; type and
                // entrance are required, and a missing one throws JSONException.
                AdProbInfo info = new AdProbInfo(item.getInt("type"), item.getInt("entrance"), (float) item.optDouble("init", 0),
                        (float) item.optDouble("inc", 0), (float) item.optDouble("weight", -1), item.optString("priority", null));
                // -1 when the entry gives no interval.
                info.mIntervalMs = item.optLong("interval", -1);
                probInfos.add(info);
            }
            JSONObject units = json.optJSONObject("units");
            // Without units the loop gets an empty iterator and runs zero times.
            Iterator<String> keys = units != null ? units.keys() : new ArrayList<String>().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject ids = units.getJSONObject(key);
                RemoteAdUnitIdConfig config = new RemoteAdUnitIdConfig();
                config.rewardedIds = getIds(ids, "rewarded");
                config.interstitialIds = getIds(ids, "interstitial");
                config.nativeIds = getIds(ids, "native");
                config.bannerIds = getIds(ids, "banner");
                config.openIds = getIds(ids, "open");
                // Keys must be integer proxy types; a key such as "x" throws
                // NumberFormatException, which is caught below before anything has been applied.
                unitIds.put(Integer.parseInt(key), config);
            }
            if (json.has("block_hour")) {
                prefs.setBlockHour(json.getLong("block_hour"));
            }
            if (json.has("block_minutes")) {
                prefs.setBlockMinutes(json.getLong("block_minutes"));
            }
        } catch (JSONException | NumberFormatException e) {
            AdLog.error(TAG, "updateAdProb invalid schema " + schema);
            return;
        }

        // Replaced even when the new map is empty.
        mRemoteAdUnitIds = unitIds;
        for (AdProbInfo info : probInfos) {
            // a slot whose init value changes starts again from it; others keep their increases
            if (prefs.getInitValue(info.mAdType, info.mEntranceType) != info.mProbInit) {
                prefs.setInitValue(info.mAdType, info.mEntranceType, info.mProbInit);
                prefs.setCurrentValue(info.mAdType, info.mEntranceType, info.mProbInit);
            }
            // Step, weight, interval and priority are always overwritten, with the defaults above
            // when the entry leaves them out.
            prefs.setIncrement(info.mAdType, info.mEntranceType, info.mProbInc);
            prefs.setWeight(info.mAdType, info.mEntranceType, info.mWeight);
            prefs.setInterval(info.mAdType, info.mEntranceType, info.mIntervalMs);
            prefs.setPriority(info.mAdType, info.mEntranceType, info.mPriority);
        }
    }

    /**
     * Returns null when the key is missing or is not an array, which a RemoteAdUnitIdConfig reads
     * as no remote ids for that type.
     */
    private static String[] getIds(JSONObject ids, String name) throws JSONException {
        JSONArray array = ids.optJSONArray(name);
        if (array == null) {
            return null;
        }
        String[] res = new String[array.length()];
        for (int i = 0; i < res.length; i++) {
            res[i] = array.getString(i);
        }
        return res;
    }

    /**
     * True until the block time (AdPreference hours and minutes) has passed since the first start.
     */
    public boolean isTimeBlock() {
        AdPreference prefs = AdPreference.getInstance();
        // For example, 2 hours and 30 minutes give 7,200,000 + 1,800,000 = 9,000,000 ms. With both
        // at 0 the block is 0, and the check is false once the clock reaches the init time.
        long block = prefs.getBlockHour() * 3600000L + prefs.getBlockMinutes() * 60000L;
        return System.currentTimeMillis() - prefs.getInitTime() < block;
    }

    /**
     * Time in ms spent between onResume and onPause, over all sessions.
     */
    public long getPlayingTime() {
        return AdPreference.getInstance().getPlayingTime();
    }

    public boolean isAdRemoved() {
        return AdPreference.getInstance().isAdRemoved();
    }

    public boolean isAdEnabled() {
        return mAdapter.isAdEnabled();
    }

    public boolean isAdInited() {
        return mAdapter.isInited();
    }

    public void enableAd(int proxyType, boolean enable) {
        mAdapter.enableAd(proxyType, enable);
    }

    /**
     * A short word for why no ad was shown; enoughAdsTimes tells that one was loaded.
     */
    public String getNoAdShownReason(boolean enoughAdsTimes) {
        // Checked in this order, so the first failing condition names the reason; "Probability" is
        // left once every listed check passes and an ad was loaded.
        if (isAdRemoved()) {
            return "AdRemoved";
        }
        if (!isAdInited()) {
            return "NotInited";
        }
        if (!isAdEnabled()) {
            return "Disabled";
        }
        if (isTimeBlock()) {
            return "TimeBlock";
        }
        return enoughAdsTimes ? "Probability" : "NotLoaded";
    }

    public void setNativeAdStyle(int adType, int entranceType, NativeAdStyle nativeAdStyle) {
        mAdapter.setNativeAdStyle(adType, entranceType, nativeAdStyle);
    }

    public void onPause() {
        mAdapter.onPause();
        // Counts only after an onResume, so a second onPause adds nothing. A resume at 10,000
        // followed by a pause at 70,000 adds 60,000 ms.
        if (mResumeTime > 0) {
            AdPreference prefs = AdPreference.getInstance();
            prefs.setPlayingTime(prefs.getPlayingTime() + System.currentTimeMillis() - mResumeTime);
            mResumeTime = 0;
        }
    }

    /**
     * Also applies a stored invalid-click ban of AdMob to its proxy, or lifts an expired one.
     */
    public void onResume() {
        mAdapter.onResume();
        mResumeTime = System.currentTimeMillis();
        AdInvalidClickMonitor.isBanned(AbsProductBaseAd.PROXY_TYPE_ADMOB);
    }

    public void onDestroy() {
        mAdapter.onDestroy();
    }

    /**
     * A slot that is loaded again; only the listeners hear of it.
     */
    public void onAdLoaded(int adType, int entranceType) {
        // Unlike the proxy callback below, this schedules no expiry.
        notifyListeners(EVENT_LOADED, adType, entranceType);
    }

    @Override
    public void onAdLoaded(AdProxy proxy, int adType, int entranceType) {
        // An expiry is scheduled for the proxy and slot at each load.
        AdExpireHandler.getInstance().schedule(proxy, adType, entranceType);
        notifyListeners(EVENT_LOADED, adType, entranceType);
    }

    @Override
    public void onAdOpened(AdProxy proxy, int adType, int entranceType) {
        AdInvalidClickMonitor.onAdOpened(proxy, adType, entranceType);
        notifyListeners(EVENT_OPENED, adType, entranceType);
    }

    @Override
    public void onAdClosed(AdProxy proxy, int adType, int entranceType) {
        AdInvalidClickMonitor.onAdClosed(proxy, adType, entranceType);
        // Records the close time; showAd and canShow consult the interval checker the next time.
        AdIntervalChecker.getInstance().recordClose(proxy, adType, entranceType);
        // Frees the slot so that isAdShown becomes false.
        mShownAds.remove(adType + "_" + entranceType);
        notifyListeners(EVENT_CLOSED, adType, entranceType);
    }

    @Override
    public void onAdLeftApplication(AdProxy proxy, int adType, int entranceType) {
        AdInvalidClickMonitor.onLeftApplication(proxy, adType, entranceType);
        notifyListeners(EVENT_LEFT_APPLICATION, adType, entranceType);
    }

    @Override
    public void onRewarded(AdProxy proxy, int adType, int entranceType) {
        notifyListeners(EVENT_REWARDED, adType, entranceType);
    }

    /**
     * Posts the event to the main thread and gives it there to every listener as (adType,
     * entrance).
     */
    public void notifyListeners(final int event, final int adType, final int entranceType) {
        // Listeners always run on the main thread, whatever thread the proxy reported from.
        TestMode.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                List<AdProxyListener> listeners;
                synchronized (mListeners) {
                    // Copied under the lock and iterated outside it, so a listener may add or
                    // remove listeners, and no lock is held during the callbacks.
                    listeners = new ArrayList<>(mListeners);
                }
                for (AdProxyListener l : listeners) {
                    // An unknown event code calls nothing.
                    switch (event) {
                        case EVENT_CLOSED:
                            l.onAdClosed(adType, entranceType);
                            break;
                        case EVENT_LEFT_APPLICATION:
                            l.onAdLeftApplication(adType, entranceType);
                            break;
                        case EVENT_LOADED:
                            l.onAdLoaded(adType, entranceType);
                            break;
                        case EVENT_OPENED:
                            l.onAdOpened(adType, entranceType);
                            break;
                        case EVENT_REWARDED:
                            l.onRewarded(adType, entranceType);
                            break;
                    }
                }
            }
        });
    }
}
