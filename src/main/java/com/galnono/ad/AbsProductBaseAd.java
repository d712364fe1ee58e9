/*
 * Configures and fronts an app's ads. Subclasses supply the ad entries, default unit IDs and
 * remote-config defaults; this class merges them with remotely delivered unit IDs and registers
 * them, per proxy, with the shared AdManager singleton. setActivity must run before ads are used,
 * because it binds the activity, registers the ad infos once and attaches billing. Most other
 * public methods forward to AdManager, and many return a neutral value (false, -1, 0 or nothing)
 * when the manager is null. The static init stores the context that is later used for toasts and
 * for InnerInfo.
 */
package com.galnono.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ads.AdLog;
import app.ads.InnerInfo;
import app.billing.BillingManager;
import app.config.RemoteConfigManager;

import com.galnono.ad.adproxy.AdProxyListener;
import com.galnono.ad.nativeAd.NativeAdStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbsProductBaseAd {
    /**
     * Ad type codes, matched against AdInfo.mAdType in setAdTypeIds and getAdAbbr.
     */
    public static final int AD_TYPE_REWARDED = 0;
    public static final int AD_TYPE_INTERSTITIAL = 1;
    public static final int AD_TYPE_NATIVE = 2;
    public static final int AD_TYPE_BANNER = 3;
    public static final int AD_TYPE_OPEN = 4;

    /**
     * Proxy type codes. registerAdInfos builds one ProxyAdInfo for each of the first three.
     */
    public static final int PROXY_TYPE_ADMOB = 0;
    public static final int PROXY_TYPE_FACEBOOK = 1;
    public static final int PROXY_TYPE_UNITY = 2;
    public static final int PROXY_TYPE_HUAWEI = 3;
    public static final int PROXY_TYPE_TOUTIAO = 4;

    /**
     * Collection app ids. Each non-zero one is a key of collectionIdMap.
     */
    public static final int COLLECTION_ID_NONE = 0;
    public static final int COLLECTION_ID_SUDOKU = 1;
    public static final int COLLECTION_ID_COLORLINE = 2;
    public static final int COLLECTION_ID_CHECKERS = 3;
    public static final int COLLECTION_ID_REVERSI = 4;
    public static final int COLLECTION_ID_FOUR = 5;
    public static final int COLLECTION_ID_MAHJONG = 6;
    public static final int COLLECTION_ID_LINK = 7;
    public static final int COLLECTION_ID_CHESS = 8;
    public static final int COLLECTION_ID_TriPeaks = 9;
    public static final int COLLECTION_ID_Pyramid = 10;
    public static final int COLLECTION_ID_Freecell = 11;
    public static final int COLLECTION_ID_Solitaire = 12;
    public static final int COLLECTION_ID_Spider = 13;
    public static final int COLLECTION_ID_PUZZLE_NUMBER = 14;

    /**
     * Width of each collection app's entrance-type range, added to its base in
     * isEntranceTypeValid.
     */
    public static int COLLECTION_ID_RANGE = 1000;
    /**
     * Set only by init. It is used to build InnerInfo and to show test-mode toasts, so init must
     * run before either happens.
     */
    public static Context mContext;
    /**
     * Maps a collection app id to the base of its entrance-type range. COLLECTION_ID_NONE (0) has
     * no entry.
     */
    public static HashMap<Integer, Integer> collectionIdMap = new HashMap<>();

    static {
        collectionIdMap.put(COLLECTION_ID_SUDOKU, 1000);
        collectionIdMap.put(COLLECTION_ID_COLORLINE, 2000);
        collectionIdMap.put(COLLECTION_ID_CHECKERS, 3000);
        collectionIdMap.put(COLLECTION_ID_REVERSI, 4000);
        collectionIdMap.put(COLLECTION_ID_FOUR, 5000);
        collectionIdMap.put(COLLECTION_ID_MAHJONG, 6000);
        collectionIdMap.put(COLLECTION_ID_LINK, 7000);
        collectionIdMap.put(COLLECTION_ID_CHESS, 8000);
        collectionIdMap.put(COLLECTION_ID_TriPeaks, 9000);
        collectionIdMap.put(COLLECTION_ID_Pyramid, 10000);
        collectionIdMap.put(COLLECTION_ID_Freecell, 11000);
        collectionIdMap.put(COLLECTION_ID_Solitaire, 12000);
        collectionIdMap.put(COLLECTION_ID_Spider, 13000);
        collectionIdMap.put(COLLECTION_ID_PUZZLE_NUMBER, 14000);
    }

    /**
     * Stores the context and initializes AdManager with both boolean flags false.
     */
    public static void init(Context context) {
        mContext = context;
        AdManager.init(context, false, false);
    }


    public AdManager mAdManager;
    public Activity mActivity;
    /**
     * Created lazily by initDecryptedIds. While it exists and reports itself disabled,
     * getInnerProxyAdUnitIds yields no unit IDs.
     */
    public InnerInfo mSecretInfo;
    public static final String TAG = "AbsProductBaseAd";
    /**
     * Last schema passed to AdManager.updateAdProb by getAdInfoList. It starts null.
     */
    public String mAdSchema;

    /**
     * Binds to the AdManager singleton at construction, so all instances share one manager.
     */
    public AbsProductBaseAd() {
        mAdManager = AdManager.getInstance();
    }

    public void removeAdProxyListener(AdProxyListener l) {
        if (mAdManager == null) {
            return;
        }
        mAdManager.removeAdProxyListener(l);
    }


    public void addAdProxyListener(AdProxyListener l) {
        if (mAdManager == null) {
            return;
        }
        mAdManager.addAdProxyListener(l);
    }

    public abstract AdUnitIds getProxyAdUnitIds(int proxyType);

    /**
     * Resolves the unit IDs for one proxy. It returns null when InnerInfo is disabled, returns the
     * subclass defaults when there is no remote config, and otherwise merges the two.
     */
    private AdUnitIds getInnerProxyAdUnitIds(int proxyType) {
        if (mSecretInfo != null && !mSecretInfo.isEnabled()) {
            return null;
        }

        AdManager.RemoteAdUnitIdConfig remoteAdUnitIdConfig = AdManager.getInstance().getInnerProxyAdUnitIds(proxyType);
        if (remoteAdUnitIdConfig == null) {
            AdLog.error(TAG, "getInnerProxyAdUnitIds proxyType " + proxyType + ", use default ad unit");
            return getProxyAdUnitIds(proxyType);
        }

        // The merge goes field by field: a remote value wins and a subclass default fills only a
        // null entry. For example, a remote config with only bannerIds set yields that banner list
        // plus the default rewarded, interstitial, native and open lists. If the defaults are
        // null, the remote config is used as it is.
        AdUnitIds defaultAdUnitIds = getProxyAdUnitIds(proxyType);
        if (defaultAdUnitIds != null) {
            if (remoteAdUnitIdConfig.rewardedIds == null) {
                remoteAdUnitIdConfig.rewardedIds = defaultAdUnitIds.rewardedIds;
            }

            if (remoteAdUnitIdConfig.interstitialIds == null) {
                remoteAdUnitIdConfig.interstitialIds = defaultAdUnitIds.interstitialIds;
            }

            if (remoteAdUnitIdConfig.nativeIds == null) {
                remoteAdUnitIdConfig.nativeIds = defaultAdUnitIds.nativeIds;
            }

            if (remoteAdUnitIdConfig.bannerIds == null) {
                remoteAdUnitIdConfig.bannerIds = defaultAdUnitIds.bannerIds;
            }

            if (remoteAdUnitIdConfig.openIds == null) {
                remoteAdUnitIdConfig.openIds = defaultAdUnitIds.openIds;
            }
        }

        AdLog.error(TAG, "getInnerProxyAdUnitIds proxyType " + proxyType + ",  update adUnit \n" + remoteAdUnitIdConfig.toString());

        return new AdUnitIds(remoteAdUnitIdConfig.rewardedIds, remoteAdUnitIdConfig.interstitialIds, remoteAdUnitIdConfig.nativeIds, remoteAdUnitIdConfig.bannerIds, remoteAdUnitIdConfig.openIds);
    }

    public abstract int getAppIdInCollection();

    public String getGoogleSubscribeSkuId() {
        return null;
    }

    public abstract boolean isCollection();

    /**
     * Checks that an entry owned by a collection app uses an entrance type inside that app's
     * range, with both bounds inclusive. For COLLECTION_ID_SUDOKU the base is 1000, so 1000
     * through 2000 pass and 999 or 2001 fail. Entries with an app id of 0 or less always pass.
     */
    private boolean isEntranceTypeValid(AdInfo adInfo) {
        if (adInfo.mAppIdInCollection > 0) {
            int entBase = collectionIdMap.get(adInfo.mAppIdInCollection);
            if (adInfo.mEntranceType < entBase || adInfo.mEntranceType > entBase + COLLECTION_ID_RANGE) {
                return false;
            }
        }

        return true;
    }

    public abstract AppAdInfo getAppAdInfo(int proxyType);

    public abstract int getDefaultRemoteConfigRes();

    /**
     * Gives each entry the unit-ID list for its ad type. Null arguments, including the null
     * returned when InnerInfo is disabled, leave every entry without IDs.
     */
    private void setAdTypeIds(List<AdInfo> adInfoList, AdUnitIds adUnitIds) {
        if (adUnitIds == null || adInfoList == null) {
            return;
        }

        for (AdInfo adInfo : adInfoList) {
            // An out-of-range entrance type only produces a warning, plus a toast in test mode.
            // The entry still receives its IDs below.
            if (!isEntranceTypeValid(adInfo)) {
                String errorMsg = "invalid entranceType " + adInfo.mEntranceType + ", collectionAppId " + adInfo.mAppIdInCollection;
                AdLog.warn(TAG, errorMsg);
                // test warning
                if (mAdManager.isTest()) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                }
            }

            // An ad type outside the five known codes matches no case and receives no IDs.
            switch (adInfo.mAdType) {
                case AD_TYPE_REWARDED:
                    adInfo.setUnitIds(adUnitIds.rewardedIds);
                    break;
                case AD_TYPE_INTERSTITIAL:
                    adInfo.setUnitIds(adUnitIds.interstitialIds);
                    break;
                case AD_TYPE_NATIVE:
                    adInfo.setUnitIds(adUnitIds.nativeIds);
                    break;
                case AD_TYPE_BANNER:
                    adInfo.setUnitIds(adUnitIds.bannerIds);
                    break;
                case AD_TYPE_OPEN:
                    adInfo.setUnitIds(adUnitIds.openIds);
                    break;
            }
        }
    }


    private void initDecryptedIds() {
        if (mSecretInfo == null) {
            mSecretInfo = new InnerInfo(mContext);
        }
    }

    /**
     * Looks up code in the lazily created InnerInfo. It returns an empty string rather than null
     * when nothing is found.
     */
    public String getDecryptedId(String code) {
        initDecryptedIds();
        if (mSecretInfo != null) {
            String adids = mSecretInfo.getInfo(code);
            if (adids != null) {
                return adids;
            }
        }

        return "";
    }


    public void onPause() {
        if (mAdManager == null) {
            return;
        }

        mAdManager.onPause();
    }

    public void onResume() {
        if (mAdManager == null) {
            return;
        }

        mAdManager.onResume();
    }

    /**
     * Builds a separate entry list for each proxy, in the order AdMob, Facebook, Unity, and fills
     * each list with that proxy's resolved unit IDs. Only the Unity entry also carries the
     * subclass's AppAdInfo.
     */
    private void registerAdInfos() {
        List<ProxyAdInfo> proxyList = new ArrayList<>();
        List<AdInfo> admobList = createAdInfoList();
        setAdTypeIds(admobList, getInnerProxyAdUnitIds(PROXY_TYPE_ADMOB));
        ProxyAdInfo admobProxy = new ProxyAdInfo(PROXY_TYPE_ADMOB, null, admobList);
        proxyList.add(admobProxy);
        List<AdInfo> facebookList = createAdInfoList();
        setAdTypeIds(facebookList, getInnerProxyAdUnitIds(PROXY_TYPE_FACEBOOK));
        ProxyAdInfo facebookProxy = new ProxyAdInfo(PROXY_TYPE_FACEBOOK, null, facebookList);
        proxyList.add(facebookProxy);
        List<AdInfo> unityList = createAdInfoList();
        setAdTypeIds(unityList, getInnerProxyAdUnitIds(PROXY_TYPE_UNITY));
        ProxyAdInfo unityProxy = new ProxyAdInfo(PROXY_TYPE_UNITY, getAppAdInfo(PROXY_TYPE_UNITY), unityList);
        proxyList.add(unityProxy);

        // The remote config defaults are applied before AdManager registration.
        RemoteConfigManager.getInstance().setDefaults(getDefaultRemoteConfigRes());
        mAdManager.registerAdInfos(proxyList, isCollection());
    }


    /**
     * The order here matters. The manager first gets the activity and collection id, then the
     * remote-config defaults are set, then the ad infos are registered unless the manager already
     * has them. Billing comes last: it receives the SKU (null unless a subclass overrides
     * getGoogleSubscribeSkuId) and then the activity.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
        mAdManager.setActivity(activity, getAppIdInCollection());
        // set the config resource before registering ad infos
        RemoteConfigManager.getInstance().setDefaults(getDefaultRemoteConfigRes());
        // The registration guard makes repeated setActivity calls, for example one per activity,
        // register only once.
        if (!mAdManager.isRegistered()) {
            registerAdInfos();
        }

        BillingManager.getInstance().setProductId(getGoogleSubscribeSkuId());
        BillingManager.getInstance().attach(activity);
    }

    /**
     * Returns a short label for an ad type. Any code outside the five types, such as a compose
     * request, maps to "composed".
     */
    public static String getAdAbbr(int adType) {
        switch (adType) {
            case AbsProductBaseAd.AD_TYPE_BANNER:
                return "banner";
            case AbsProductBaseAd.AD_TYPE_OPEN:
                return "openad";
            case AbsProductBaseAd.AD_TYPE_INTERSTITIAL:
                return "inter";
            case AbsProductBaseAd.AD_TYPE_REWARDED:
                return "reward";
            case AbsProductBaseAd.AD_TYPE_NATIVE:
                return "native";
            default:
                return "composed";
        }
    }

    /**
     * True only when every listed type is loaded, and true for an empty array. It does not stop at
     * the first miss, so isAdLoaded is queried for every type.
     */
    public boolean isAllAdLoaded(int[] composeAdType, int entranceType) {
        boolean ret = true;
        for (int adType : composeAdType) {
            boolean loaded = isAdLoaded(adType, entranceType);
            if (ret) {
                if (!loaded) {
                    ret = false;
                }
            }
        }

        return ret;
    }


    /**
     * Returns true at the first loaded type and false for an empty array.
     */
    public boolean isOneAdLoaded(int[] composeAdType, int entranceType) {
        for (int adType : composeAdType) {
            if (isAdLoaded(adType, entranceType)) {
                return true;
            }
        }

        return false;
    }

    public void loadAd(int adType, int entranceType) {
        if (mAdManager == null) {
            return;
        }
        mAdManager.loadAd(adType, entranceType);
    }

    /**
     * Shortcut that passes no container and leaves ignoreLoadedStatus false.
     */
    public boolean showAd(int adType, int entranceType) {
        return showAd(null, adType, entranceType);
    }


    /**
     * Shortcut that passes no container.
     */
    public boolean showComposeAd(int[] composeAdType, int entranceType) {
        return showComposeAd(null, composeAdType, entranceType);
    }


    public boolean showAd(ViewGroup container, int adType, int entranceType) {
        return showAd(container, adType, entranceType, false);
    }


    public boolean showComposeAd(ViewGroup container, int[] composeAdType, int entranceType) {
        if (mAdManager == null) {
            return false;
        }

        return mAdManager.showComposeAd(mActivity, container, composeAdType, entranceType);
    }


    public boolean showAd(ViewGroup container, int adType, int entranceType, boolean ignoreLoadedStatus) {
        if (mAdManager == null) {
            return false;
        }

        return mAdManager.showAd(mActivity, container, adType, entranceType, ignoreLoadedStatus);
    }

    public boolean isAdLoaded(int adType, int entranceType) {

        if (mAdManager == null) {
            return false;
        }

        return mAdManager.isAdLoaded(adType, entranceType);
    }

    public boolean canShow(int adType, int entranceType) {

        if (mAdManager == null) {
            return false;
        }

        return mAdManager.canShow(adType, entranceType);
    }


    /**
     * Returns -1 when there is no manager; otherwise it returns the manager's pick among the given
     * types.
     */
    public int getComposeAdType(int[] composeAdType, int entranceType) {

        if (mAdManager == null) {
            return -1;
        }

        return mAdManager.getComposeAdType(composeAdType, entranceType);
    }

    public boolean isAdShown(int adType, int entranceType) {

        if (mAdManager == null) {
            return false;
        }

        return mAdManager.isAdShown(adType, entranceType);
    }

    /**
     * Unlike most forwarders, this one has no null check on the manager.
     */
    public void onDestroy() {
        mAdManager.onDestroy();
    }

    /**
     * Sets the current probability of each entry from createAdInfoList to PROB_LOW (0.0). Any
     * exception is printed and swallowed, so a failure part-way leaves the earlier entries
     * changed.
     */
    public void zeroAdProbability() {
        try {
            List<AdInfo> adInfoList = createAdInfoList();
            if (adInfoList == null) {
                return;
            }
            for (AdInfo additem : adInfoList) {
                mAdManager.setCurrentProbability(additem.mAdType, additem.mEntranceType, AdProbInfo.PROB_LOW);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores each entry's initial probability in the manager, undoing zeroAdProbability.
     * Exceptions are swallowed in the same way.
     */
    public void resetAdProbability() {
        try {
            List<AdInfo> adInfoList = createAdInfoList();
            if (adInfoList == null) {
                return;
            }
            for (AdInfo additem : adInfoList) {
                mAdManager.restoreInitProbability(additem.mAdType, additem.mEntranceType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the show probability of every entry. A null list causes an exception that the catch
     * swallows, like any other failure.
     */
    public void increaseShowProbability() {
        try {
            List<AdInfo> adInfoList = createAdInfoList();
            for (AdInfo additem : adInfoList) {
                increaseShowProbability(additem.mAdType, additem.mEntranceType);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void increaseShowProbability(int adType, int entranceType) {

        if (mAdManager == null) {
            return;
        }

        mAdManager.increaseShowProbability(adType, entranceType);
    }

    public float getCurrentProbability(int adType, int entranceType) {
        return mAdManager.getCurrentProbability(adType, entranceType);
    }

    public String getNoAdShownReason(boolean enoughAdsTimes) {

        return mAdManager.getNoAdShownReason(enoughAdsTimes);
    }

    public boolean isAdEnabled() {
        return mAdManager.isAdEnabled();
    }

    public boolean isAdInited() {
        return mAdManager.isAdInited();
    }

    public boolean isTimeBlock() {
        return mAdManager.isTimeBlock();
    }

    public long getPlayingTime() {

        if (mAdManager == null) {
            return 0;
        }

        return mAdManager.getPlayingTime();
    }

    public boolean isAdRemoved() {
        return mAdManager.isAdRemoved();
    }

    public void setNativeAdStyle(int adType, int entranceType, NativeAdStyle nativeAdStyle) {

        if (mAdManager == null) {
            return;
        }

        mAdManager.setNativeAdStyle(adType, entranceType, nativeAdStyle);
    }

    public abstract List<AdInfo> createAdInfoList();

    /**
     * Returns the subclass's entries, filling a missing collection app id (0 or less) from
     * getAppIdInCollection.
     */
    public List<AdInfo> getAdInfoList() {
        List<AdInfo> infoList = createAdInfoList();
        for (AdInfo additem : infoList) {
            if (additem.mAppIdInCollection <= 0) {
                additem.setAppIdInCollection(getAppIdInCollection());
            }
        }
        // While the manager is unregistered, the remote schema is read. It reaches updateAdProb
        // only when it differs, ignoring case, from the last one. Because mAdSchema starts null,
        // the first non-null schema always triggers an update, while a later "abc" after "ABC"
        // does not.
        if (!mAdManager.isRegistered()) {
            RemoteConfigManager.getInstance().setDefaults(getDefaultRemoteConfigRes());
            String schema = RemoteConfigManager.getInstance().getString(RemoteConfigManager.getAdSchemaName());
            if (schema != null) {
                if (!schema.equalsIgnoreCase(mAdSchema)) {
                    mAdManager.updateAdProb(schema);
                    mAdSchema = schema;
                }
            }
        }

        return infoList;
    }
}
