/*
 * Gathers the app and device details an ad request carries: user agent, language, connection type,
 * advertising id and package version. getParams and getConntectType catch their own failures and
 * fall back to defaults, so a missing service or id does not stop them from returning.
 */
package com.torbebex.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import ads.core.AppUtils;
import app.ad.support.ConfigEntry;
import app.ads.util.AdUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 광고 요청에 쓰는 앱/디바이스 정보
 */
public class TorbebexUtils {

	/**
	 * 광고 요청의 api 파라미터
	 */
	public static final String apiVersion = "1.0.0";

	/**
	 * WebView 기본 User agent
	 */
	public static String getUserAgent(Context context) {
		return WebSettings.getDefaultUserAgent(context);
	}

	/**
	 * null 이거나 공백뿐이면 true
	 */
	public static boolean NVL(String value) {
		return AppUtils.isBlank(value);
	}

	/**
	 * null 이면 defaultValue
	 */
	public static String nvl(String value, String defaultValue) {
		// Only null is replaced; an empty string is returned as it is.
		return value == null ? defaultValue : value;
	}

	/**
	 * androidId(광고 아이디), limitTracking, packageName, versionCode, versionName.
	 * 광고 아이디는 UI 쓰레드 밖에서만 읽힌다. 읽지 못하면 빈 문자열이다.
	 */
	public static Map<String, Object> getParams(Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		// These defaults are kept when the advertising id lookup throws.
		String androidId = "";
		boolean limitTracking = false;
		try {
			ConfigEntry adInfo = AdUtils.getAdvertisingIdInfo(context);
			androidId = nvl(adInfo.value, "");
			// limitTracking is taken from isCacheable of the returned entry.
			limitTracking = adInfo.isCacheable;
		} catch (Exception e) {
		}
		params.put("androidId", androidId);
		params.put("limitTracking", limitTracking);
		params.put("packageName", context.getPackageName());
		// If the package lookup fails, versionCode and versionName are left out of the map rather
		// than set to null.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			params.put("versionCode", info.versionCode);
			params.put("versionName", info.versionName);
		} catch (Exception e) {
		}
		return params;
	}

	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * 네트워크 종류: wifi 는 "2", 모바일은 TelephonyManager 의 network type, 알 수 없으면 "0"
	 */
	public static String getConntectType(Context context) {
		try {
			// With no active network, getActiveNetworkInfo returns null and the call on it throws;
			// the catch turns that into "0".
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "2";
			}
			// Any connection that is not wifi, ethernet included, reports the telephony network
			// type, e.g. "13" for LTE.
			return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType());
		} catch (Exception e) {
			return "0";
		}
	}

	public static boolean checkSelfPermission(String permission, Context context) {
		return AdUtils.checkPermission(context, permission);
	}
}
