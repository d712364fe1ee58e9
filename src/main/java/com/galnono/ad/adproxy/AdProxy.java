/*
 * Base class for one ad network proxy. registerAdInfos sends each configured slot to the subclass
 * add method for its type, and those methods fill the per-type maps of AdWrapper arrays keyed by
 * entrance. Later calls to load, check, show or style a slot find its wrappers through
 * getWrappers. Loads go to every wrapper that allows them, while a show goes only to the first
 * loaded wrapper. mEnableAd and mInited are flags that the adapter side reads through isEnabled
 * and isInited.
 */
package com.galnono.ad.adproxy;

import android.app.Activity;
import android.view.ViewGroup;

import com.galnono.ad.AbsProductBaseAd;
import com.galnono.ad.AdInfo;
import com.galnono.ad.AppAdInfo;
import com.galnono.ad.nativeAd.NativeAdStyle;

import java.util.HashMap;
import java.util.List;

/**
 * One ad network. Subclasses build an AdWrapper per unit id; the wrappers of a slot are kept per
 * ad type under the entrance, in the order of their ids, and the first loaded one is shown.
 */
public abstract class AdProxy {
    /**
     * Set by setAdProxyListener and null until then.
     */
    public AdInnerProxyListener mListener;
    public boolean mIsTest;
    /**
     * Gates canShow only; isAdLoaded, loadAd and showAd ignore it.
     */
    public boolean mEnableAd = true;
    public boolean mInited;
    public Activity mActivity;

    /**
     * Each map links an entrance to that slot's wrappers, filled by the subclass add methods.
     */
    public HashMap<Integer, AdWrapper[]> mRewardedMap = new HashMap<>();
    public HashMap<Integer, AdWrapper[]> mBannerMap = new HashMap<>();
    public HashMap<Integer, AdWrapper[]> mInterstitialMap = new HashMap<>();
    public HashMap<Integer, AdWrapper[]> mNativeMap = new HashMap<>();
    public HashMap<Integer, AdWrapper[]> mOpenMap = new HashMap<>();

    public abstract int getProxyType();

    public abstract String getName();

    public abstract void setKey(String key);

    public abstract void addRewardedAd(int entranceType, String[] adIDs);

    public abstract void addBannerAd(int entranceType, String[] adIDs);

    public abstract void addInterstitialAd(int entranceType, String[] adIDs);

    public abstract void addNativeAd(int entranceType, String[] adIDs, AdInfo info);

    public abstract void addOpenAd(int entranceType, String[] adIDs);

    /**
     * The base init only records the test flag and marks the proxy as started.
     */
    public void init(boolean isTest) {
        mIsTest = isTest;
        mInited = true;
    }

    public boolean needStartActivityToShowAd(int type, int adType) {
        return false;
    }

    public void setAdProxyListener(AdInnerProxyListener listener) {
        mListener = listener;
    }

    /**
     * Hands each slot that has unit ids to the add method of its type; slots without ids are
     * skipped. The app info, when given, becomes the proxy's key.
     */
    public void registerAdInfos(AppAdInfo appAdInfo, List<AdInfo> infoList, boolean isCollection) {
        // Without app info, the key stays as it was.
        if (appAdInfo != null) {
            setKey(appAdInfo.mAppId);
        }
        for (AdInfo info : infoList) {
            if (info.mUnitIds == null) {
                continue;
            }
            // A type outside the five handled here is skipped without notice.
            switch (info.mAdType) {
                case AbsProductBaseAd.AD_TYPE_REWARDED:
                    addRewardedAd(info.mEntranceType, info.mUnitIds);
                    break;
                case AbsProductBaseAd.AD_TYPE_INTERSTITIAL:
                    addInterstitialAd(info.mEntranceType, info.mUnitIds);
                    break;
                case AbsProductBaseAd.AD_TYPE_NATIVE:
                    addNativeAd(info.mEntranceType, info.mUnitIds, info);
                    break;
                case AbsProductBaseAd.AD_TYPE_BANNER:
                    addBannerAd(info.mEntranceType, info.mUnitIds);
                    break;
                case AbsProductBaseAd.AD_TYPE_OPEN:
                    addOpenAd(info.mEntranceType, info.mUnitIds);
                    break;
            }
        }
    }

