/*
 * Concrete adapter with Google, Facebook and Unity proxies. They are created in that order, which
 * is the fallback priority.
 */
package com.galnono.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ads.AdLog;
import app.ads.AdPreference;

import com.galnono.ad.adproxy.AdProxy;
import com.galnono.ad.adproxy.FacebookAd;
import com.galnono.ad.adproxy.GoogleAd;
import com.galnono.ad.adproxy.UnityAd;

import java.util.ArrayList;
import java.util.List;

public class PlayAdapter extends AdChannelAdapter {

	public AdProxy mGoogleProxy;
	public AdProxy mFacebookProxy;
	public AdProxy mUnityProxy;
	public static final String TAG = "PlayAdapter";

	public PlayAdapter(Context context) {
		mGoogleProxy = new GoogleAd(context);
		mProxyList.add(mGoogleProxy);
		mFacebookProxy = new FacebookAd(context);
		mProxyList.add(mFacebookProxy);
		// Unity receives the context only if it is an Activity, and null otherwise.
		mUnityProxy = new UnityAd(context instanceof Activity ? (Activity) context : null);
		mProxyList.add(mUnityProxy);
	}

	@Override
	public List<AdProxy> getPriorityProxyList(int adType, int entranceType) {
		AdPreference adPreference = AdPreference.getInstance();
		String priorityStr = adPreference.getPriority(adType, entranceType);
		if (TextUtils.isEmpty(priorityStr)) {
			return mProxyList;
		}
		List<AdProxy> priorityList = new ArrayList<>();
		for (int i = 0; i < priorityStr.length(); ++i) {
			char ch = priorityStr.charAt(i);
			if (ch == 'A') {
				if (!priorityList.contains(mGoogleProxy)) {
					priorityList.add(mGoogleProxy);
				}
			} else if (ch == 'F') {
				if (!priorityList.contains(mFacebookProxy)) {
					priorityList.add(mFacebookProxy);
				}
			} else if (ch == 'U') {
				if (!priorityList.contains(mUnityProxy)) {
					priorityList.add(mUnityProxy);
				}
			}
		}

		return priorityList.size() > 0 ? priorityList : mProxyList;
	}

	@Override
	public synchronized void initAdProxies(String adIds, boolean isDebug) {
		if (adIds.indexOf('A') >= 0) {
			mGoogleProxy.init(isDebug);
		}

		if (adIds.indexOf('F') >= 0) {
			mFacebookProxy.init(isDebug);
			AdLog.error(TAG, "initAdProxies facebook");
		}

		if (adIds.indexOf('U') >= 0) {
			mUnityProxy.init(isDebug);
		}
	}

}
