/*
 * Adapts the Facebook Audience Network SDK to the AdProxy contract so callers can register, load
 * and show banner, interstitial, rewarded and native ads by entrance type. Each add method turns a
 * list of placement ids into inner wrapper objects, one per id, and stores the array in the
 * inherited per-type map. The wrappers build their SDK objects from the enclosing proxy's
 * mContext, load through the SDK's load config, and forward SDK callbacks to the proxy's shared
 * mListener through getOuter. Interstitial and rewarded wrappers reload themselves when an ad
 * closes while the proxy's mEnableAd is set. init is expected before loading, since it starts the
 * SDK.
 */
package com.galnono.ad.adproxy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.AdLog;
import app.ads.TestMode;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.galnono.ad.AbsProductBaseAd;
import com.galnono.ad.AdInfo;

public class FacebookAd extends AdProxy {
    public static final String TAG = "FacebookAd";
    /**
     * Read by every wrapper constructor to create SDK views and ads, so it must be set before any
     * add method runs; the constructor is the only place here that assigns it.
     */
    public Context mContext;

    public FacebookAd(Context context) {
        mContext = context;
    }

    @Override
    public void addBannerAd(int entranceType, String[] adIds) {
        // Keeps the order of adIds, one wrapper per id; an empty adIds array stores an empty
        // wrapper array.
        BannerAdWrapper[] ads = new BannerAdWrapper[adIds.length];
        for (int i = 0; i < adIds.length; ++i)
            ads[i] = new BannerAdWrapper(entranceType, adIds[i]);
        mBannerMap.put(entranceType, ads);
    }


    @Override
    public void addInterstitialAd(int entranceType, String[] adIds) {
        InterstitialAdWrapper[] ads = new InterstitialAdWrapper[adIds.length];
        for (int i = 0; i < adIds.length; ++i)
            ads[i] = new InterstitialAdWrapper(entranceType, adIds[i]);
        mInterstitialMap.put(entranceType, ads);
    }

    /**
     * Open ads are not registered by this proxy, so the call has no effect.
     */
    @Override
    public void addOpenAd(int entranceType, String[] adIds) {

    }

    @Override
    public void addRewardedAd(int entranceType, String[] adIds) {
        RewardedAdWrapper[] ads = new RewardedAdWrapper[adIds.length];
        for (int i = 0; i < adIds.length; ++i)
            ads[i] = new RewardedAdWrapper(entranceType, adIds[i]);
        mRewardedMap.put(entranceType, ads);
    }

    @Override
    public void addNativeAd(int entranceType, String[] adIds, AdInfo adInfo) {
        // The same adInfo is passed to every wrapper built for this entrance type.
        NativeAdWrapper[] ads = new NativeAdWrapper[adIds.length];
        for (int i = 0; i < adIds.length; ++i)
            ads[i] = new NativeAdWrapper(entranceType, adIds[i], adInfo);
        mNativeMap.put(entranceType, ads);
    }

    @Override
    public void init(boolean isTest) {
        // Returns early once mInited is set, so the SDK setup below runs only while it is false.
        if (mInited) {
            return;
        }

        // The SDK is initialised before its test and error settings are applied, and before the
        // base init runs.
        AudienceNetworkAds.initialize(mContext);
        AdSettings.setTestMode(isTest);

        // Asks the SDK to report integration problems through listener callbacks, so they reach
        // the onError handlers below.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);

        super.init(isTest);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getName() {
        return "Facebook";
    }

    @Override
    public int getProxyType() {
        return AbsProductBaseAd.PROXY_TYPE_FACEBOOK;
    }

    @Override
    public void setKey(String enCodeInfo) {

    }

    @Override
    public boolean needStartActivityToShowAd(int type, int adType) {
        // All four wrapper kinds show from the caller's activity or root view, so no extra
        // activity is started.
        return false;
    }

    /**
     * Wraps one AdView; loaded state is tracked by hand in mIsLoaded because the banner path never
     * asks the SDK whether it is loaded.
     */
    public class BannerAdWrapper extends AdWrapper {
        public AdView mAdView;
        public AdListener mAdListener;
        public boolean mIsLoaded = false;

        public BannerAdWrapper(int entranceType, String adId) {
            super(3, entranceType, adId);
            // The view exists from construction, but its listener is attached only when loadAd
            // builds the load config.
            mAdView = new AdView(mContext, adId, AdSize.BANNER_HEIGHT_50);
            mAdListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    Log.d(TAG, "BannerAd onAdFailedToLoad errorMsg=" + error.getErrorMessage() + ", errorCode " + error.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Only this callback sets the flag; onError leaves it false, so isLoaded stays
                    // false after a failed load.
                    mIsLoaded = true;
                    AdLog.error(TAG, "BannerAd onAdLoaded");
                    AdProxy proxy = getOuter();
                    if (proxy.mListener != null) {
                        proxy.mListener.onAdLoaded(proxy, mAdType, mEntranceType);
                    }
                }

                // A banner click is reported to the listener as leaving the application rather
                // than as a separate click event.
                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    AdProxy proxy = getOuter();
                    if (proxy.mListener != null) {
                        proxy.mListener.onAdLeftApplication(proxy, mAdType, mEntranceType);
                    }
                }

                // The impression, not the load, is what the listener receives as the ad opening.
                @Override
                public void onLoggingImpression(Ad ad) {
                    AdProxy proxy = getOuter();
                    if (proxy.mListener != null) {
                        proxy.mListener.onAdOpened(proxy, mAdType, mEntranceType);
                    }
                    // Ad impression logged callback
                }
            };
        }

