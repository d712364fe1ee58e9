/*
 * Implements the AdMob side of the ad proxy. For each entrance type it builds one wrapper per
 * configured ad unit id and stores the array in the inherited per-kind map. There are five kinds:
 * rewarded, interstitial, native, banner and app-open. Each wrapper owns one Google SDK object,
 * starts requests in loadAd, reports readiness in isLoaded and puts the ad on screen in show. SDK
 * callbacks become calls on the inherited mListener, carrying this proxy, the kind code fixed in
 * the wrapper's constructor (0 rewarded, 1 interstitial, 2 native, 3 banner, 4 open) and the
 * entrance type. The add methods read the inherited mIsTest flag, so its value when they run
 * decides whether real or test ids are loaded.
 */
package com.galnono.ad.adproxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.AppLifecycleMonitor;
import app.ads.AdInvalidClickMonitor;
import app.ads.AdLog;
import app.ads.AdPreference;
import app.ads.TestMode;
import app.config.RemoteConfigManager;
import app.shared.res.LayoutRes;

import com.galnono.ad.AbsProductBaseAd;
import com.galnono.ad.AdInfo;
import com.galnono.ad.AdManager;
import com.galnono.ad.nativeAd.NativeAdInfo;
import com.galnono.ad.nativeAd.NativeAdStyle;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.analytics.AnalyticsManager;
import app.res.IdResources;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The inner wrapper classes read the proxy's inherited state directly, such as mListener,
 * mEnableAd and mIsTest, so changes to those fields take effect on every wrapper at once.
 */
public class GoogleAd extends AdProxy {
    public static final String TAG = "GoogleAd";
    public static final String NAME = "Admob";
    /**
     * These test ids are swapped in by the add methods when mIsTest is set. They are non-final
     * statics, so assigning them before an add call changes which ids later wrappers use.
     */
    public static String AD_ID_BANNER_TEST = "ca-app-pub-3940256099942544/6300978111";
    public static String AD_ID_INTERSTITIAL_TEST = "ca-app-pub-3940256099942544/1033173712";
    public static String AD_ID_REWARDED_TEST = "ca-app-pub-3940256099942544/5224354917";
    public static String AD_ID_NATIVE_TEST = "ca-app-pub-3940256099942544/2247696110";
    public static String AD_ID_OPEN_TEST = "ca-app-pub-3940256099942544/3419835294";
    /**
     * Set when a rewarded ad opens and cleared when it closes. The background listener reads it to
     * decide whether going to the background happened while a rewarded ad was on screen.
     */
    public RewardedAdWrapper mShowingRewardedAd = null;

    public Context mContext;

    /**
     * Keeps the context for creating every SDK object and registers a foreground listener on the
     * invalid-click monitor. Only the background transition does anything: it reports leaving the
     * application for the kind and entrance of the rewarded ad currently showing.
     */
    public GoogleAd(Context context) {
        mContext = context;

        AdInvalidClickMonitor.addListener(new AppLifecycleMonitor.ForegroundListener(){
            @Override
            public void onFront() {

            }

            @Override
            public void onBack() {
                if (mShowingRewardedAd != null && mListener != null) {
                    mListener.onAdLeftApplication(GoogleAd.this, mShowingRewardedAd.mAdType, mShowingRewardedAd.mEntranceType);
                }
            }
        });

    }

    @Override
    public int getProxyType() {
        return AbsProductBaseAd.PROXY_TYPE_ADMOB;
    }


    /**
     * Ignored; this proxy identifies ads only by the ad unit ids passed to the add methods.
     */
    @Override
    public void setKey(String key) {

    }

    @Override
    public void addRewardedAd(int entranceType, String[] adIDs) {
        // Copies the ids so test-mode substitution never touches the caller's array. Index i of
        // the copy and of adIDs refer to the same slot, so mOrgAdId always keeps the caller's id.
        // For example, adIDs {a, b} in test mode yields two wrappers that both load the rewarded
        // test id, with mOrgAdId a and b. An empty array stores an empty wrapper array.
        String[] ids = Arrays.copyOf(adIDs, adIDs.length);

        if (mIsTest)
            for (int i = 0; i < ids.length; i++)
                ids[i] = AD_ID_REWARDED_TEST;

        RewardedAdWrapper[] rewardedAds = new RewardedAdWrapper[ids.length];
        for (int i = 0; i < ids.length; i++) {
            rewardedAds[i] = new RewardedAdWrapper(entranceType, ids[i]);
            rewardedAds[i].mOrgAdId = adIDs[i];
        }
        // A second call for the same entrance type replaces the earlier array in the map.
        mRewardedMap.put(entranceType, rewardedAds);
    }

