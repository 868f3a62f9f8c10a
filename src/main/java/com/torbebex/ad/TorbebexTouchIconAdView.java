/*
 * Shows a small floating icon ad and a centered popup ad as WebViews laid over an Activity's
 * content. On the first load, `loadTouchIcon` starts a `TouchIconAdLoader` thread. Otherwise it
 * calls `requestAd`, possibly after a 500 ms retry. `parseAdResponse` appends ad categories to the
 * shared `TorbebexTouchIconHelper` list and then calls `requestAd`, which fetches popup HTML on a
 * background thread and posts the display work to `handler`. `loadState` gates everything:
 * `requestAd` moves it from READY to LOADING, the popup's finished page makes it ACTIVE, and
 * closing or failing returns it to READY. While READY and not paused, a 15-second timer rolls the
 * icon to the next category's image, with `TorbebexTouchIconHelper` statics (`adsRolling`,
 * `adsCnt`, `randomIcon`, `isFirst`) holding the rotation state.
 */
package com.torbebex.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ad.web.TouchIconAdLoader;
import app.ad.web.TouchIconTouchListener;
import app.ad.web.TouchIconWebView;
import app.ad.web.TouchIconWebViewClient;
import app.ad.web.TouchIconWebChromeClient;
import app.ad.web.ShowIconDelayedRunnable;
import app.ad.web.ShowPopupRunnable;
import app.ad.web.ShowPopupWithCloseButtonRunnable;
import app.ad.web.LoadPopupCloseBitmapThread;
import app.ad.web.PopupCloseClickListener;
import app.ad.web.RetryLoadRunnable;
import app.ad.web.LoadIconCloseBitmapThread;
import app.ad.web.IconCloseClickListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class TorbebexTouchIconAdView {
	/**
	 * Shared by every instance and overwritten by each constructor; it is used by `createWebView`,
	 * `showIcon` and the HTTP request header.
	 */
	public static String userAgent = "";
	/**
	 * When true at the moment a load succeeds, the popup is shown once without a close button and
	 * the flag is cleared. Otherwise the close-button variant is shown.
	 */
	public static boolean dataReady = false;

	static {
		// Looks up `setLayerType` and the software layer constant by reflection. Lookup failures
		// are swallowed, leaving the statics null, and `setSoftwareLayerType` then does nothing.
		try {
			final Method[] methods = WebView.class.getMethods();
			for (final Method method : methods) {
				// The first public method with this name is kept, whatever its parameter list.
				if (method.getName().equals("setLayerType")) {
					setLayerTypeMethod = method;
					break;
				}
			}
			// View layer type constants
			layerTypeSoftwareField = WebView.class
					.getField("LAYER_TYPE_SOFTWARE");
		} catch (final SecurityException e) {
			// quiet
		} catch (final NoSuchFieldException e) {
			// quiet
		}
	}

	public enum AlignOption {
		LEFTTOP, RIGHTTOP, LEFTBOTTOM, RIGHTBOTTOM
	}

	/**
	 * Left null unless set; `showIcon` then falls through to its default branch: right side, fixed
	 * 10 px margins.
	 */
	public AlignOption alignOption;
	public final Activity activity;
	public TorbebexTouchIconAdViewListener listener;
	/**
	 * Always the same object as `activity`, since the constructor assigns both from one argument.
	 */
	public final Activity uiActivity;
	public WebView popupView;
	public WebView iconView;

	public WebSettings webSettings;

	public static Method setLayerTypeMethod;

	public static Field layerTypeSoftwareField;
	public String inventoryId = "";

	public String publisherId = "";

	public String userId = "";

	public RelativeLayout popupLayout;

	public RelativeLayout iconLayout;

	/**
	 * `requestAd` only proceeds from READY, and the rolling timer only swaps icons while READY.
	 */
	public LoadState loadState;
	/**
	 * Makes the non-first path of `loadTouchIcon` schedule its 500 ms retry once per instance;
	 * later calls go straight to `requestAd`.
	 */
	public boolean loadRequested = false;
	/**
	 * Raw pixels, applied directly as layout margins by `showIcon` without `dpToPx`.
	 */
	public int marginX = 0, marginY = 0;
	public Bitmap closeBitmap;
	public float touchDownX;
	public float touchDownY;
	public float touchOffsetX;
	public float touchOffsetY;
	public ImageView popupCloseButton;
	public ImageView iconCloseButton;
	/**
	 * Filled from the default display by `showIcon`; it stays 0 until then.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;
	public long lastUpdateTime = 0;
	/**
	 * Replaced on every `startRolling`; callers cancel and null the old one first, so only one
	 * timer should run at a time.
	 */
	public Timer rollTimer;
	public TimerTask rollTask;
	/**
	 * Bound to the Looper of the thread that constructs this object, so construction must happen
	 * on a Looper thread such as the UI thread.
	 */
	public final Handler handler = new Handler();
	public boolean touchMoved;
	/**
	 * Body of the last successful ad response; lines are joined with no separators because
	 * `readLine` strips line breaks.
	 */
	public String htmlContent = "";
	public String categoryJson = "";
	/**
	 * Read only when a WebView is built, so changing it affects only WebViews created afterwards.
	 */
	public boolean useCache = true;
	/**
	 * Filled lazily on the first request and reused by every later request.
	 */
	public Map<String, Object> deviceParams = null;
	/**
	 * Checked only by the rolling task, which skips its tick while this is true.
	 */
	public boolean paused = false;
	/**
	 * Checked before each icon swap; `closeAd` resets it to false.
	 */
	public boolean animating = false;
	public TorbebexTouchIconAdInfo currentAdInfo = null;
	public TorbebexTouchIconAdView(Activity activity) {
		this(activity, null);
	}
	/**
	 * Starts READY with caching on. A failure fetching the user agent is ignored, leaving the
	 * previous static value in place.
	 */
	public TorbebexTouchIconAdView(Activity activity, String extraInfo) {
		this.activity = activity;
		this.uiActivity = activity;
		useCache = true;
		loadState = LoadState.READY;
		try {
			userAgent = TorbebexUtils.getUserAgent(activity);
			userAgent = TorbebexUtils.getUserAgent(this.uiActivity);
		} catch (Exception e) {
		}
	}

	/**
	 * Hides both layouts and their close buttons rather than removing them from the activity, then
	 * drops the references. Because `iconLayout` is null afterwards, a later `startRolling`
	 * returns without scheduling.
	 */
	public void destroy() {
		if (this.popupLayout != null) {
			this.popupLayout.setVisibility(View.GONE);
		}

		if (this.popupCloseButton != null) {
			this.popupCloseButton.setVisibility(View.GONE);
		}
		this.popupLayout = null;

		if (this.iconLayout != null) {
			this.iconLayout.setVisibility(View.GONE);
		}

		if (this.iconCloseButton != null) {
			this.iconCloseButton.setVisibility(View.GONE);
		}
		this.iconLayout = null;

		if (this.rollTimer != null) {
			this.rollTimer.cancel();
		}
		this.rollTimer = null;
		
	}


	public AlignOption getAlignOption() {
		return this.alignOption;
	}

	public String getInventoryId() {
		return this.inventoryId;
	}
	public String getPublisherId() {
		return this.publisherId;
	}
	/**
	 * Builds the popup WebView with JavaScript, DOM storage, popup windows and a transparent
	 * background, and sends outgoing links to `openLink`.
	 */
	public final WebView createWebView(Context context) {
		final WebView webView = new WebView(context) {
			@Override
			public void draw(Canvas canvas) {
				// Skips drawing while the view has no size, for example before layout.
				if ((getWidth() > 0) && (getHeight() > 0)) {
					super.draw(canvas);
				}
			}
		};
		webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUserAgentString(userAgent);
		webSettings.setSavePassword(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (useCache) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.setDrawingCacheEnabled(true);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.clearCache(true);
			webView.setDrawingCacheEnabled(false);
		}

		// Exposes `TouchIconAdAndroidBridge` to page scripts under the name `tpmn_android`, so the
		// page can hide the popup through `setClose`.
		webView.addJavascriptInterface(new TouchIconAdAndroidBridge(this.activity), "tpmn_android");

		webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		setSoftwareLayerType(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, final String url){
				super.onPageFinished(view, url);
				// Marks the popup as shown; the rolling task cancels its timer on its next tick
				// because the state is no longer READY. The layout is revealed one second later.
				TorbebexTouchIconAdView.this.loadState = LoadState.ACTIVE;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (popupLayout != null)
							popupLayout.setVisibility(View.VISIBLE);
					}

				}, 1000);
			}

			@Override
			public void onReceivedError(WebView viewx, int errorCode, String description, final String failingUrl){
				super.onReceivedError(viewx, errorCode, description, failingUrl);
				// Page load errors reach the listener as code 5000.
				TorbebexTouchIconAdView.notifyAdFailed(TorbebexTouchIconAdView.this, 5000, "HTTP ERROR: " + description);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http(s) and market links leave the WebView through `openLink`, which also
				// reports a click. Other schemes get the default handling.
				if(url.startsWith("http") || url.startsWith("market")) {
					TorbebexTouchIconAdView.openLink(TorbebexTouchIconAdView.this, url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onCreateWindow (WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

				// Pages opening a new window receive a detached WebView whose first navigation is
				// handed to `openLink`, so the new window itself is never shown.
				WebView newView = new WebView(view.getContext());
				newView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						TorbebexTouchIconAdView.openLink(TorbebexTouchIconAdView.this, url);
						return true;
					}
				});
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(newView);
				resultMsg.sendToTarget();

				return true;
			}
		});

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		return webView;
	}

	public boolean isUseCache() {
		return useCache;
	}
	/**
	 * On the first run, starts the loader thread. Otherwise the first call schedules
	 * `RetryLoadRunnable` after 500 ms and returns, and later calls request the ad directly.
	 */
	public void loadTouchIcon() {


		if(TorbebexTouchIconHelper.isFirst) {
			new Thread(new TouchIconAdLoader(this)).start();
		} 
		else {
			if(!TorbebexTouchIconHelper.isFirst && !loadRequested) {
				loadRequested = true;
				handler.postDelayed(new RetryLoadRunnable(this),
						500L);
				return;
			}
			requestAd();
		}


	}
	/**
	 * Resolves a VIEW/BROWSABLE intent for the URL and returns the package of the first match, or
	 * "" when nothing matches.
	 */
	public final String findBrowserPackage(String url){
		PackageManager pm = this.activity.getPackageManager();
		Intent viewIntent = new Intent();
		viewIntent.setAction("android.intent.action.VIEW");
		viewIntent.addCategory("android.intent.category.BROWSABLE");
		viewIntent.setData(Uri.parse(url));

		// package of the first activity that can open the url
		List<ResolveInfo> list = pm.queryIntentActivities(viewIntent, 0);
		// The loop body returns on its first element, so only the first match is ever used.
		if(list.size() > 0) {
			for(ResolveInfo info : list) {
				return info.activityInfo.applicationInfo.packageName;
			}
		}
		return "";
	}
	public void pause() {
		this.paused = true;
	}
	public void resume() {
		this.paused = false;
	}
	public void setAlignOption(AlignOption alignOption) {
		this.alignOption = alignOption;
	}
	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}

	public void setListener(TorbebexTouchIconAdViewListener listener) {
		this.listener = listener;
	}
	/**
	 * Despite the parameter names, these are the horizontal and vertical pixel margins for the
	 * icon.
	 */
	public void setMargins(int width, int height) {
		this.marginX = width;
		this.marginY = height;
	}
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}
	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public static void scheduleRetry(TorbebexTouchIconAdView adView) {
		// Same 500 ms delay as the retry in `loadTouchIcon`.
		adView.handler.postDelayed(new RetryLoadRunnable(adView),
				500L);
	}

	/**
	 * Adds a full-screen layout with a centered 300x250 dp WebView holding `htmlContent`. At
	 * density 2.0 that is 600x500 px. The layout starts invisible and is revealed by
	 * `onPageFinished`.
	 */
	public static void showPopup(TorbebexTouchIconAdView adView)
	{

		adView.popupLayout = new RelativeLayout(adView.activity);

		try {
			adView.popupLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}

		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		adView.popupView = adView.createWebView(adView.activity);

		RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(adView.dpToPx(300),adView.dpToPx(250));
		webViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		adView.popupLayout.addView(adView.popupView, webViewLayoutParams);
		adView.popupLayout.setVisibility(View.INVISIBLE);
		adView.popupView.loadDataWithBaseURL(null, adView.htmlContent, "text/html", "utf-8", null);
		adView.activity.addContentView(adView.popupLayout, bannerLayoutParams);
	}

	/**
	 * Same popup as `showPopup`, plus a 25 dp close button above the WebView's top-right corner.
	 * Its bitmap is loaded on a separate thread.
	 */
	public static void showPopupWithCloseButton(TorbebexTouchIconAdView adView)
	{

		adView.popupLayout = new RelativeLayout(adView.activity);
		try {
			adView.popupLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		adView.popupLayout.setLayoutParams(bannerLayoutParams);
		adView.popupView = adView.createWebView(adView.activity);
		// The close button's ABOVE and ALIGN_RIGHT/END rules refer to this id, so it must be set
		// before those rules are built.
		adView.popupView.setId(1);
		RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(adView.dpToPx(300),adView.dpToPx(250));

		webViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);		
		adView.popupView.setLayoutParams(webViewLayoutParams);
		adView.popupLayout.setVisibility(View.INVISIBLE);
		adView.popupView.loadDataWithBaseURL(null, adView.htmlContent, "text/html", "utf-8", null);

		// display a close button on the banner
		adView.popupCloseButton = new ImageView(adView.activity);
		Thread t = new LoadPopupCloseBitmapThread(adView, adView.popupCloseButton);
		t.start();
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(adView.dpToPx(25), adView.dpToPx(25));
		closeLayoutParams.addRule(RelativeLayout.ABOVE, adView.popupView.getId());
		closeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, adView.popupView.getId());
		closeLayoutParams.addRule(RelativeLayout.ALIGN_END, adView.popupView.getId());
		adView.popupCloseButton.setLayoutParams(closeLayoutParams);
		adView.popupCloseButton.setOnClickListener(new PopupCloseClickListener(adView));
		adView.popupLayout.addView(adView.popupView);
		adView.popupLayout.addView(adView.popupCloseButton);
		adView.activity.addContentView(adView.popupLayout, bannerLayoutParams);
	}

	/**
	 * Truncates toward zero, e.g. 25 dp at density 1.5 gives 37.5, which becomes 37 px.
	 */
	public final int dpToPx(int dp) {
		float s = activity.getResources().getDisplayMetrics().density;
		return (int) (dp * s);
	}

	/**
	 * Hides the popup, returns to READY, and shows the icon again. It then restarts rolling with a
	 * fresh timer and finally notifies the listener.
	 */
	public static void closeAd(TorbebexTouchIconAdView adView) 
	{
		if (adView.popupLayout != null)
			adView.popupLayout.setVisibility(View.GONE);
		if (adView.popupCloseButton != null)
			adView.popupCloseButton.setVisibility(View.GONE);
		adView.loadState = LoadState.READY;
		if (adView.iconLayout != null) {
			adView.iconLayout.setVisibility(View.VISIBLE);
			// `iconCloseButton` is created in `showIcon` together with `iconLayout`, so both are
			// expected to be set whenever the layout exists.
			adView.iconCloseButton.setVisibility(View.VISIBLE);
		}
		if (adView.rollTimer != null) adView.rollTimer.cancel();
		adView.rollTimer = null;
		adView.animating = false;
		adView.startRolling();

		if (adView.listener != null) {
			adView.listener.onTouchIconAdClosed();
		}
	}

	public static void showIcon(TorbebexTouchIconAdView adView) 
	{
		// Built on `uiActivity` with a `TouchIconWebView` and the TouchIcon clients rather than
		// `createWebView`. The shared `webSettings` field is overwritten with this view's
		// settings.
		adView.iconLayout = new RelativeLayout(adView.uiActivity);

		try {
			adView.iconLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}

		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		adView.iconLayout.setLayoutParams(bannerLayoutParams);
		WebView webView = new TouchIconWebView(adView,adView.uiActivity);
		adView.webSettings = webView.getSettings();
		adView.webSettings.setJavaScriptEnabled(true);
		adView.webSettings.setSupportMultipleWindows(true);
		adView.webSettings.setDomStorageEnabled(true);
		adView.webSettings.setUserAgentString(userAgent);
		adView.webSettings.setSavePassword(false);
		adView.webSettings.setDefaultTextEncodingName("utf-8");
		adView.webSettings.setLoadsImagesAutomatically(true);
		adView.webSettings.setBuiltInZoomControls(false);
		adView.webSettings.setSupportZoom(false);
		adView.webSettings.setAllowFileAccess(true);
		adView.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (adView.useCache) {
			adView.webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.setDrawingCacheEnabled(true);
		} else {
			adView.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.clearCache(true);
			webView.setDrawingCacheEnabled(false);
		}
		webView.addJavascriptInterface(adView.new TouchIconAdAndroidBridge(adView.activity), "tpmn_android");

		webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		setSoftwareLayerType(webView);
		webView.setWebViewClient(new TouchIconWebViewClient(adView));
		webView.setWebChromeClient(new TouchIconWebChromeClient(adView));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		adView.iconView = webView;
		adView.iconView.setId(1);
		// The icon is a 70 dp square; the margins below are in pixels.
		RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(adView.dpToPx(70),adView.dpToPx(70));
		Display display = adView.activity.getWindowManager().getDefaultDisplay();  
		Point screenSize = new Point();

		display.getSize(screenSize);

		adView.screenWidth = screenSize.x;
		adView.screenHeight = screenSize.y;
		// The "top" options still align to the parent bottom and lift the icon with a large bottom
		// margin. For a 1920 px screen height, `(int)(1920 * 0.28125)` is 540, so the bottom
		// margin is 1380 and the icon's bottom edge sits 540 px from the top.
		if (adView.getAlignOption() == AlignOption.LEFTTOP) {
			webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			webViewLayoutParams.setMargins(adView.marginX, adView.marginY, 0, adView.screenHeight - (int)(adView.screenHeight * 0.28125));
		} else if(adView.getAlignOption() == AlignOption.RIGHTTOP) {
			webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			webViewLayoutParams.setMargins(0, adView.marginY, adView.marginX, adView.screenHeight - (int)(adView.screenHeight * 0.28125));
		} else if(adView.getAlignOption() == AlignOption.LEFTBOTTOM) {
			webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			webViewLayoutParams.setMargins(adView.marginX, 0, 0, adView.marginY);
		} else if(adView.getAlignOption() == AlignOption.RIGHTBOTTOM) {
			webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			webViewLayoutParams.setMargins(0, 0, adView.marginX, adView.marginY);
		} else {
			webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			webViewLayoutParams.setMargins(0, 10, 10, adView.screenHeight - (int)(adView.screenHeight * 0.28125));
		}

		adView.iconView.setLayoutParams(webViewLayoutParams);
		adView.iconLayout.setVisibility(View.INVISIBLE);

		// Picks the current category as `adsRolling % adsCnt`, so `adsCnt` must already be
		// positive. With 3 categories and `adsRolling` 4, entry 1 is used. A category with no
		// images yields an empty `src`.
		int randommax = TorbebexTouchIconHelper.torbebexTouchIconAdInfoList.get(TorbebexTouchIconHelper.adsRolling % TorbebexTouchIconHelper.adsCnt).getIcon_imgs().size();
		Random rand = new Random();
		TorbebexTouchIconHelper.randomIcon = (randommax > 0) ? rand.nextInt(randommax) : 0;
		String data = "<html><body style='margin:0; padding:0; text-align:center;'><img width='70px' height='70px' src=\"" 
				+ ((randommax > 0) ? TorbebexTouchIconHelper.torbebexTouchIconAdInfoList.get(TorbebexTouchIconHelper.adsRolling % TorbebexTouchIconHelper.adsCnt).getIcon_imgs().get(TorbebexTouchIconHelper.randomIcon) : "")
				+ "\" /></body></html>";

		adView.iconView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		// Fades the icon layout in over two seconds.
		AlphaAnimation animation1 = new AlphaAnimation(0, 1);
		animation1.setDuration(2000);
		adView.iconLayout.startAnimation(animation1);
		// display a close button on the banner
		adView.iconCloseButton = new ImageView(adView.uiActivity);
		// The close bitmap loads on its own thread while the layout is assembled.
		Thread t = new LoadIconCloseBitmapThread(adView, adView.iconCloseButton);
		t.start();
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(adView.dpToPx(25), adView.dpToPx(25));
		closeLayoutParams.addRule(RelativeLayout.ABOVE, adView.iconView.getId());
		closeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, adView.iconView.getId());
		closeLayoutParams.addRule(RelativeLayout.ALIGN_END, adView.iconView.getId());
		adView.iconCloseButton.setLayoutParams(closeLayoutParams);
		adView.iconCloseButton.setOnClickListener(new IconCloseClickListener(adView));
		adView.iconLayout.addView(adView.iconView);
		adView.iconLayout.addView(adView.iconCloseButton);
		adView.iconView.setOnTouchListener(new TouchIconTouchListener(adView));
		adView.uiActivity.addContentView(adView.iconLayout, bannerLayoutParams);
	}

	/**
	 * Notifies the listener of the click before launching. The URL opens in a new task, pinned to
	 * the first resolving package when there is one, and any launch failure is swallowed.
	 */
	public static void openLink(TorbebexTouchIconAdView adView, final String url) 
	{
		if (adView.listener != null) {
			adView.listener.onTouchIconAdClicked();
		}

		try {
			final Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String findPackage = adView.findBrowserPackage(url);
			if(!findPackage.equals("")) {
				launchBrowser.setPackage(findPackage);
			}
			adView.activity.startActivity(launchBrowser);
		} catch (final Exception e) {
		}
	}


	/**
	 * Turns each entry of the "category" array into an info object holding its code, name and
	 * image URLs, appended to the shared list without clearing it. A parse error stops the loop
	 * but keeps the entries already added.
	 */
	public static void parseAdResponse(TorbebexTouchIconAdView adView, String categoryJson) {

		try {
			JSONObject response = new JSONObject(categoryJson);
			JSONArray categories = response.getJSONArray("category");
			for(int i = 0 ; i < categories.length() ; i++) { 
				JSONObject category = categories.getJSONObject(i);
				JSONArray iconImgs = category.getJSONArray("icon_imgs");
				ArrayList<String> images = new ArrayList<String>();
				for(int j = 0 ; j < iconImgs.length() ; j++) { 
					images.add(iconImgs.get(j).toString());
				}
				adView.currentAdInfo = new TorbebexTouchIconAdInfo();
				adView.currentAdInfo.setCode(category.getString("code"));
				adView.currentAdInfo.setName(category.getString("name"));
				adView.currentAdInfo.setIcon_imgs(images);
				TorbebexTouchIconHelper.torbebexTouchIconAdInfoList.add(adView.currentAdInfo);
			}

		} catch(Exception e) {

		}

		// If any categories exist, sets `adsCnt` to the list size, picks a random image index for
		// the current category, and requests the popup.
		if(TorbebexTouchIconHelper.torbebexTouchIconAdInfoList.size() > 0) {
			Random rand = new Random();
			TorbebexTouchIconHelper.adsCnt = TorbebexTouchIconHelper.torbebexTouchIconAdInfoList.size();
			int randommax = TorbebexTouchIconHelper.torbebexTouchIconAdInfoList.get(TorbebexTouchIconHelper.adsRolling % TorbebexTouchIconHelper.adsCnt).getIcon_imgs().size();
			TorbebexTouchIconHelper.randomIcon = (randommax > 0) ? rand.nextInt(randommax) : 0;
			adView.requestAd();
		}

	}
	
	/**
	 * Callers include the background request thread, so listeners may receive this off the UI
	 * thread.
	 */
	public static void notifyAdFailed(TorbebexTouchIconAdView adView, int code, final String message)
	{
		if (adView.listener != null) {
			adView.listener.onTouchIconAdFailed(code, message);
		}
	}

	/**
	 * Runs only from READY and sets LOADING first, so overlapping calls return early.
	 */
	public final void requestAd() 
	{

		if (!(this.loadState == LoadState.READY))
			return;
		this.loadState = LoadState.LOADING;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The category code comes from the same `adsRolling % adsCnt` entry the icon
				// shows, so the popup matches the current icon.
				String url = "https://ad.adserver.example/adRequestBannerAdApp" +
						"?ii=" + getInventoryId() +
						"&pi=" + getPublisherId() +
						"&ni_category=" + TorbebexTouchIconHelper.torbebexTouchIconAdInfoList.get(TorbebexTouchIconHelper.adsRolling % TorbebexTouchIconHelper.adsCnt).getCode() +
						"&locale=" + TorbebexUtils.getLanguage(activity);
				// Device parameters are collected once and cached for later requests.
				if (deviceParams == null) {
					deviceParams = TorbebexUtils.getParams(activity);
				}
				// Missing entries or a failing lookup simply leave these two parameters out.
				try {
					url += "&googleadid=" + deviceParams.get("androidId");
					url += "&googlednt=" + deviceParams.get("limitTracking");
				}catch(Exception ignored)
				{
				}
				url += "&os=android";
				url += "&api=" + TorbebexUtils.apiVersion;
				try {
					url += "&os_version=" + Build.VERSION.RELEASE;
					String encodedModel = URLEncoder.encode(Build.MODEL, "UTF-8");
					url += "&device_model=" + encodedModel;
				} catch (Exception e) {
				}

				// Appends a random double such as 12345678.9 so each URL differs.
				url += "&rand=" + (Math.random() * 100000000);
				url += "&uid=" + TorbebexUtils.nvl(userId, "");
				url += "&connect_type=" + TorbebexUtils.getConntectType(activity);
				url += "&package_name=" + deviceParams.get("packageName");
				url += "&version_code=" + deviceParams.get("versionCode");
				url += "&version_name=" + deviceParams.get("versionName");

				// Plain GET with the shared timeouts and user agent; only HTTP 200 counts as
				// success.
				try {
					URL obj = new URL(url);
					HttpURLConnection http = (HttpURLConnection)
							obj.openConnection();
					http.setRequestMethod("GET");
					http.setConnectTimeout(TorbebexAdView.CONNECTION_TIMEOUT);
					http.setReadTimeout(TorbebexAdView.SOCKET_TIMEOUT);
					http.setRequestProperty("User-Agent",userAgent);
					final int responseCode = http.getResponseCode();

					if (responseCode == HttpURLConnection.HTTP_OK) {
						StringBuilder response = new StringBuilder();
						BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream()));
						String inputLine;
						while ((inputLine = in.readLine()) != null) {
							response.append(inputLine);
						}
						in.close();

						htmlContent = response.toString();

						if (htmlContent != null)
						{
							// The UI thread notifies the listener, then picks the popup variant.
							handler.post(new Runnable(){

								@Override
								public void run() {				
									if (TorbebexTouchIconAdView.this.listener != null) {
										TorbebexTouchIconAdView.this.listener.onTouchIconAdLoaded();
									}
									// With `dataReady`, the state stays LOADING until
									// `onPageFinished` sets ACTIVE. The close-button variant
									// instead returns to READY at once.
									if(dataReady) 
									{
										dataReady = false;
										handler.post(new ShowPopupRunnable(TorbebexTouchIconAdView.this));
									} else {
										handler.post(new ShowPopupWithCloseButtonRunnable(TorbebexTouchIconAdView.this));
										loadState = LoadState.READY;
									}
									// on the first load the icon is shown after a delay
									if(TorbebexTouchIconHelper.isFirst) {
										new Handler().postDelayed(new ShowIconDelayedRunnable(TorbebexTouchIconAdView.this),6000);
									} else if (iconLayout != null) {
										iconLayout.setVisibility(View.GONE);
										iconCloseButton.setVisibility(View.GONE);
									}

								}
							});
						} else {
							// Every failure path, using codes 3000, 3001 or 3002, schedules a
							// single retry only while `isFirst` is set and then clears it. Each
							// path returns to READY and restarts rolling.
							notifyAdFailed(TorbebexTouchIconAdView.this, 3000, "HTTP ERROR: " + htmlContent);
							if(TorbebexTouchIconHelper.isFirst) {
								scheduleRetry(TorbebexTouchIconAdView.this);
								TorbebexTouchIconHelper.isFirst = false;
							}
							loadState = LoadState.READY;
							if (rollTimer != null) rollTimer.cancel();
							rollTimer = null;
							startRolling();
						}
					} else {
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								notifyAdFailed(TorbebexTouchIconAdView.this, 3001, "HTTP ERROR: " + responseCode);
								if(TorbebexTouchIconHelper.isFirst) {
									scheduleRetry(TorbebexTouchIconAdView.this);
									TorbebexTouchIconHelper.isFirst = false;
								}
								loadState = LoadState.READY;
								if (rollTimer != null) rollTimer.cancel();
								rollTimer = null;
								startRolling();
							}
						});
					}
				}
				catch (Exception e) {
					// Called on the background thread before the remaining recovery is posted to
					// the UI thread.
					notifyAdFailed(TorbebexTouchIconAdView.this, 3002, "HTTP ERROR: " + e.toString());
					handler.post(new Runnable() {

						@Override
						public void run() {
							if(TorbebexTouchIconHelper.isFirst) {
								scheduleRetry(TorbebexTouchIconAdView.this);
								TorbebexTouchIconHelper.isFirst = false;
							}
							loadState = LoadState.READY;
							if (rollTimer != null) rollTimer.cancel();
							rollTimer = null;
							startRolling();
						}

					});
				}
			}

		}).start();
	}
	/**
	 * Applies the software layer type through the reflected method; it does nothing when the
	 * static lookup failed.
	 */
	public static void setSoftwareLayerType(final WebView webView) {
		if (setLayerTypeMethod != null && layerTypeSoftwareField != null) {
			try {
				setLayerTypeMethod.invoke(webView, layerTypeSoftwareField.getInt(WebView.class), null);
			} catch (final Exception e) {
				// quiet
			}
		}
	}

	/**
	 * Schedules a daemon timer every 15 seconds. The immediate first tick is skipped, so the first
	 * swap happens 15 seconds after starting.
	 */
	public final void startRolling() {
		// nothing to roll before the icon is shown
		if (iconLayout == null)
			return;
		rollTimer = new Timer(true);
		rollTask = new TimerTask() {
			public boolean firstRun = true;
			public boolean cancel() {
				return super.cancel();
			}
			public void run() {
				if (paused)
					return;
				if (firstRun) {
					firstRun = false;
					return; // skip the immediate first run
				}
				// Only swaps while READY. In any other state it cancels its own timer, and rolling
				// resumes only when `closeAd` or a failed request calls `startRolling` again.
				if (loadState == LoadState.READY) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The swap itself runs on the UI thread because it touches views.
							uiActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if(!animating) {
										// Advances to the next category, wrapping by modulo: with
										// 3 categories, `adsRolling` going from 2 to 3 selects
										// entry 0.
										TorbebexTouchIconHelper.adsRolling++;
										int randommax = TorbebexTouchIconHelper.torbebexTouchIconAdInfoList.get(TorbebexTouchIconHelper.adsRolling % TorbebexTouchIconHelper.adsCnt).getIcon_imgs().size();
										Random rand = new Random();
										TorbebexTouchIconHelper.randomIcon = (randommax > 0) ? rand.nextInt(randommax) : 0;
										String data = "<html><body style='margin:0; padding:0; text-align:center;'><img width='70px' height='70px' src=\"" 
												+ ((randommax > 0) ? TorbebexTouchIconHelper.torbebexTouchIconAdInfoList.get(TorbebexTouchIconHelper.adsRolling % TorbebexTouchIconHelper.adsCnt).getIcon_imgs().get(TorbebexTouchIconHelper.randomIcon) : "")
												+ "\" /></body></html>";

										// A 2 s fade-out is started, the new image is loaded, and
										// then a 2.5 s fade-in is started on the same layout.
										AlphaAnimation animation1 = new AlphaAnimation(1, 0);
										animation1.setDuration(2000);
										iconLayout.startAnimation(animation1);
										iconView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
										AlphaAnimation animation2 = new AlphaAnimation(0, 1);
										animation2.setDuration(2500);
										iconLayout.startAnimation(animation2);
									}
								}
							});
						}
					}).start();
				} else {

					// stop rolling while an ad is loading or shown
					rollTimer.cancel();
				}
			}
		};
		rollTimer.schedule(rollTask, 0, 15000);
	}

	/**
	 * Methods here run on a WebView background thread, so they post their view changes through
	 * `handler`.
	 */
	public class TouchIconAdAndroidBridge
	{
		public final Activity activity;
		public final Handler handler = new Handler();

		public TouchIconAdAndroidBridge(Activity activity) {
			this.activity = activity;
		}
		@JavascriptInterface
		public void setClose(final String yn) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					popupLayout.setVisibility(View.GONE);
				}
			});
		}

		@JavascriptInterface
		public void setError(final String test) {
			handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	/**
	 * READY means idle and rolling allowed; LOADING means a request is in flight; ACTIVE means the
	 * popup page has finished loading.
	 */
	public enum LoadState {
		READY,
		LOADING,
		ACTIVE
	}

}