        @Override
        public void destroy() {
            mAdView.destroy();
        }

        @Override
        public boolean isLoaded() {
            // canLoadAd always returns true here, so the result is simply mIsLoaded.
            if (!canLoadAd())
                return false;
            return mIsLoaded;
        }

        @Override
        public void loadAd() {
            // Cleared first so isLoaded reports false while a new request is in flight, even if an
            // earlier load succeeded.
            mIsLoaded = false;
            mAdView.loadAd(mAdView.buildLoadAdConfig().withAdListener(mAdListener).build());
            AdLog.debug(TAG, "load banner isTest " + mIsTest + ", adId " + mAdId);
        }

        @Override
        public void show(Activity activity, ViewGroup root) {
            // A view can have only one parent, so showing again requires that mAdView was first
            // removed from any earlier root, or addView throws.
            if (mAdView != null) {
                TestMode.apply(mAdView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // The AdView is added to the caller's root at the bottom centre.
                root.addView(mAdView, params);
            }
        }

        @Override
        public boolean canLoadAd() {
            return true;
        }

        /**
         * Gives the anonymous listener a typed handle on the enclosing proxy to reach mListener,
         * mEnableAd and the proxy object passed back in callbacks.
         */
        final FacebookAd getOuter() {
            return FacebookAd.this;
        }
    }

    /**
     * Wraps one full-screen InterstitialAd; mLoading keeps at most one request in flight per
     * wrapper.
     */
    public class InterstitialAdWrapper extends AdWrapper {
        public InterstitialAd mInterstitialAd;
        public InterstitialAdListener mAdListener;
        /**
         * When false, loadAd returns without requesting; nothing in this class sets it to false.
         */
        public boolean mEnableLoadInterstitialAd = true;
        public boolean mLoading = false;
        public long mLoadTimestamp;//while loading, for debug

        public InterstitialAdWrapper(int entranceType, String adId) {
            super(1, entranceType, adId);
            mInterstitialAd = new InterstitialAd(mContext, adId);
            mAdListener = new InterstitialAdListener() {
                // On display the listener receives onRewarded and then onAdOpened, both with the
                // same type code 1 that the constructor passes to the base class.
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    AdProxy proxy = getOuter();
                    if (proxy.mListener != null) {
                        proxy.mListener.onRewarded(proxy, 1, mEntranceType);
                        proxy = getOuter();
                        proxy.mListener.onAdOpened(proxy, 1, mEntranceType);
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Ad dismissed callback
                    AdLog.error(TAG, "InterstitialAd onAdClosed");
                    // The reload starts before the listener hears of the close, so the next ad is
                    // already requested when onAdClosed runs.
                    if (getOuter().mEnableAd) {
                        loadAd();
                    }
                    AdProxy proxy = getOuter();
                    if (proxy.mListener != null) {
                        proxy.mListener.onAdClosed(proxy, 1, mEntranceType);
                    }
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Ad error callback
                    Log.d(TAG, "InterstitialAd onAdFailedToLoad errorMsg=" + error.getErrorMessage() + ", errorCode " + error.getErrorCode() + " entranceType=" + entranceType + " adID=" + adId);
                    // Clearing the flag on failure is what lets a later loadAd retry; without it
                    // the wrapper would never request again.
                    mLoading = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    AdLog.error(TAG, "InterstitialAd onAdLoaded entranceType=" + entranceType + " adID=" + adId);
                    mLoading = false;
                    AdProxy proxy = getOuter();
                    if (proxy.mListener != null) {
                        proxy.mListener.onAdLoaded(proxy, 1, mEntranceType);
                    }
                    // Elapsed milliseconds since the request; for example a request stamped at
                    // 1000 that loads at 3500 logs 2500.
                    AdLog.error(TAG, "InterstitialAd load time " + (System.currentTimeMillis() - mLoadTimestamp));
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
        }

        @Override
        public void destroy() {
            mInterstitialAd.destroy();
        }

        @Override
        public boolean isLoaded() {
            if (!canLoadAd())
                return false;
            // An ad that loaded but has since been invalidated by the SDK counts as not loaded, so
            // callers will not try to show it.
            return mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated();
        }

        @Override
        public void loadAd() {
            // Checked before mLoading, so a blocked wrapper logs and leaves its loading flag
            // untouched.
            if (!mEnableLoadInterstitialAd) {
                AdLog.error(TAG, "loadAd block!!!");
                return;
            }
            // A second call while a request is pending is dropped; the flag is cleared only by
            // onAdLoaded or onError.
            if (mLoading) return;
            mLoading = true;
            mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(mAdListener).build());
            AdLog.debug(TAG, "load Interstitial isTest " + mIsTest + ",entranceType" + mEntranceType + ", adId " + mAdId);
            // Stamped after the request is issued; the load-time log in onAdLoaded subtracts this
            // value.
            mLoadTimestamp = System.currentTimeMillis();
        }

        @Override
        public void show(Activity activity, ViewGroup root) {
            Log.i("ad", "ad show interstitial");
            mInterstitialAd.show();
        }

        @Override
        public boolean canLoadAd() {
            return true;
        }

        final FacebookAd getOuter() {
            return FacebookAd.this;
        }
    }