    @Override
    public void addBannerAd(int entranceType, String[] adIDs) {
        // This follows the same copy-and-substitute rule as addRewardedAd.
        String[] ids = Arrays.copyOf(adIDs, adIDs.length);

        if (mIsTest)
            for (int i = 0; i < ids.length; i++)
                ids[i] = AD_ID_BANNER_TEST;
        BannerAdWrapper[] bannerAds = new BannerAdWrapper[ids.length];
        for (int i = 0; i < ids.length; i++) {
            bannerAds[i] = new BannerAdWrapper(entranceType, ids[i]);
            bannerAds[i].mOrgAdId = adIDs[i];
        }

        mBannerMap.put(entranceType, bannerAds);
    }

    @Override
    public void addInterstitialAd(int entranceType, String[] adIDs) {
        // This follows the same copy-and-substitute rule as addRewardedAd.
        String[] ids = Arrays.copyOf(adIDs, adIDs.length);

        if (mIsTest)
            for (int i = 0; i < ids.length; i++)
                ids[i] = AD_ID_INTERSTITIAL_TEST;
        InterstitialAdWrapper[] interstitialAds = new InterstitialAdWrapper[ids.length];
        for (int i = 0; i < ids.length; i++) {
            interstitialAds[i] = new InterstitialAdWrapper(entranceType, ids[i]);
            interstitialAds[i].mOrgAdId = adIDs[i];
        }
        mInterstitialMap.put(entranceType, interstitialAds);

    }

    @Override
    public void addNativeAd(int entranceType, String[] adIDs, AdInfo info) {
        // This follows the same copy-and-substitute rule as addRewardedAd. The same info object
        // is shared by every wrapper for this entrance.
        String[] ids = Arrays.copyOf(adIDs, adIDs.length);

        if (mIsTest)
            for (int i = 0; i < ids.length; i++)
                ids[i] = AD_ID_NATIVE_TEST;
        NativeAdWrapper[] nativeAds = new NativeAdWrapper[ids.length];
        for (int i = 0; i < ids.length; i++) {
            nativeAds[i] = new NativeAdWrapper(entranceType, ids[i], info);
            nativeAds[i].mOrgAdId = adIDs[i];
        }
        // Native wrappers are created here with their loader already built, so style and reload
        // settings come from info at this point unless setNativeAdStyle changes the style later.
        mNativeMap.put(entranceType, nativeAds);
    }

    @Override
    public void addOpenAd(int entranceType, String[] adIDs) {

        // This follows the same copy-and-substitute rule as addRewardedAd.
        String[] ids = Arrays.copyOf(adIDs, adIDs.length);

        if (mIsTest)
            for (int i = 0; i < ids.length; i++)
                ids[i] = AD_ID_OPEN_TEST;
        OpenAdWrapper[] openAds = new OpenAdWrapper[ids.length];
        for (int i = 0; i < ids.length; i++) {
            openAds[i] = new OpenAdWrapper(entranceType, ids[i]);
            openAds[i].mOrgAdId = adIDs[i];
        }
        mOpenMap.put(entranceType, openAds);
    }

