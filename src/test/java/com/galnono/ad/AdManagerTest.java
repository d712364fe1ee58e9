/*
 * Builds the ad module on fresh singletons with the same set-up steps the app runs, then checks
 * several things: slots register without loading, a JSON ad rule sets per-slot show probabilities,
 * and proxy callbacks from any thread reach config listeners on the main looper. It also checks
 * that closing an ad blocks its slot for an interval and that returning quickly from an opened ad
 * bans a proxy. setUp clears the singletons before building them, and reset clears them again
 * after each test, so no test starts from state another test left.
 */
package com.galnono.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.ads.AdExpireHandler;
import app.ads.AdIntervalChecker;
import app.ads.AdPreference;
import app.ads.TestMode;
import app.analytics.AnalyticsManager;
import app.bundle.codec.CheckersAdConfig;
import app.config.RemoteConfigManager;

import com.galnono.ad.adproxy.AdProxy;
import com.galnono.ad.adproxy.AdProxyListener;
import com.galnono.ad.adproxy.FacebookAd;
import com.galnono.ad.adproxy.GoogleAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    CheckersAdConfig config;
    ActivityController<Activity> controller;
    /**
     * The PlayAdapter's Google proxy; tests call its listener directly to raise ad events.
     */
    AdProxy google;

    /**
     * What App.init and CheckerActivity.onCreate do for the ad module, on fresh singletons.
     */
    @Before
    public void setUp() {
        // Clearing first also covers singletons that were created before this class's first test.
        reset();
        Application app = RuntimeEnvironment.getApplication();
        // The order matters: the ad base is initialised first, then remote config, then an
        // activity is set on the config, and setting that activity is what registers the slots.
        AbsProductBaseAd.init(app);
        RemoteConfigManager.init(app, false);
        controller = Robolectric.buildActivity(Activity.class).setup();
        config = CheckersAdConfig.getInstance();
        config.setActivity(controller.get());
        // The cast assumes the manager's adapter is a PlayAdapter; with any other adapter, every
        // test here fails in setUp.
        google = ((PlayAdapter) AdManager.getInstance().mAdapter).mGoogleProxy;
    }

    /**
     * The module's singletons outlive a test; later tests start on fresh ones, as a new process.
     */
    @After
    public void reset() {
        AdManager.instance = null;
        AdPreference.instance = null;
        AnalyticsManager.instance = null;
        RemoteConfigManager.instance = null;
        AdIntervalChecker.instance = null;
        AdExpireHandler.instance = null;
        CheckersAdConfig.instance = null;
        TestMode.handler = null;
    }

    @Test
    public void setActivityRegistersSlotsWithoutUnitIdsOrLoads() {
        AdManager manager = AdManager.getInstance();
        assertTrue(manager.isRegistered());
        assertTrue(manager.isAdInited());
        // Idling the main looper runs any work posted during registration before the maps are
        // checked to be empty.
        shadowOf(Looper.getMainLooper()).idle();
        for (AdProxy proxy : manager.mAdapter.mProxyList) {
            assertTrue(proxy.getName(), proxy.mRewardedMap.isEmpty() && proxy.mInterstitialMap.isEmpty()
                    && proxy.mNativeMap.isEmpty() && proxy.mBannerMap.isEmpty() && proxy.mOpenMap.isEmpty());
        }
        // adSlotPairs is a flat array of type and id pairs, so i steps by 2 and reads i and i + 1.
        for (int i = 0; i < CheckersAdConfig.adSlotPairs.length; i += 2) {
            assertFalse(config.isAdLoaded(CheckersAdConfig.adSlotPairs[i], CheckersAdConfig.adSlotPairs[i + 1]));
        }
    }

    @Test
    public void adRuleSetsProbabilitiesThatIncreaseResetAndZero() {
        AdManager.getInstance().updateAdRule("{\"probs\":[{\"type\":1,\"entrance\":3001,\"init\":0.3,\"inc\":0.4},"
                + "{\"type\":0,\"entrance\":3004,\"init\":0.5,\"inc\":0.1}]}");
        // Entry 3001 of type 1 starts at its init 0.3, and entry 3004 of type 0 starts at 0.5.
        assertEquals(0.3f, config.getCurrentProbability(1, 3001), 1e-6);
        assertEquals(0.5f, config.getCurrentProbability(0, 3004), 1e-6);
        config.increaseShowProbability();
        assertEquals(0.7f, config.getCurrentProbability(1, 3001), 1e-6);
        config.increaseShowProbability();
        // A second increase of 0.4 from 0.7 would give 1.1, but the probability stops at 1.0.
        assertEquals(1.0f, config.getCurrentProbability(1, 3001), 1e-6);
        config.zeroAdProbability();
        assertEquals(0f, config.getCurrentProbability(0, 3004), 1e-6);
        // Reset goes back to each entry's init, here 0.3, even after the zero.
        config.resetAdProbability();
        assertEquals(0.3f, config.getCurrentProbability(1, 3001), 1e-6);
        // the empty default rule changes nothing
        AdManager.getInstance().updateAdRule("");
        assertEquals(0.5f, config.getCurrentProbability(0, 3004), 1e-6);
    }

    @Test
    public void proxyEventsReachListenerOnMainThread() throws Exception {
        final List<String> events = new ArrayList<>();
        // Each event is recorded with its name, position and ad id, and with whether it ran on the
        // main looper.
        config.addAdProxyListener(new AdProxyListener() {
            void add(String name, int pos, int adId) {
                events.add(name + " " + pos + " " + adId + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onAdClosed(int pos, int adId) {
                add("closed", pos, adId);
            }

            @Override
            public void onAdLeftApplication(int pos, int adId) {
                add("left", pos, adId);
            }

            @Override
            public void onAdLoaded(int pos, int adId) {
                add("loaded", pos, adId);
            }

            @Override
            public void onAdOpened(int pos, int adId) {
                add("opened", pos, adId);
            }

            @Override
            public void onRewarded(int pos, int adId) {
                add("rewarded", pos, adId);
            }
        });
        Thread sdk = new Thread(new Runnable() {
            @Override
            public void run() {
                google.mListener.onRewarded(google, 0, 3004);
                google.mListener.onAdClosed(google, 0, 3004);
                google.mListener.onAdLoaded(google, 1, 3001);
            }
        });
        // The callbacks are made on a separate thread. join waits for that thread, and idling the
        // main looper then runs what they posted, so the three events arrive in order, each on the
        // main thread.
        sdk.start();
        sdk.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("rewarded 0 3004 true", "closed 0 3004 true", "loaded 1 3001 true"), events);
        // Besides reaching the listener, the load scheduled an expiry task keyed by "0", the
        // position 1 and the ad id 3001.
        assertTrue(AdExpireHandler.getInstance().tasks.containsKey("0_1_3001"));
    }

    @Test
    public void interstitialsClosedBeforeAListenerIsSetCarryOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Neither wrapper has a listener set. The Facebook one is dismissed with a null ad and
        // must then be loading again.
        FacebookAd.InterstitialAdWrapper facebook = new FacebookAd(app).new InterstitialAdWrapper(3002, "f");
        facebook.mAdListener.onInterstitialDismissed(null);
        assertTrue(facebook.mLoading);
        // The Google close reaches the ad listener through its load; the test only checks that
        // this close, and the work it posts, throw nothing.
        new GoogleAd(app).new InterstitialAdWrapper(3002, "g").mInterstitialAd.load.adListener.onAdClosed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closedSlotIsBlockedWithinItsInterval() {
        // A single entry makes 3002 certain to show and sets an interval of 30000 ms between its
        // shows.
        AdManager.getInstance().updateAdRule("{\"probs\":[{\"type\":1,\"entrance\":3002,\"init\":1,\"interval\":30000}]}");
        // Closing at position 1 starts the interval for type 1 slot 3002 only, so 3006 is still
        // allowed.
        google.mListener.onAdClosed(google, 1, 3002);
        assertFalse(AdIntervalChecker.getInstance().canShow(1, 3002));
        assertTrue(AdIntervalChecker.getInstance().canShow(1, 3006));
        // Advancing the looper's clock 1 ms past the 30000 ms interval frees the slot again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30001));
        assertTrue(AdIntervalChecker.getInstance().canShow(1, 3002));
    }

    @Test
    public void quickReturnFromOpenedAdBansAdmobForBanTime() {
        // The ad is opened and left at once: the back-to-back pause and resume are the quick
        // return that config.onResume looks for.
        google.mListener.onAdOpened(google, 1, 3001);
        controller.pause();
        controller.resume();
        config.onResume();
        // The ban is stored per proxy index. Index 0 goes with the Google proxy here, which
        // becomes disabled while the Facebook proxy stays enabled.
        assertTrue(AdPreference.getInstance().getProxyAdBanTimestamp(0) > 0);
        assertFalse(google.isEnabled());
        assertTrue(((PlayAdapter) AdManager.getInstance().mAdapter).mFacebookProxy.isEnabled());
        // the ban is lifted once its 12 hours have passed
        AdPreference.getInstance().setProxyAdBanTimestamp(0, System.currentTimeMillis() - 12 * 3600 * 1000L - 1);
        config.onResume();
        assertTrue(google.isEnabled());
    }
}
