/*
 * Describes the checkers game's ad setup to the AbsProductBaseAd base class. A static table of
 * (type, channel) pairs becomes the AdInfo list, channel numbers map back to slot names, and unit
 * ids are handed out by proxy type. Every unit id string comes from a getDecryptedId call made
 * while an instance is constructed, so the single object kept by getInstance does that work once.
 * getProxyAdUnitIds and getAppAdInfo only read those fields, while createAdInfoList reads the
 * static adSlotPairs table and resources through ResUtil.
 */
package app.bundle.codec;

import com.galnono.ad.AbsProductBaseAd;
import com.galnono.ad.AdInfo;
import com.galnono.ad.AdUnitIds;
import com.galnono.ad.AppAdInfo;
import com.galnono.ad.nativeAd.NativeAdInfo;
import com.galnono.ad.nativeAd.NativeAdStyle;

import app.res.ids.XmlIds;
import app.res.ids.ColorIds;
import app.res.ids.DrawableIds;
import app.shared.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckersAdConfig extends AbsProductBaseAd {

    public static CheckersAdConfig instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, as long as
     * the public instance field is not replaced, so the field initializers below run once for the
     * kept object.
     */
    public static CheckersAdConfig getInstance() {
        if (instance == null)
            instance = new CheckersAdConfig();

        return instance;
    }

    /**
     * Indexed by channel minus 3000, so each name's position must match the channel numbers used
     * in adSlotPairs. For example, index 7, "open", pairs with channel 3007.
     */
    public static String[] adNames = {
            "bottom", "newGame", "settingChg",
            "newDlg", "hint", "settingDlg",
            "undo", "open"
    };

    /**
     * Accepts either an offset channel (3000 to 3999) or a raw index. Example: 3004 becomes 4 and
     * returns "hint", and 5 returns "settingDlg" directly. 3008 becomes 8, past the eight names,
     * and returns null, as do negatives and values of 4000 or more.
     */
    public static String getAdNameById(int channel) {
        if (channel >= 3000 && channel < 4000)
            channel -= 3000;
        if (channel >= 0 && channel < adNames.length)
            return adNames[channel];
        return null;
    }

    /**
     * pairs of (ad type, ad channel); type 2 is native, 4 is open,
     * channel 3000 + n is named by adNames[n]
     * */
    public static int[] adSlotPairs = {
            3, 3000, 2, 3000, // bottom
            3, 3003, 2, 3003, // new dlg
            3, 3005, 2, 3005, // setting dlg

            1, 3001, 0, 3001, // new game
            1, 3002, 0, 3002, // setting chg
            1, 3004, 0, 3004, // hint
            1, 3006, 0, 3006, // undo
            4, 3007, // open
    };

    @Override
    public List<AdInfo> createAdInfoList() {
        List<AdInfo> res = new ArrayList<>();
        // Steps two at a time, reading the type at i and the channel at i + 1. The array length
        // must stay even, or a final type that matches would read past its end. Entries come out
        // in table order, and a type equal to none of the five constants is skipped without error.
        for (int i = 0; i < adSlotPairs.length; i += 2) {
            if (AD_TYPE_BANNER == adSlotPairs[i] || AD_TYPE_INTERSTITIAL == adSlotPairs[i]
                    || adSlotPairs[i] == AD_TYPE_REWARDED || AD_TYPE_OPEN == adSlotPairs[i])
                res.add(new AdInfo(adSlotPairs[i], adSlotPairs[i + 1], true));
            else if (AD_TYPE_NATIVE == adSlotPairs[i]) {
                // A new style is built for each native entry, reading the colors and the button
                // drawable through ResUtil each time. The secondary text reuses the primary color.
                NativeAdStyle style = new NativeAdStyle();
                style.primaryTextColor = ResUtil.getColor(ColorIds.native_ad_txt_color);
                style.secondaryTextColor = style.primaryTextColor;
                style.buttonBackgroundDrawable = ResUtil.getDrawable(DrawableIds.checkers_ad_button_bg02);
                style.buttonTextColor = ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color);
                // The last argument is true only for a native entry whose channel is 3000, which
                // in the table is the bottom slot.
                NativeAdInfo info = new NativeAdInfo(adSlotPairs[i], adSlotPairs[i + 1], true,
                        style, adSlotPairs[i + 1] == 3000);
                res.add(info);
            }
        }
        return res;
    }

    @Override
    public boolean isCollection() {
        return false;
    }

    @Override
    public int getAppIdInCollection() {
        return COLLECTION_ID_CHECKERS;
    }

    @Override
    public int getDefaultRemoteConfigRes() {
        // This is the same XML defaults resource that RemoteConfig passes to setDefaults.
        return XmlIds.checkers_remote_config_defaults;
    }

    /**
     * Instance fields initialize in declaration order after the base constructor has run, each
     * calling the inherited getDecryptedId with a key name. The initializer block below runs at
     * its place between the unity and huawei groups. Every new instance repeats all of these
     * calls.
     */
    public String admobBannerId = getDecryptedId("ADMOB_AD_ID_BANNER");
    public String admobNativeId = getDecryptedId("ADMOB_AD_ID_NATIVE");
    public String admobRewardedId = getDecryptedId("ADMOB_AD_ID_REWARDED");
    public String admobInterstitialId = getDecryptedId("ADMOB_AD_ID_INTERSTITIAL");

    public String admobBannerHighId = getDecryptedId("ADMOB_AD_ID_BANNER_HIGH");
    public String admobNativeHighId = getDecryptedId("ADMOB_AD_ID_NATIVE_HIGH");
    public String admobRewardedHighId = getDecryptedId("ADMOB_AD_ID_REWARDED_HIGH");
    public String admobInterstitialHighId = getDecryptedId("ADMOB_AD_ID_INTERSTITIAL_HIGH");

    public String admobOpenMainId = getDecryptedId("ADMOB_AD_ID_OPEN_MAIN");
    public String admobOpenHighId = getDecryptedId("ADMOB_AD_ID_OPEN_HIGH");

    public String facebookRewardedId = getDecryptedId("FACEBOOK_AD_ID_REWARDED");
    public String facebookInterstitialId = getDecryptedId("FACEBOOK_AD_ID_INTERSTITIAL");
    public String facebookBannerId = getDecryptedId("FACEBOOK_AD_ID_BANNER");

    public String facebookRewardedHighId = getDecryptedId("FACEBOOK_AD_ID_REWARDED_HIGH");
    public String facebookInterstitialHighId = getDecryptedId("FACEBOOK_AD_ID_INTERSTITIAL_HIGH");
    public String facebookBannerHighId = getDecryptedId("FACEBOOK_AD_ID_BANNER_HIGH");

    public String unityAppId = getDecryptedId("UNITY_APP_ID");
    public String unityInterstitialId = getDecryptedId("UNITY_AD_ID_INTERSTITIAL");
    public String unityRewardedId = getDecryptedId("UNITY_AD_ID_REWARDED");
    public String unityBannerId = getDecryptedId("UNITY_AD_ID_BANNER");
    public String unityNativeId = getDecryptedId("UNITY_AD_ID_NATIVE");

    {
        // the Huawei app id is decrypted but not kept
        getDecryptedId("HUAWEI_APP_ID");
    }
    public String huaweiInterstitialId = getDecryptedId("HUAWEI_AD_ID_INTERSTITIAL");
    public String huaweiRewardedId = getDecryptedId("HUAWEI_AD_ID_REWARDED");
    public String huaweiBannerId = getDecryptedId("HUAWEI_AD_ID_BANNER");
    public String huaweiNativeId = getDecryptedId("HUAWEI_AD_ID_NATIVE");

    public String toutiaoAppId = getDecryptedId("TOUTIAO_APP_ID");
    public String toutiaoInterstitialId = getDecryptedId("TOUTIAO_AD_ID_INTERSTITIAL");
    public String toutiaoRewardedId = getDecryptedId("TOUTIAO_AD_ID_REWARDED");
    public String toutiaoBannerId = getDecryptedId("TOUTIAO_AD_ID_BANNER");
    public String toutiaoNativeId = getDecryptedId("TOUTIAO_AD_ID_NATIVE");

    // 2: Unity, 4: Toutiao
    @Override
    public AppAdInfo getAppAdInfo(int proxyType) {
        // Any proxy type other than the two handled here yields null, so callers must check the
        // result before using it.
        if (proxyType == PROXY_TYPE_UNITY) {
            return new AppAdInfo(unityAppId);
        } else if (proxyType == PROXY_TYPE_TOUTIAO) {
            return new AppAdInfo(toutiaoAppId);
        }
        return null;
    }

    // 1: Facebook, 2: Unity, 3: Huawei, 4: Toutiao, otherwise AdMob
    @Override
    public AdUnitIds getProxyAdUnitIds(int proxyType) {
        if (PROXY_TYPE_FACEBOOK == proxyType) {
            // Each id array lists the high variant before the plain one. The native slot is null
            // here, so this proxy type gets no native ids.
            return new AdUnitIds(new String[] { facebookRewardedHighId, facebookRewardedId },
                    new String[] { facebookInterstitialHighId, facebookInterstitialId }, null,
                    new String[] { facebookBannerHighId, facebookBannerId });
        } else if (PROXY_TYPE_UNITY == proxyType) {
            // This branch and the next two give exactly one id per ad kind, with no high variant,
            // and use the four-argument constructor without open-ad ids.
            return new AdUnitIds(new String[] { unityRewardedId },
                    new String[] { unityInterstitialId }, new String[] { unityNativeId },
                    new String[] { unityBannerId });
        } else if (PROXY_TYPE_HUAWEI == proxyType) {
            return new AdUnitIds(new String[] { huaweiRewardedId },
                    new String[] { huaweiInterstitialId }, new String[] { huaweiNativeId },
                    new String[] { huaweiBannerId });
        } else if (PROXY_TYPE_TOUTIAO == proxyType) {
            return new AdUnitIds(new String[] { toutiaoRewardedId },
                    new String[] { toutiaoInterstitialId }, new String[] { toutiaoNativeId },
                    new String[] { toutiaoBannerId });
        }
        // Every proxy type other than 1 to 4, including 0 and negatives, falls back to AdMob. This is
        // the only branch that passes open-ad ids.
        return new AdUnitIds(new String[] { admobRewardedHighId, admobRewardedId },
                new String[] { admobInterstitialHighId, admobInterstitialId },
                new String[] { admobNativeHighId, admobNativeId },
                new String[] { admobBannerHighId, admobBannerId },
                new String[] { admobOpenHighId, admobOpenMainId });
    }
}
