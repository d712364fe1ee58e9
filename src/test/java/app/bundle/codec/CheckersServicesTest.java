/*
 * Checks remote config, analytics and billing after the same start-up the app runs. Before each
 * test, setUp clears every singleton involved so getInstance builds a fresh one, then runs
 * AbsProductBaseAd.init and RemoteConfigManager.init in that order. One test reads defaults
 * through FirebaseConfig and then runs a fetch that fails. Another logs a product event and looks
 * for it in the analytics log tag. The last attaches billing to an activity and checks the
 * purchase and ad-removed answers.
 */
package app.bundle.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import app.ads.AdPreference;
import app.analytics.AnalyticsManager;
import app.billing.BillingManager;
import app.config.RemoteConfigManager;
import app.res.ids.XmlIds;

import com.galnono.ad.AbsProductBaseAd;
import com.galnono.ad.AdManager;
import com.galnono.config.FirebaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Remote config, analytics and billing as the checkers product reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckersServicesTest {

    /**
     * What App.init and the game's RemoteConfig do, on fresh singletons.
     */
    @Before
    public void setUp() {
        // Without these resets a singleton left over from an earlier test, holding its ad ban time
        // or billing product, would carry into this one.
        AdManager.instance = null;
        AdPreference.instance = null;
        AnalyticsManager.instance = null;
        RemoteConfigManager.instance = null;
        CheckersProduct.instance = null;
        BillingManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        AbsProductBaseAd.init(app);
        RemoteConfigManager.init(app, false);
    }

    @Test
    public void remoteConfigAnswersDefaultsXmlThroughFirebaseConfig() {
        RemoteConfigManager remote = RemoteConfigManager.getInstance();
        assertTrue(remote.config instanceof FirebaseConfig);
        // This key answers 12 before the checkers defaults XML is loaded, so the value is already
        // in place after init.
        assertEquals(12L, (long) remote.getLong("Ad_Ban_Time_Hour"));
        // The game's defaults XML is loaded only here, so the checkers keys asserted below come
        // from that resource.
        remote.setDefaults(XmlIds.checkers_remote_config_defaults);
        assertEquals(6L, (long) remote.getLong("checkers_Game_Num"));
        assertEquals(300L, (long) remote.getLong("checkers_Show_Resume_Dlg_Time"));
        assertTrue(remote.getBoolean("checkers_Brazil_Normal_Use_Open"));
        assertFalse(remote.getBoolean("checkers_Eng_Easy_Use_Open"));
        assertEquals("", remote.getString(RemoteConfigManager.getAdSchemaName()));

        // a fetch fails here: the ad limits still come from the defaults, no fetch time is kept
        AdPreference.getInstance().setAdBanTime(1);
        // The ban time was set to 1 just before, so reading 12 hours afterwards (12 * 3600 * 1000
        // = 43,200,000 ms) shows the ad limits were rewritten from the defaults when the fetch
        // failed.
        remote.fetch();
        // The fetch result arrives through the main looper, so the looper is run until idle before
        // the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12L * 3600 * 1000, AdPreference.getInstance().getAdBanTime());
        assertEquals(0L, AdPreference.getInstance().getRemoteFetchTime());
    }

    @Test
    public void checkersProductEventReachesAnalytics() {
        Bundle params = new Bundle();
        params.putString("adShown", "0");
        // No setup beyond setUp is needed: CheckersProduct.getInstance builds the product on the
        // reset singletons.
        CheckersProduct.getInstance().logEvent("Click_New", params);
        // Exactly one log line under the FirebaseAnalytics tag is expected, and it must name the
        // event.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("Click_New"));
    }

    @Test
    public void billingAnswersUnpaidAndKeepsAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager billing = BillingManager.getInstance();
        billing.setProductId("remove_ads");
        billing.reportEnabled = true;
        // The preference is set to "removed" before attach, so the final assertion shows attach
        // with no purchase turns ad removal back off.
        AdPreference.getInstance().setAdRemoved(true);
        billing.attach(activity);
        assertFalse(billing.isProductPurchased());
        assertFalse(AdManager.getInstance().isAdRemoved());
    }
}
