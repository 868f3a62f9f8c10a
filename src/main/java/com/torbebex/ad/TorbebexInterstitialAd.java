/*
 * Requests interstitial ad HTML on a worker thread and, once it is loaded, starts
 * TorbebexInterstitialAdActivity to display it. Most of the state is static: the state machine,
 * the downloaded HTML in requestData, the listeners, isShow, isFullSize and useCache. Every
 * instance therefore shares one ad at a time, and the last listener set on any instance wins.
 * loadAd needs READY, moves to LOADING and rejects unusable ids before building the query. A
 * success stores requestData and posts OnAdLoaded, and showAd then sets ACTIVE and launches the
 * activity.
 */
package com.torbebex.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * This class is to show the advertisement as interstitial.
 * 
 */
public final class TorbebexInterstitialAd {	
	/**
	 * Whether to request the full-size (320x480) ad instead of the 300x250 one.<br>
	 * Default value is true.<br>
	 */
	public static boolean isFullSize = true;

	/**
	 * Advertisement status
	 */
	public static InterstitialAdState interstitialState = InterstitialAdState.READY;
	
	/**
	 * Type of current activity
	 */
	public final Activity activity;
	
	/**
	 * inventory code server gives according to each ads
	 */
	public String inventoryId = "";

	/**
	 * publisher's code server gives
	 */
	public String publisherId = "";

	/**
	 * user's code which is optional
	 */
	public String userId = "";
	
	/**
	 * Per instance, unlike in the icon ad. The constructor fills it, and loadAd sends it as the
	 * User-Agent header.
	 */
	public String userAgent = "";
	
	/**
	 * handler object
	 */
    public final Handler handler = new Handler();
	
	/**
	 * Whether downloaded ads may be cached
	 */
    public static boolean useCache = true;
	
	/**
	 * Advertisement HTML received from the server
	 */
	public static String requestData = "";

	/**
	 * Static listeners: setting one on any instance replaces it for all instances.
	 */
	public static TorbebexAdView.OnAdLoadedListener adLoadListener;
	public static TorbebexAdView.OnAdClickedListener adClickedListener;
	public static TorbebexAdView.OnAdClosedListener adClosedListener;
	public static TorbebexAdView.OnAdFailedListener adFailedListener;

	public static long lastTimes;

	/**
	 * Set by a successful load and consumed by showAd. It is static, so a load on one instance can
	 * be shown by another.
	 */
	public static boolean isShow;
	/**
	 * Both timeouts are 10000 ms, applied to the connect phase and the read phase.
	 */
	public static final int SOCKET_TIMEOUT = 10000;
	public static final int CONNECTION_TIMEOUT = 10000;

	/**
	 * Filled lazily from TorbebexUtils.getParams on the first load, then reused by this instance.
	 */
	public Map<String, Object> _params = null;
	
	/**
	 * The constructor which creates an interstitial ad on the activity
	 * 
	 * @param activity
	 * Context Type: Activity
	 */
	public TorbebexInterstitialAd(Activity activity) {
		this(activity, null);
	}

	/**
	 * The constructor which creates an interstitial ad on the activity
	 * 
	 * @param activity
	 *            Context Type: Activity
	 * @param inventory
	 *            not used
	 */
	public TorbebexInterstitialAd(Activity activity, String inventory) {
		this.activity = activity;
		// Every new instance resets the shared isFullSize and useCache to true, undoing earlier
		// setter calls made on any instance.
		isFullSize = true;
    	useCache = true;

        // If the lookup fails, this instance's user agent stays empty.
        try {
        	userAgent = TorbebexUtils.getUserAgent(activity);
        } catch(Exception e) {}
	}

	/**
	 * Ad size: 320x480 when true, 300x250 otherwise
	 */
	public static boolean isFullSize() {
		return isFullSize;
	}

	public static void setFullSize(boolean isFullSize) {
		TorbebexInterstitialAd.isFullSize = isFullSize;
	}
	
	/**
	 * Notifies the failed listener, if one is set.
	 */
	public static void notifyAdFailed(TorbebexInterstitialAd torbebexInterstitialAd, TorbebexAdError error, String message) {		
		// The instance argument is not used; the call always goes to the static failed listener.
		if (adFailedListener != null) {
			adFailedListener.OnAdFailed(error, message);
		}
	}
	