    /**
     * The wrappers of a slot, or an empty array when the slot has none.
     */
    public AdWrapper[] getWrappers(int adType, int entranceType) {
        HashMap<Integer, AdWrapper[]> map;
        switch (adType) {
            case AbsProductBaseAd.AD_TYPE_REWARDED:
                map = mRewardedMap;
                break;
            case AbsProductBaseAd.AD_TYPE_INTERSTITIAL:
                map = mInterstitialMap;
                break;
            case AbsProductBaseAd.AD_TYPE_NATIVE:
                map = mNativeMap;
                break;
            case AbsProductBaseAd.AD_TYPE_BANNER:
                map = mBannerMap;
                break;
            case AbsProductBaseAd.AD_TYPE_OPEN:
                map = mOpenMap;
                break;
            default:
                // A fresh empty array, so callers can loop over unknown types and entrances
                // without checking for null.
                return new AdWrapper[0];
        }
        AdWrapper[] wrappers = map.get(entranceType);
        return wrappers != null ? wrappers : new AdWrapper[0];
    }

    public boolean isAdLoaded(int adType, int entranceType) {
        for (AdWrapper wrapper : getWrappers(adType, entranceType)) {
            if (wrapper.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A disabled (for instance banned) proxy shows nothing.
     */
    public boolean canShow(int adType, int entranceType) {
        if (!mEnableAd) {
            return false;
        }
        // One wrapper whose canShow holds is enough.
        for (AdWrapper wrapper : getWrappers(adType, entranceType)) {
            if (wrapper.canShow()) {
                return true;
            }
        }
        return false;
    }

    public void loadAd(int adType, int entranceType) {
        for (AdWrapper wrapper : getWrappers(adType, entranceType)) {
            // Every wrapper that allows it starts loading, so all unit ids of a slot load side by
            // side rather than one after another.
            if (wrapper.canLoadAd()) {
                wrapper.loadAd();
            }
        }
    }

    public void showAd(Activity activity, ViewGroup container, int adType, int entranceType) {
        for (AdWrapper wrapper : getWrappers(adType, entranceType)) {
            // Only the first loaded wrapper in id order is shown. When none is loaded nothing
            // happens, and the void return gives the caller no sign of it.
            if (wrapper.isLoaded()) {
                wrapper.show(activity, container);
                return;
            }
        }
    }

    public void setNativeAdStyle(int adType, int entranceType, NativeAdStyle nativeAdStyle) {
        for (AdWrapper wrapper : getWrappers(adType, entranceType)) {
            wrapper.setNativeAdStyle(nativeAdStyle);
        }
    }

    public void enableAd(boolean enable) {
        mEnableAd = enable;
    }

    public boolean isEnabled() {
        return mEnableAd;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * The base keeps the activity and ignores collectionId.
     */
    public void setActivity(Activity activity, int collectionId) {
        mActivity = activity;
    }

    /**
     * The lifecycle hooks do nothing in the base class.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * One unit of one slot: ad type, entrance, the unit id it loads and the id it was configured
     * with (they differ only when a test id replaces it).
     */
    public abstract class AdWrapper {
        public int mAdType;
        public int mEntranceType;
        public String mAdId;
        public String mOrgAdId;

        public AdWrapper(int adType, int entranceType, String adId) {
            mAdType = adType;
            mEntranceType = entranceType;
            mAdId = adId;
            mOrgAdId = adId;
        }

        public abstract boolean isLoaded();

        public abstract void loadAd();

        public abstract void show(Activity activity, ViewGroup owner);

        public abstract void destroy();

        public abstract boolean canLoadAd();

        /**
         * By default any loaded unit can be shown; subclasses may add conditions.
         */
        public boolean canShow() {
            return isLoaded();
        }

        /**
         * Does nothing unless a subclass overrides it; the proxy's setNativeAdStyle calls it on
         * every wrapper of the slot.
         */
        public void setNativeAdStyle(NativeAdStyle adStyle) {
        }
    }
}
