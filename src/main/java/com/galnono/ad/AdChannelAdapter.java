/*
 * Holds a list of ad proxies and fans calls out to them. Lifecycle and configuration calls go to
 * every proxy. Load, query and show calls walk the list from getPriorityProxyList, which by
 * default is the whole list in insertion order and which subclasses can reorder per ad type and
 * entrance type. getChannelAdapter picks the concrete adapter by reflection, and most of the walks
 * lock on mProxyList.
 */
package com.galnono.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galnono.ad.adproxy.AdInnerProxyListener;
import com.galnono.ad.adproxy.AdProxy;
import com.galnono.ad.nativeAd.NativeAdStyle;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class AdChannelAdapter {

    /**
     * Filled by subclasses. Its order is the default priority order.
     */
    public List<AdProxy> mProxyList = new ArrayList<>();


    /**
     * proxyType is not consulted, so the key is set on every proxy.
     */
    public void setKey(int proxyType, String key) {
        synchronized (mProxyList) {
            for (AdProxy adProxy : mProxyList) {
                adProxy.setKey(key);
            }
        }

    }

    /**
     * Stores the listener and hands it to each proxy currently in the list.
     */
    public void setAdProxyListener(AdInnerProxyListener listener) {
        mAdProxyListener = listener;
        for (AdProxy adProxy : mProxyList) {
            adProxy.setAdProxyListener(listener);
        }
    }

    /**
     * True only when one proxy, taken in priority order, both has an ad loaded and allows showing.
     * A proxy that could show but has nothing loaded does not count.
     */
    public boolean canShow(int adType, int entranceType) {

        synchronized (mProxyList) {
            List<AdProxy> proxyList = getPriorityProxyList(adType, entranceType);
            for (AdProxy adProxy : proxyList) {
                if (adProxy.isAdLoaded(adType, entranceType)) {
                    if (adProxy.canShow(adType, entranceType)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }


    /**
     * Forwards only to proxies whose type matches adProxyType.
     */
    public void registerAdInfos(int adProxyType, AppAdInfo appAdInfo, List<AdInfo> infoList, boolean isCollection) {
        for (AdProxy adProxy : mProxyList) {
            if (adProxy.getProxyType() == adProxyType) {
                adProxy.registerAdInfos(appAdInfo, infoList, isCollection);
            }
        }
    }

    public void onPause() {
        synchronized (mProxyList) {
            for (AdProxy adProxy : mProxyList) {
                adProxy.onPause();
            }
        }
    }

    public void onResume() {
        synchronized (mProxyList) {
            for (AdProxy adProxy : mProxyList) {
                adProxy.onResume();
            }
        }
    }

    public List<AdProxy> getPriorityProxyList(int adType, int entranceType) {
        return mProxyList;
    }

    public void setNativeAdStyle(int adType, int entranceType, NativeAdStyle nativeAdStyle) {
        for (AdProxy adProxy : mProxyList) {
            adProxy.setNativeAdStyle(adType, entranceType, nativeAdStyle);
        }
    }

    public void enableAd(int proxyType, boolean enable) {
        for (AdProxy adProxy : mProxyList) {
            if (adProxy.getProxyType() == proxyType) {
                adProxy.enableAd(enable);
            }
        }
    }


    public void enableAd(boolean enable) {
        for (AdProxy adProxy : mProxyList) {
            adProxy.enableAd(enable);
        }
    }

    /**
     * True as soon as any proxy is enabled, and false for an empty list.
     */
    public boolean isAdEnabled() {
        synchronized (mProxyList) {
            boolean enabled = false;
            for (AdProxy adProxy : mProxyList) {
                enabled = adProxy.isEnabled();
                if (enabled) {
                    break;
                }
            }

            return enabled;
        }
    }

    /**
     * True as soon as any proxy is initialized, and false for an empty list.
     */
    public boolean isInited() {
        synchronized (mProxyList) {
            boolean inited = false;
            for (AdProxy adProxy : mProxyList) {
                inited = adProxy.isInited();
                if (inited) {
                    break;
                }
            }

            return inited;
        }
    }

    public void onDestroy() {
        synchronized (mProxyList) {
            for (AdProxy adProxy : mProxyList) {
                adProxy.onDestroy();
            }
        }
    }

    /**
     * Asks every proxy in the priority list to load, not just the first one.
     */
    public void loadAd(int adType, int entranceType) {

        synchronized (mProxyList) {
            List<AdProxy> proxyList = getPriorityProxyList(adType, entranceType);
            for (AdProxy adProxy : proxyList) {
                adProxy.loadAd(adType, entranceType);
            }
        }

    }

    public boolean isAdLoaded(int adType, int entranceType) {
        synchronized (mProxyList) {
            List<AdProxy> proxyList = getPriorityProxyList(adType, entranceType);
            for (AdProxy adProxy : proxyList) {
                if (adProxy.isAdLoaded(adType, entranceType)) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean showAd(Activity activity, ViewGroup container, int adType, int entranceType, boolean ignoreLoadedStatus) {
        List<AdProxy> proxyList = getPriorityProxyList(adType, entranceType);
        return showAd(proxyList, activity, container, adType, entranceType, ignoreLoadedStatus);
    }


    /**
     * Shows on the first proxy in the given order that is loaded and either allows showing or has
     * ignoreLoadedStatus set. The flag skips only the canShow check, so a proxy with nothing
     * loaded is still passed over. The result tells whether a show call was made.
     */
    public boolean showAd(List<AdProxy> proxyList, Activity activity, ViewGroup container, int adType, int entranceType, boolean ignoreLoadedStatus) {
        synchronized (mProxyList) {
            for (AdProxy adProxy : proxyList) {
                if (adProxy.isAdLoaded(adType, entranceType)) {
                    if (ignoreLoadedStatus || adProxy.canShow(adType, entranceType)) {
                        adProxy.showAd(activity, container, adType, entranceType);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public AdInnerProxyListener mAdProxyListener;

    public abstract void initAdProxies(String adIds, boolean isDebug);

    /**
     * Creates PlayAdapter by name through its Context constructor. If the class is absent or
     * construction fails, the stack trace is printed and an AdDummyChannelAdapter is returned, so
     * the result is never null.
     */
    public static AdChannelAdapter getChannelAdapter(Context context) {
        try {
            Class<?> cls = Class.forName("com.galnono.ad.PlayAdapter");
            if (cls != null) {
                Constructor<?> constructor = cls.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                return (AdChannelAdapter) constructor.newInstance(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new AdDummyChannelAdapter();
    }

    /**
     * Passes the activity and collection id to every proxy.
     */
    public void setActivity(Activity activity, int collectionId) {
        for (AdProxy adProxy : mProxyList) {
            adProxy.setActivity(activity, collectionId);
        }

    }
}