    @Override
    public void init(boolean isTest) {
        // The base init runs first. SDK initialization then starts asynchronously, and its
        // completion callback only logs, so nothing here waits for it to finish.
        super.init(isTest);
        //初始化admob
        //设置requestConfiguration
        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                //初始化完成回调
                AdLog.error(TAG,"onInitializationCompletes");
            }
        });

        // Registers one device as a test device in a global request configuration that applies to
        // every later AdMob request from the process.
        List<String> testDeviceIds = Arrays.asList("C63575E8CFA3CF71884B0BEA02B6CD1D");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

    }

    /**
     * The proxy's lifecycle hooks do nothing. Wrapper resources are released only through each
     * wrapper's own destroy.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onDestroy() {
    }


    /**
     * Wraps one legacy InterstitialAd created in the constructor and reused for every load. Its
     * listener is attached once, so each load and close reports through the same callbacks.
     */
    public class InterstitialAdWrapper extends AdWrapper {
        public InterstitialAd mInterstitialAd;
        /**
         * Checked first in loadAd; while false, every load request is skipped with a log line.
         */
        public boolean mEnableLoadInterstitialAd = true;
        /**
         * Time the last request was issued, used only to log how long loading took.
         */
        public long mLoadTimestamp;

        public InterstitialAdWrapper(int entranceType, String adId) {
            super(1, entranceType, adId);
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(adId);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AdLog.error(TAG, "InterstitialAd onAdLoaded entranceType=" + entranceType + " adID=" + adId
                            + ", orgAdId" + mOrgAdId);

                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    if (listener != null)
                        listener.onAdLoaded(owner, 1, mEntranceType);

                    // The logged load time is measured from mLoadTimestamp, which loadAd sets
                    // right after issuing the request.
                    AdLog.error(TAG, "InterstitialAd load time " + (System.currentTimeMillis() - mLoadTimestamp));
                }

                @Override
                public void onAdOpened() {
                    AdLog.error(TAG, "InterstitialAd onAdOpened orgAdId " + mOrgAdId);
                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    if (listener != null) {
                        listener.onAdOpened(owner, 1, mEntranceType);
                    }

                    // Right after the open is reported, the same listener also gets onRewarded, so
                    // for an interstitial opening counts as the reward event.
                    owner = getGoogleAd();
                    listener = mListener;
                    if (listener != null) {
                        listener.onRewarded(owner, 1, mEntranceType);
                    }
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {
                    AdLog.error(TAG, "InterstitialAd onAdClosed");
                    // When ads are enabled, a fresh load starts on the reused ad object before the
                    // close is reported, so listeners reacting to the close already see a load in
                    // flight.
                    if (getGoogleAd().mEnableAd) {
                        loadAd();
                    }
                    AdProxy owner = getGoogleAd();
                    if (owner.mListener != null) {
                        owner.mListener.onAdClosed(owner, 1, mEntranceType);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failure is only logged and no listener is called, so it shows up only as
                    // isLoaded staying false.
                    Log.d(TAG, "InterstitialAd onAdFailedToLoad errorCode=" + errorCode
                            + " entranceType=" + entranceType + " adID=" + adId);
                }

                @Override
                public void onAdLeftApplication() {
                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    if (listener != null) {
                        listener.onAdLeftApplication(owner, 1, mEntranceType);
                    }
                }
            });
        }

        /**
         * Returns the enclosing proxy, passed as the owner argument of every listener callback.
         */
        GoogleAd getGoogleAd() {
            return GoogleAd.this;
        }

        @Override
        public boolean isLoaded() {
            // canLoadAd is always true for this wrapper, so the result is the SDK object's own
            // loaded state.
            if (!canLoadAd()) return false;
            return mInterstitialAd.isLoaded();
        }

        @Override
        public void loadAd() {
            if (!mEnableLoadInterstitialAd) {
                AdLog.error(TAG, "loadAd block!!!");
                return;
            }
            // A request already in flight makes this a no-op, so repeated calls never stack
            // requests on the same ad object.
            if (mInterstitialAd.isLoading()) return;
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            AdLog.debug(TAG, "load Interstitial isTest " + mIsTest + ",entranceType" + mEntranceType + ", adId " + mAdId);

            mLoadTimestamp = System.currentTimeMillis();
        }

        @Override
        public void show(Activity activity, ViewGroup owner) {
            Log.i("ad", "ad show interstitial");
            // Both parameters are unused, because the legacy interstitial presents itself.
            mInterstitialAd.show();
        }

        @Override
        public boolean canLoadAd() {
            return true;
        }

        @Override
        public void destroy() {

        }
    }

    /**
     * Wraps an AdLoader for unified native ads. Each ad that arrives is inflated into a new
     * template layout, which show attaches to the caller's container, with an optional timed
     * reload while that layout stays visible.
     */
    public class NativeAdWrapper extends AdWrapper {

        public UnifiedNativeAd mUnifiedNativeAd;
        public TemplateView mTemplateView;
        public AdLoader mAdLoader;
        public NativeAdStyle mNativeAdStyle;
        public FrameLayout mAdLayout;

        /**
         * One-shot timer for the scheduled reload; show cancels and replaces it on each call.
         */
        public Timer mTimer;
        /**
         * Set only in the unified-ad callback once the template holds the ad, and cleared at the
         * start of every loadAd.
         */
        public boolean mIsLoaded = false;
        /**
         * True while a timer-triggered reload is in flight. onAdLoaded clears it, and canShow
         * returns true while it is set.
         */
        public boolean mScheduleLoading;
        /**
         * Copied from NativeAdInfo; when true, each show arms a reload timer.
         */
        public boolean mScheduleReload;

        public NativeAdWrapper(int entranceType, String adId, AdInfo adInfo) {
            super(2, entranceType, adId);
            // A null info or one that is not a NativeAdInfo leaves reloading off and the style
            // null, so getNativeTemplateStyle falls back to its default sizes.
            if (adInfo instanceof NativeAdInfo) {
                NativeAdInfo nativeAdInfo = (NativeAdInfo) adInfo;
                mScheduleReload = nativeAdInfo.mScheduleReload;
                mNativeAdStyle = nativeAdInfo.mAdStyle;
            }

            AdLoader.Builder builder = new AdLoader.Builder(mContext, mAdId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // The previous native ad is destroyed before the new one is stored. A
                            // fresh layout is then inflated instead of reusing mAdLayout, so a
                            // layout that an earlier show attached keeps its place in its parent
                            // and does not receive the new ad.
                            if (mUnifiedNativeAd != null) {
                                mUnifiedNativeAd.destroy();
                            }
                            mUnifiedNativeAd = unifiedNativeAd;

                            mAdLayout = (FrameLayout) LayoutInflater.from(getGoogleAd().mContext).inflate(LayoutRes.ad_google_native_layout, null);
                            mTemplateView = (TemplateView) mAdLayout.findViewById(IdResources.my_template);
                            mTemplateView.setStyles(getNativeTemplateStyle());
                            mTemplateView.setNativeAd(unifiedNativeAd);

                            // mIsLoaded is set here rather than in onAdLoaded, so isLoaded turns
                            // true only after mAdLayout and mTemplateView are ready for show.
                            mIsLoaded = true;
                        }

                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            AdLog.error(TAG, "native onAdClicked");
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            AdLog.error(TAG, "native onAdClosed");
                            AdProxy owner = getGoogleAd();
                            AdInnerProxyListener listener = mListener;
                            if (listener != null) {
                                listener.onAdClosed(owner, 2, mEntranceType);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            AdLog.error(TAG, "native onAdFailedToLoad");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            AdLog.error(TAG, "native onAdLeftApplication");
                            AdProxy owner = getGoogleAd();
                            AdInnerProxyListener listener = mListener;
                            if (listener != null) {
                                listener.onAdLeftApplication(owner, 2, mEntranceType);
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            AdLog.error(TAG, "native onAdLoaded orgAdId " + mOrgAdId);
                            AdProxy owner = getGoogleAd();
                            AdInnerProxyListener listener = mListener;
                            if (listener != null) {
                                listener.onAdLoaded(owner, 2, mEntranceType);
                            }

                            // Only a successful load clears the flag; onAdFailedToLoad leaves it
                            // as it was.
                            mScheduleLoading = false;
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            AdLog.error(TAG, "native onAdOpened orgAdId " + mOrgAdId);
                            AdProxy owner = getGoogleAd();
                            AdInnerProxyListener listener = mListener;
                            if (listener != null) {
                                listener.onAdOpened(owner, 2, mEntranceType);
                            }
                        }
                    });
            mAdLoader = builder.build();
        }

        GoogleAd getGoogleAd() {
            return GoogleAd.this;
        }

        /**
         * With a style present, every color and size comes from mNativeAdStyle. Otherwise only
         * text sizes are set, 12 for the primary text and 9 for the secondary and button text, and
         * all other template attributes keep the template's own values.
         */
        private NativeTemplateStyle getNativeTemplateStyle() {

            NativeTemplateStyle style = null;

            if (mNativeAdStyle != null) {
                NativeTemplateStyle.Builder builder = new NativeTemplateStyle.Builder();
                // Optional style settings
                builder.withMainBackgroundColor(mNativeAdStyle.mainBackground);
                builder.withPrimaryTextSize(mNativeAdStyle.primaryTextSize);
                builder.withPrimaryTextTypefaceColor(mNativeAdStyle.primaryTextColor);
                builder.withSecondaryTextSize(mNativeAdStyle.secondaryTextSize);
                builder.withSecondaryTextTypefaceColor(mNativeAdStyle.secondaryTextColor);
                builder.withCallToActionTextSize(mNativeAdStyle.buttonTextSize);
                builder.withCallToActionTypefaceColor(mNativeAdStyle.buttonTextColor);
                builder.withCallToActionBackgroundColor(mNativeAdStyle.buttonBackgroundDrawable);

                style = builder.build();
            } else {
                NativeTemplateStyle.Builder builder = new NativeTemplateStyle.Builder();
                builder.withPrimaryTextSize(12.0F);
                builder.withSecondaryTextSize(9.0F);
                builder.withCallToActionTextSize(9.0F);

                style = builder.build();
            }
            return style;
        }

        /**
         * Only the layout's own visibility is checked, so a layout that is attached and VISIBLE
         * inside a hidden parent still counts as shown.
         */
        private boolean isShown() {
            return mAdLayout != null && mAdLayout.getParent() != null && mAdLayout.getVisibility() == View.VISIBLE;
        }

        @Override
        public boolean canShow() {
            // While a scheduled reload is running this returns true whatever the base rule
            // decides.
            return super.canShow() || mScheduleLoading;
        }

        @Override
        public boolean isLoaded() {
            return mIsLoaded;
        }

        @Override
        public void loadAd() {
            // The flag is cleared before the in-flight check, so calling this during a running
            // load still makes isLoaded false until the next ad arrives.
            mIsLoaded = false;
            if (mAdLoader.isLoading()) return;
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdLoader.loadAd(adRequest);

            AdLog.debug(TAG, "load native isTest " + mIsTest + ", adId " + mAdId);
        }

        @Override
        public void setNativeAdStyle(NativeAdStyle adStyle) {
            // The current template is restyled at once if one exists, and layouts from later loads
            // get the new style through getNativeTemplateStyle.
            mNativeAdStyle = adStyle;
            if (mTemplateView != null) {
                mTemplateView.setStyles(getNativeTemplateStyle());
            }
        }

        @Override
        public void show(Activity activity, ViewGroup owner) {
            // Does nothing before the first ad has arrived. The layout must not already have a
            // parent here, since ViewGroup.addView throws for a child that is already attached.
            if (mAdLayout != null) {
                TestMode.apply(mAdLayout);
                owner.addView(mAdLayout);

                // Each show cancels any pending timer and arms a single reload after the native
                // timeout from preferences, given in seconds. For example, a timeout of 30
                // schedules the reload 30000 ms after the show.
                if (mScheduleReload) {
                    try {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The Timer's own thread hands the reload to the UI thread, which
                                // skips it when the layout has been detached or hidden, or when a
                                // load is already running.
                                TestMode.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isShown() || mAdLoader.isLoading()) return;
                                        mScheduleLoading = true;
                                        loadAd();
                                    }
                                });
                            }
                        }, AdPreference.getInstance().getNativeAdTimeout() * 1000);
                    } catch (Exception e) {
                        // Errors from creating or scheduling the timer, such as a negative delay,
                        // are printed, and the ad stays on screen without a reload.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public boolean canLoadAd() {
            return true;
        }

        @Override
        public void destroy() {
            // Stops any pending reload and releases the current native ad; the layout stays in
            // whatever parent show gave it.
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (mUnifiedNativeAd != null) {
                mUnifiedNativeAd.destroy();
            }
        }
    }

    /**
     * Wraps one standard-size AdView that is created in the constructor and reused. Loads pass
     * through two remote-config switches, and show places the view at the bottom center of the
     * owner.
     */
    public class BannerAdWrapper extends AdWrapper {

        public AdView mAdView;

        public BannerAdWrapper(int entranceType, String adId) {
            super(3, entranceType, adId);
            mAdView = new AdView(mContext);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(adId);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The loaded flag is set before the listener hears about it, so isLoaded is
                    // already true inside onAdLoaded handlers.
                    mIsLoaded = true;
                    AdLog.error(TAG, "BannerAd onAdLoaded, orgAdId " + mOrgAdId);
                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    if (listener != null) {
                        listener.onAdLoaded(owner, 3, mEntranceType);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failure is only logged, leaving mIsLoaded false as loadAd set it.
                    Log.d(TAG, "BannerAd onAdFailedToLoad errorCode=" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    AdLog.debug(TAG, "BannerAd onAdOpened orgAdId " + mOrgAdId);
                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    if (listener != null) {
                        listener.onAdOpened(owner, 3, mEntranceType);
                    }
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    if (listener != null) {
                        listener.onAdLeftApplication(owner, 3, mEntranceType);
                    }
                }

                @Override
                public void onAdClosed() {
                    AdLog.error(TAG, "BannerAd onAdClosed");
                    AdProxy owner = getGoogleAd();
                    owner.mListener.onAdClosed(owner, 3, mEntranceType);
                }
            });
        }

        GoogleAd getGoogleAd() {
            return GoogleAd.this;
        }

        @Override
        public boolean canLoadAd() {
            return true;
        }

        /**
         * Set by the SDK's onAdLoaded callback and cleared at the start of each loadAd.
         */
        public boolean mIsLoaded = false;

        @Override
        public boolean isLoaded() {
            if (!canLoadAd()) return false;
            return mIsLoaded;
        }

        @Override
        public void loadAd() {
            // The flag is cleared even when the call then returns early for an in-flight load or a
            // remote-config block, so a blocked banner never reports itself as loaded.
            mIsLoaded = false;
            if (mAdView.isLoading()) return;
            AdLog.debug(TAG, "load banner isTest " + mIsTest + ", adId " + mAdId);

            // Config value 0 turns on the load analytics event. This runs before the block check
            // below, so the event is logged even when the load is then blocked. prob_init_inc
            // joins the two values with "_", for example init 0.3 and increment 0.1 give "0.3_0.1".
            long bannerVal = RemoteConfigManager.getInstance().getLong("Ad_UnStat_Admob_Banner");
            if (bannerVal == 0) {
                Bundle bundle = new Bundle();
                float probInit = AdPreference.getInstance().getInitValue(AbsProductBaseAd.AD_TYPE_BANNER, mEntranceType);
                float probInc = AdPreference.getInstance().getIncrement(AbsProductBaseAd.AD_TYPE_BANNER, mEntranceType);
                bundle.putString("prob_init_inc",probInit + "_" + probInc);
                bundle.putString("ad_id",mAdId);
                bundle.putString("ad_config",AdManager.getInstance().getUpdatedAdRule());
                bundle.putBoolean("test",mIsTest);
                AnalyticsManager.getInstance().logEvent("admob_banner_load", bundle);
                AdLog.error(TAG,"log event admob_banner_load " + ", bundle " + bundle.toString());
            }

            // For this second switch, 0 blocks the request and any other value lets it through.
            bannerVal = RemoteConfigManager.getInstance().getLong("Ad_UnBlock_Admob_Banner");
            if (bannerVal == 0) {
                AdLog.error(TAG,"BannerAd blocked");
                return;
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        @Override
        public void show(Activity activity, ViewGroup owner) {
            if (mAdView != null) {
                try {
                    // Clearing the owner first makes the banner replace whatever the container
                    // held. A failure while clearing is printed and the banner is still added.
                    owner.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdLog.error(TAG, "banner show");
                TestMode.apply(mAdView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // These are FrameLayout params, so the bottom-center gravity is applied when owner
                // is a FrameLayout.
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                owner.addView(mAdView, params);
            }
        }

        @Override
        public void destroy() {
            // Releases the AdView; this wrapper creates no new view afterwards, so it should not
            // load again after destroy.
            mAdView.destroy();
        }
    }

    /**
     * Wraps a RewardedAd object that is replaced with a new one after each close, before the next
     * load is issued.
     */
    public class RewardedAdWrapper extends AdWrapper {
        public RewardedAd mRewardedAd;
        public long mLoadTimestamp;
        /**
         * Time the ad last opened, set in onRewardedAdOpened.
         */
        public long mLastShowTime;

        public RewardedAdWrapper(int entranceType, String adId) {
            super(0, entranceType, adId);
            mRewardedAd = new RewardedAd(mContext, adId);
        }

        GoogleAd getGoogleAd() {
            return GoogleAd.this;
        }

        @Override
        public boolean canLoadAd() {
            return true;
        }

        @Override
        public boolean isLoaded() {
            if (!canLoadAd()) return false;
            return mRewardedAd.isLoaded();
        }

        @Override
        public void loadAd() {
            // Nothing happens while the proxy has ads disabled. Unlike the interstitial there is
            // no in-flight check, so each call issues a request with a new callback on the current
            // object.
            if (!GoogleAd.this.mEnableAd) return;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError adError) {
                    // Load failures are only logged, with no listener call.
                    AdLog.error(TAG, "onRewardedAdFailedToLoad type " + mEntranceType + ", error " + adError.toString());
                }

                @Override
                public void onRewardedAdLoaded() {
                    AdLog.error(TAG, "onRewardedAdLoaded type " + mEntranceType + ", orgAdId " + mOrgAdId);
                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    if (listener != null)
                        listener.onAdLoaded(owner, 0,mEntranceType);

                    AdLog.error(TAG, "RewardedAd load time " + (System.currentTimeMillis() - mLoadTimestamp));
                }
            };
            mRewardedAd.loadAd(adRequest, adLoadCallback);

            AdLog.debug(TAG, "load reward isTest " + mIsTest + ", adId " + mAdId);

            mLoadTimestamp = System.currentTimeMillis();
        }

        @Override
        public void show(Activity activity, ViewGroup owner) {
            Log.i("ad", "ad show reward");
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                public void onRewardedAdOpened() {
                    // Ad opened.
                    AdLog.error(TAG, "onRewardedAdOpened type " + mEntranceType + ", orgAdId " + mOrgAdId);

                    // Marking this wrapper as the showing ad is what lets the background listener
                    // in the GoogleAd constructor report leaving the application.
                    mLastShowTime = System.currentTimeMillis();
                    getGoogleAd().mShowingRewardedAd = RewardedAdWrapper.this;
                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    if (listener != null) {
                        listener.onAdOpened(owner, 0,mEntranceType);
                    }
                }

                public void onRewardedAdClosed() {
                    // Ad closed.
                    AdLog.error(TAG, "onRewardedAdClosed type " + mEntranceType);

                    // The showing marker is cleared first and the used ad object is replaced
                    // before reloading, so the new request goes to a fresh RewardedAd. The close
                    // is reported last.
                    getGoogleAd().mShowingRewardedAd = null;

                    createNewRewardedAd();
                    if (getGoogleAd().mEnableAd) {
                        loadAd();
                    }
                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    if (listener != null)
                        listener.onAdClosed(owner, 0,mEntranceType);
                }

                public void onUserEarnedReward(RewardItem reward) {
                    // User earned reward.
                    AdLog.error(TAG, "onUserEarnedReward type " + mEntranceType);
                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    // The reward is reported separately from the close, so listeners may receive
                    // onRewarded before or without a later onAdClosed.
                    if (listener != null) listener.onRewarded(owner, 0, mEntranceType);
                }

                // A failed show is only logged: no close is reported and mShowingRewardedAd is
                // left as it was.
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display
                    AdLog.error(TAG, "onRewardedAdFailedToShow type " + mEntranceType);
                }
            };
            mRewardedAd.show(activity, adCallback);
        }

        private void createNewRewardedAd() {
            mRewardedAd = new RewardedAd(mContext, mAdId);
        }

        @Override
        public void destroy() {

        }
    }

    /**
     * Wraps app-open ads loaded through the static AppOpenAd.load. The loaded ad arrives in
     * mLoadCallback, is kept in mOpenAd and counts as loaded only while it is younger than the
     * limit checked in isLoaded.
     */
    public class OpenAdWrapper extends AdWrapper {
        public AppOpenAd mOpenAd;
        /**
         * Built once in the constructor and passed to every AppOpenAd.load call, so all responses
         * land in the same mOpenAd field.
         */
        public AppOpenAd.AppOpenAdLoadCallback mLoadCallback;
        /**
         * Set when a request starts and again when the ad arrives, so the age check in isLoaded
         * counts from arrival.
         */
        public long mLoadTimestamp;
        /**
         * True from onAdShowedFullScreenContent until dismissal or a show failure; show returns
         * early while it is set.
         */
        public boolean mIsShowingAd;

        public OpenAdWrapper(int entranceType, String adId) {
            super(4, entranceType, adId);

            mLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAppOpenAdLoaded(AppOpenAd ad) {
                    AdLog.error(TAG, "OpenAd onAdLoaded entranceType=" + entranceType + " adID=" + adId + ", orgAdId" + mOrgAdId);

                    AdProxy owner = getGoogleAd();
                    AdInnerProxyListener listener = mListener;
                    if (listener != null)
                        listener.onAdLoaded(owner, 4, mEntranceType);

                    AdLog.error(TAG, "OpenAd load time " + (System.currentTimeMillis() - mLoadTimestamp));
                    // The clock restarts on arrival. For example, an ad that arrives 2 s after the
                    // request is aged from arrival, not from the request.
                    mOpenAd = ad;
                    mLoadTimestamp = System.currentTimeMillis();
                }

                @Override
                public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, "OpenAd onAppOpenAdFailedToLoad errorCode=" + loadAdError.toString()
                            + " entranceType=" + entranceType + " adID=" + adId);
                }
            };
        }

        GoogleAd getGoogleAd() {
            return GoogleAd.this;
        }

        @Override
        public boolean isLoaded() {
            if (!canLoadAd()) return false;
            // Example: for an ad stored at time T, a check at T + 14,400,000 ms returns false and
            // one a millisecond earlier returns true. Age is checked before the null check, so
            // before any load the timestamp is 0, the age is huge and the result is false.
            long timeSinceLoadedInMs = System.currentTimeMillis() - mLoadTimestamp;
            // a loaded open ad expires after four hours
            if (timeSinceLoadedInMs >= 14400000L) {
                Log.e(TAG, "OpenAd timeout");
                return false;
            }
            return mOpenAd != null;
        }

        @Override
        public void loadAd() {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Every call requests a portrait ad. There is no in-flight check, so a second call
            // before the callback fires issues another request that reports to the same callback.
            AppOpenAd.load(mContext, mAdId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, mLoadCallback);
            AdLog.debug(TAG, "load OpenAd isTest " + mIsTest + ",entranceType" + mEntranceType + ", adId " + mAdId);
            mLoadTimestamp = System.currentTimeMillis();
        }

        @Override
        public void show(Activity activity, ViewGroup owner) {
            Log.i("ad", "ad show openAd");
            // A show that arrives while the ad is already on screen is dropped with a log line.
            if (mIsShowingAd) {
                Log.e("ad", "openAd is Showing");
                return;
            }
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // On dismissal the used ad is dropped, the close is reported and a new
                            // load starts, all before mIsShowingAd is cleared.
                            mOpenAd = null;
                            AdProxy owner = getGoogleAd();
                            owner.mListener.onAdClosed(owner, 4, mEntranceType);
                            loadAd();
                            mIsShowingAd = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show is also reported to the listener as a close, but no
                            // new load is started.
                            AdProxy owner = getGoogleAd();
                            owner.mListener.onAdClosed(owner, 4, mEntranceType);
                            mOpenAd = null;
                            mIsShowingAd = false;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mIsShowingAd = true;
                        }
                    };
            // mOpenAd is dereferenced directly, so a call without a loaded ad throws; check
            // isLoaded first.
            mOpenAd.show(mActivity, fullScreenContentCallback);
        }

        @Override
        public boolean canLoadAd() {
            return true;
        }

        @Override
        public void destroy() {

        }
    }
}
