package com.mopub.mobileads;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mopub.network.Networking;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MopubAplusAPIBannerAdapter extends CustomEventBanner {
	public static long last_banner_request = 0;

	public CustomEventBannerListener mBannerListener;

	@Override
	public void loadBanner(final Context context, final CustomEventBannerListener listner, Map<String, Object> localExtras, final Map<String, String> server) {
		mBannerListener = listner;

		try {

			final long current = System.currentTimeMillis();
			if (current - last_banner_request < 1000) {
				if (mBannerListener != null)
					mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
				return;
			}
			last_banner_request = current;

			if (!server.containsKey("p") || !server.containsKey("m") || !server.containsKey("s")) {
				if (mBannerListener != null)
					mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				return;
			}

			final String p = server.get("p");
			final String m = server.get("m");
			final String s = server.get("s");

			final Map<String, String> headers = new HashMap<>();

			final WebView v = new WebView(context);
			headers.put("X-Requested-With", "");
			v.getSettings().setJavaScriptEnabled(true);
			v.getSettings().setSupportMultipleWindows(true);
			v.getSettings().setDomStorageEnabled(true);
			v.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			String userAgent = v.getSettings().getUserAgentString();
			v.getSettings().setUserAgentString(userAgent.replaceAll("; wv\\) ", ") ").replaceAll("\\)\\s*Version/[0-9.]+ ", ") "));

			v.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try {

						if (url != null) {
							if (null != mBannerListener)
								mBannerListener.onBannerClicked();

							PendingIntent contentIntent = PendingIntent.getActivity(context, 503, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), PendingIntent.FLAG_UPDATE_CURRENT);
							contentIntent.send();
							return true;
						}

					} catch (Exception e) {
					}

					// Fall back to loading the link inside the banner
					view.loadUrl(url, headers);
					return true;
				}

			});

			v.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
					try {
						WebView newWebView = new WebView(context);
						view.addView(newWebView);
						WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
						transport.setWebView(newWebView);
						resultMsg.sendToTarget();

						newWebView.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {

								try {
									if (null != mBannerListener)
										mBannerListener.onBannerClicked();

									PendingIntent contentIntent = PendingIntent.getActivity(context, 503, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), PendingIntent.FLAG_UPDATE_CURRENT);
									contentIntent.send();
								} catch (Exception e) {
									String s = Log.getStackTraceString(e);
								}

								return true;
							}
						});

						return true;
					} catch (Exception e) {
						String s = Log.getStackTraceString(e);
						return false;
					}
				}
			});

			String api_url = "https://mtag.mman.kr/get_ad.mezzo/?";
			api_url += "e_version=2";
			api_url += "&a_publisher=" + p;
			api_url += "&a_media=" + m;
			api_url += "&a_section=" + s;
			api_url += "&i_response_format=json&d_used_type=api";

			JsonObjectRequest jsObjRequest = new JsonObjectRequest(api_url, null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {

					try {

						JSONObject adsinfo = response.getJSONObject("adsinfo");
						if (null == adsinfo) {
							if (mBannerListener != null)
								mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
							return;
						}
						JSONArray ad = adsinfo.getJSONArray("ad");

						if (null == ad || null == ad.get(0)) {
							if (mBannerListener != null)
								mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
							return;
						}

						JSONObject adData = (JSONObject) ad.get(0);
						String html = adData.getString("html");
						if (null == html) {
							if (mBannerListener != null)
								mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
							return;
						}

						v.loadData(html, "text/html", "UTF-8");
						try {
							if (mBannerListener != null)
								mBannerListener.onBannerLoaded(v);
						} catch (Exception ex) {
							mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
						}

					} catch (JSONException ex) {

						if (mBannerListener != null)
							mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
						return;
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (mBannerListener != null)
						mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
				}
			});
			Networking.getRequestQueue(context).add(jsObjRequest);

		} catch (

		Exception e)

		{
			if (mBannerListener != null)
				mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}

	}

	@Override
	public void onInvalidate() {

	}

}