	/**
	 * Loads an ad. 
	 * If it loads successfully, {@link TorbebexAdView.OnAdLoadedListener} is notified
	 * and if it fails to load, {@link TorbebexAdView.OnAdFailedListener} 
	 * gives you the errors.
	 */
	public synchronized void loadAd() {
		// synchronized locks this instance only, while interstitialState is static and shared by
		// all instances.
		if (!isReady()) {
			return;
		}

		interstitialState = InterstitialAdState.LOADING;

		// Ads of request thread
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// When TorbebexUtils.NVL returns true for either id, a failure is posted, state
				// returns to READY on the handler, and no request is made.
				if (TorbebexUtils.NVL(inventoryId) || TorbebexUtils.NVL(publisherId)) {
					handler.post(new Runnable() {
						public void run() {
							notifyAdFailed(TorbebexInterstitialAd.this, TorbebexAdError.AD_DOWNLOAD_ERROR_INVALIDAD,
									"Check Your InventoryId or PublisherID!");
							interstitialState = InterstitialAdState.READY;
						}
					});
					return;
				}
				String url = "https://ad.adserver.example/adRequestInterstitialAd.do";
				url += "?ii=" + inventoryId;
				url += "&pi=" + publisherId;
				url += "&close_yn=Y";
				url += "&locale=" + TorbebexUtils.getLanguage(activity);
				
				if(_params == null) {
					_params = TorbebexUtils.getParams(activity);
				}
				
				try {
					url += "&googleadid="+_params.get("androidId");
					url += "&googlednt="+_params.get("limitTracking");
				} catch(Exception e) {}
				url += "&os=" + "android";
				url += "&api=" + TorbebexUtils.apiVersion;
				String size;
				// The size follows the static flag at request time; for example,
				// setFullSize(false) before loadAd requests 300x250.
				if (isFullSize) {
					size = "320x480";
				} else {
					size = "300x250";
				}
				url += "&size=" + size;
				try {
					url += "&os_version=" + Build.VERSION.RELEASE;
					url += "&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
				} catch(Exception e) {}
				// A random double below 100000000 makes each request URL differ.
				url += "&rand=" + Math.random() * 100000000;
				url += "&uid=" + TorbebexUtils.nvl(userId, "");
				url += "&connect_type=" + TorbebexUtils.getConntectType(activity);
				url += "&package_name=" + _params.get("packageName");
				url += "&version_code=" + _params.get("versionCode");
				url += "&version_name=" + _params.get("versionName");
				try {
					// Request and convert adInfo data
					HttpURLConnection httpConnection = (HttpURLConnection) new URL(url).openConnection();
					httpConnection.setRequestMethod("GET");
					httpConnection.setConnectTimeout(CONNECTION_TIMEOUT);
					httpConnection.setReadTimeout(SOCKET_TIMEOUT);
					httpConnection.setRequestProperty("User-Agent", userAgent);
					// Only status 200 counts as success; the body lines are joined without
					// separators into requestData.
					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						StringBuilder builder = new StringBuilder();
						BufferedReader reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
						for (String line; (line = reader.readLine()) != null;) {
							builder.append(line);
						}
						reader.close();
						requestData = builder.toString();
					} else {
						handler.post(new Runnable() {
							public void run() {
								notifyAdFailed(TorbebexInterstitialAd.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED1");
							}
						});
						// Unlike the icon ad, state is reset on the worker thread right away,
						// before the posted failure runs.
						interstitialState = InterstitialAdState.READY;
						return;
					}
				} catch(Exception e) {
					handler.post(new Runnable() {
						public void run() {
							// The trailing digits in the messages tell the failure sites apart: 1
							// is a non-200 status, 2 is an exception during the request, 3 is a
							// failed activity start.
							notifyAdFailed(TorbebexInterstitialAd.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED2");
						}
					});
					interstitialState = InterstitialAdState.READY;
					return;
				}
				// State stays LOADING until showAd sets ACTIVE. Nothing in this class returns it
				// to READY after a successful show.
				if (requestData != null) {
					isShow = true;
					handler.post(new Runnable() {
						public void run() {
							if (adLoadListener != null) {
								adLoadListener.OnAdLoaded();
							}
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * Starts {@link TorbebexInterstitialAdActivity} to display the loaded ad.
	 */
	public synchronized void showAd() {
		// Cleared on the caller's thread before the post, so a second immediate showAd is reported
		// as not ready.
		if (isShow) {
			isShow = false;
			handler.post(new Runnable() {
				public void run() {
					try {
						// ACTIVE is set before startActivity, so the state already shows the ad as
						// displayed when the activity starts.
						interstitialState = InterstitialAdState.ACTIVE;
						Intent intent = new Intent(activity, TorbebexInterstitialAdActivity.class);
						// NEW_TASK starts the activity in a new task if required, and
						// REORDER_TO_FRONT brings an existing interstitial activity forward
						// instead of stacking another.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						activity.startActivity(intent);
					} catch(Exception e) {
						notifyAdFailed(TorbebexInterstitialAd.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED3");
						interstitialState = InterstitialAdState.READY;
					}
				}
			});
		} else {
			handler.post(new Runnable() {
				public void run() {
					notifyAdFailed(TorbebexInterstitialAd.this, TorbebexAdError.AD_DOWNLOAD_ERROR_NOTREADY, "AD_DOWNLOAD_ERROR_NOTREADY");
				}
			});
			// Set at once on the caller's thread, even while a load is still in progress.
			interstitialState = InterstitialAdState.READY;
		}
	}

	/**
	 * @return "true" if the state is READY, so {@link #loadAd()} can be called.
	 */
	public boolean isReady() {
		// Reads the shared static state, so a load running on any instance makes this false for
		// all.
		return interstitialState == InterstitialAdState.READY;
	}

	/**
	 * Set your "inventoryId" given by server
	 * 
	 * @param inventoryId
	 */
	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}
	
	/**
	 * Returns you current "inventoryId"
	 * 
	 * @return inventory
	 */
	public String getInventoryId() {
		return this.inventoryId;
	}
	
	/**
	 * Set your "publisherId" given by server
	 * 
	 * @param publisherId
	 */
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}
	
	/**
	 * Returns you current "publisherId"
	 * 
	 * @return publisher
	 */
	public String getPublisherId() {
		return this.publisherId;
	}
	
	/**
	 * Set the user Id managed by your own
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * Returns you current "userId"
	 * 
	 * @return uid
	 */
	public String getUserId() {
		return this.userId;
	}
	
	/**
	 * Sets whether to cache download ads.
	 */
	public void setUseCache(boolean useCache) {
		// Writes the static flag, so it applies to every instance until a constructor resets it.
		TorbebexInterstitialAd.useCache = useCache;
	}
	
	public boolean isUseCache() {
		return useCache;
	}
	
	/**
	 * Registers the event for ad loading
	 * 
	 * @param adLoadedListener
	 * 
	 * Only called when ads are loaded successfully.<br>
	 * After OnAdLoaded is called, use the <code>showAd()</code> 
	 * method to display the ad.
	 */
	public void setOnAdLoadedListener(TorbebexAdView.OnAdLoadedListener adLoadedListener) {
		adLoadListener = adLoadedListener;
	}
	
	/**
	 * Registers the event for ad clicks
	 * 
	 * @param adClickedListener
	 */
	public void setOnAdClickedListener(TorbebexAdView.OnAdClickedListener adClickedListener) {
		TorbebexInterstitialAd.adClickedListener = adClickedListener;
	}
	
	/**
	 * Registers the event for ad closing
	 * 
	 * @param adClosedListener
	 */
	public void setOnAdClosedListener(TorbebexAdView.OnAdClosedListener adClosedListener) {
		TorbebexInterstitialAd.adClosedListener = adClosedListener;
	}

	/**
	 * Registers the event for ad failures
	 * 
	 * @param adFailListener
	 * 
	 * Notifies of fails to load or show an ad with a <code>TorbebexAdError</code>
	 * and a message.
	 */
	public void setOnAdFailedListener(TorbebexAdView.OnAdFailedListener adFailListener) {
		TorbebexInterstitialAd.adFailedListener = adFailListener;
	}

	/**
	 * An {@link InterstitialAdState} defines the current state of the interstitial ad.
	 */
	public enum InterstitialAdState {
		
		/**
		 * The ad is ready; {@link TorbebexInterstitialAd#loadAd()} only runs in this state.
		 */
		READY,
		
		/**
		 * An ad request has been started by loadAd().
		 */
		LOADING,
		
		/**
		 * The interstitial activity has been started by showAd().
		 */
		ACTIVE
	}
}
