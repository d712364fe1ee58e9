package com.galnono.ad;

import java.util.List;

/**
 * The slots one proxy type registers, with its app info (may be null).
 */
public class ProxyAdInfo {
    public int mProxyType;
    public AppAdInfo mAppAdInfo;
    public List<AdInfo> mAdInfoList;

    public ProxyAdInfo(int proxyType, AppAdInfo appAdInfo, List<AdInfo> adInfoList) {
        mProxyType = proxyType;
        mAppAdInfo = appAdInfo;
        mAdInfoList = adInfoList;
    }
}