    /**
     * Same load, reload and state rules as the interstitial wrapper but with no enable gate,
     * reporting type code 0 to the listener.
     */
    public class RewardedAdWrapper extends AdWrapper {
        public RewardedVideoAd mRewardedAd;
        /**
         * Set when the impression is logged; nothing in this class reads it.
         */
        public long mLastShowTime;
        public long mLoadTimestamp;
        public boolean mLoading;
        public RewardedVideoAdListener mAdListener;

        public RewardedAdWrapper(int entranceType, String adId) {
            super(0, entranceType, adId);
            mRewardedAd = new RewardedVideoAd(mContext, adId);
            mAdListener = new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoCompleted() {
                    // Rewarded Ad rewarded the user.
                    AdLog.error(TAG, "onUserEarnedReward type " + mEntranceType);
                    AdProxy proxy = getOuter();
                    if (proxy.mListener != null) {
                        // The reward is reported when the video completes, independently of the
                        // close that follows.
                        proxy.mListener.onRewarded(proxy, 0, mEntranceType);
                    }

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Rewarded Ad opened.
                    AdLog.error(TAG, "onRewardedAdOpened type " + mEntranceType);
                    // The show time is taken at the impression, not when show is called.
                    mLastShowTime = System.currentTimeMillis();
                    AdProxy proxy = getOuter();
                    if (proxy.mListener != null) {
                        proxy.mListener.onAdOpened(proxy, 0, mEntranceType);
                    }
                }

                @Override
                public void onRewardedVideoClosed() {
                    // Rewarded Ad closed
                    AdLog.error(TAG, "onRewardedAdClosed type " + mEntranceType);
                    // Reloads before notifying the listener, matching the interstitial close
                    // order.
                    if (getOuter().mEnableAd) {
                        loadAd();
                    }
                    AdProxy proxy = getOuter();
                    if (proxy.mListener != null) {
                        proxy.mListener.onAdClosed(proxy, 0, mEntranceType);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Rewarded Ad loaded
                    mLoading = false;
                    AdLog.error(TAG, "onRewardedAdLoaded type " + mEntranceType);

                    AdProxy proxy = getOuter();
                    if (proxy.mListener != null) {
                        proxy.mListener.onAdLoaded(proxy, 0, mEntranceType);
                    }
                    AdLog.error(TAG, "RewardedAd load time " + (System.currentTimeMillis() - mLoadTimestamp));
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Rewarded Ad clicked
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Rewarded Ad failed to load
                    mLoading = false;
                    AdLog.error(TAG, "onRewardedAdFailedToLoad type " + mEntranceType + ", errorMsg " + error.getErrorMessage() + ", errorCode " + error.getErrorCode());
                }
            };

        }

        @Override
        public void destroy() {
            mRewardedAd.destroy();
        }

        @Override
        public boolean isLoaded() {
            if (!canLoadAd())
                return false;

            // Requires a loaded ad that the SDK has not invalidated, as for interstitials.
            return mRewardedAd.isAdLoaded() && !mRewardedAd.isAdInvalidated();
        }

        @Override
        public void loadAd() {
            // Only one rewarded request per wrapper at a time; onAdLoaded and onError clear the
            // flag.
            if (mLoading) return;
            mLoading = true;
            mRewardedAd.loadAd(mRewardedAd.buildLoadAdConfig().withAdListener(mAdListener).build());
            AdLog.debug(TAG, "load reward isTest " + mIsTest + ", adId " + mAdId);
            mLoadTimestamp = System.currentTimeMillis();
        }

        @Override
        public void show(Activity activity, ViewGroup root) {
            Log.i("ad", "ad show reward");
            mRewardedAd.show();
        }

        @Override
        public boolean canLoadAd() {
            return true;
        }

        final FacebookAd getOuter() {
            return FacebookAd.this;
        }
    }

    /**
     * Reuses the banner AdView, listener and show path unchanged; only the ad type reported to the
     * listener differs.
     */
    public class NativeAdWrapper extends BannerAdWrapper {
        public NativeAdWrapper(int entranceType, String adId, AdInfo adInfo) {
            super(entranceType, adId);
            // Overwritten after the banner constructor runs; the banner listener reads mAdType
            // when each callback fires, so native wrappers report the native type in onAdLoaded
            // and onAdOpened.
            mAdType = AbsProductBaseAd.AD_TYPE_NATIVE;
        }
    }

}
