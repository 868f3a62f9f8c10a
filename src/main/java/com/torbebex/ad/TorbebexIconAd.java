/*
 * Loads an icon-style ad as HTML on a background thread, then shows it in a small WebView pinned
 * to the bottom-left of the activity. loadAd moves state from READY to LOADING and builds a GET
 * query from the ids and device data. It stores the response body in adHtml, sets the static
 * isShow flag and posts OnAdLoaded to the handler. showAd must come next: it consumes isShow and,
 * on the handler, calls buildWebView, which lays a RelativeLayout holding the WebView over the
 * activity's content. The page calls back through IconAdAndroidBridge to hide that layout and
 * return state to READY, so another load can start.
 */
package com.torbebex.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.ad.web.IconWebChromeClient;
import app.ad.web.IconWebView;
import app.ad.web.IconWebViewClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * This class is to show the advertisement as icon banner.
 * 
 */
public final class TorbebexIconAd {
    /**
     * Read by buildWebView. True keeps the WebView's default cache mode and drawing cache; false
     * loads without cache and clears it first. The two-argument constructor sets it to true again.
     */
    public boolean useCache = true;
	
	/**
	 * Advertisement status
	 */
	public IconAdState state;
	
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
	 * handler object
	 */
	public final Handler handler = new Handler();
	
	/**
	 * Advertisement layout
	 */
	public RelativeLayout container;
	
	/**
	 * WebView to show web banner
	 */
	public WebView webView;

	/**
	 * WebSettings
	 */
	public WebSettings webSettings;
	
	/**
	 * User agent sent with ad requests and set on the WebView
	 */
	public static String userAgent = "";
	
	/**
	 * Found by name when the class loads. It stays null if WebView exposes no public setLayerType,
	 * and buildWebView then skips the reflective call.
	 */
	public static Method setLayerTypeMethod;
    
    /**
     * Looked up reflectively when the class loads. A missing field is caught and leaves this null,
     * which also turns off the reflective layer call in buildWebView.
     */
    public static Field layerTypeSoftwareField;
    
    static {
        // SecurityException and NoSuchFieldException are swallowed, so class loading does not fail
        // here; only the members that were found get set.
        try {
            Method[] methods = WebView.class.getMethods();
            for (Method method : methods) {
                // Takes the first public method with this name, whatever its parameter list;
                // buildWebView invokes it with an int and a null second argument.
                if (method.getName().equals("setLayerType")) {
                    setLayerTypeMethod = method;
                    break;
                }
            }
            layerTypeSoftwareField = WebView.class.getField("LAYER_TYPE_SOFTWARE");
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        }
    }
	
	/**
	 * Advertisement HTML received from the server
	 */
	public String adHtml = "";
	
	/**
	 * All four listeners are optional, and every call site checks for null. Loaded, closed and
	 * failed callbacks run on the handler's thread, while the clicked callback runs on whatever
	 * thread calls openUrl.
	 */
	public TorbebexAdView.OnAdLoadedListener loadedListener;
	public TorbebexAdView.OnAdClickedListener clickedListener;
	public TorbebexAdView.OnAdClosedListener closedListener;
	public TorbebexAdView.OnAdFailedListener failedListener;

	/**
	 * Static, so one flag is shared by every TorbebexIconAd: a successful download on any instance
	 * sets it, and the next showAd on any instance consumes it.
	 */
	public static boolean isShow;

	/**
	 * Device and app values from TorbebexUtils.getParams, fetched on the first load and reused
	 * afterwards. The keys read are androidId, limitTracking, packageName, versionCode and
	 * versionName.
	 */
	public Map<String, Object> _params = null;
	
	/**
	 * Both margins are stored in dp and converted by dpToPx in buildWebView. At density 2.0 the
	 * default bottom margin of 80 becomes 160 px above the bottom edge.
	 */
	public int leftMargin = 0;
	public int bottomMargin = 80;

	/**
	 * The constructor which creates an icon ad on the activity
	 * 
	 * @param activity
	 * Context Type: Activity
	 */
	public TorbebexIconAd(Activity activity) {
		// Passes a null inventory, which the two-argument constructor ignores.
		this(activity, null);
	}

	/**
	 * The constructor which creates an icon ad on the activity
	 * 
	 * @param activity
	 *            Context Type: Activity
	 * @param inventory
	 *            not used
	 */
	public TorbebexIconAd(Activity activity, String inventory) {
		this.activity = activity;
		this.useCache = true;
        // Starting at READY lets the first loadAd pass its isReady check.
        state = IconAdState.READY;
        
        // userAgent is static, so each new instance overwrites the value used by all of them. If
        // the lookup fails, the previous value stays, which is initially empty.
        try {
        	userAgent = TorbebexUtils.getUserAgent(activity);
        } catch(Exception ignore) {}
	}
	
	/**
	 * JavaScript bridge exposed to the ad page as "tpmn_android".
	 * Both calls notify the closed listener and hide the ad layout; the ad can then be loaded again.
	 */
	public class IconAdAndroidBridge {
    	/**
    	 * The bridge keeps its own activity and handler, but its Runnables change the outer ad's
    	 * container, state and closedListener.
    	 */
    	public final Activity activity;
    	/**
    	 * Bound to the looper of the thread that runs buildWebView. JavaScript interface calls
    	 * arrive on a WebView background thread, so view changes are posted back here.
    	 */
    	public final Handler handler = new Handler();
    	
    	public IconAdAndroidBridge(Activity activity) {
    		this.activity 	= activity;
    	}
    	
    	/* Do error handling */
    	@JavascriptInterface
    	public void setError(String m) {
    		// The message argument is ignored; an error from the page is handled exactly like a
    		// close.
    		handler.post(new Runnable() {
    			public void run() {
    				if(closedListener != null) {
    					closedListener.OnAdClosed();
    				}
    				// container is always set when this runs, because the bridge is only
    				// registered inside buildWebView after container has been assigned.
    				container.setVisibility(View.GONE);
    				// Returning to READY is what lets loadAd run again. The hidden container stays
    				// attached to the activity's content.
    				state = IconAdState.READY;
    			}
    		});
    	}
    	
    	/* Do close handling */
    	@JavascriptInterface
    	public void setClose(String m) {
    		handler.post(new Runnable() {
    			public void run() {
    				if(closedListener != null) {
    					closedListener.OnAdClosed();
    				}
    				container.setVisibility(View.GONE);
    				state = IconAdState.READY;
    			}
    		});
    	}
    }
	
	/**
	 * Open a linked page of advertisement via a VIEW intent.
	 * 
	 * @param torbebexAd
	 * 	the icon ad
	 * @param url 
	 * 	linked page
	 */
    public static void openUrl(TorbebexIconAd torbebexAd, String url) {
    	// The clicked listener runs synchronously, before the intent is started.
    	if(torbebexAd.clickedListener != null) {
			torbebexAd.clickedListener.OnAdClicked();
		}
		// Uri.parse accepts the string as given; the URI's scheme decides which app opens the
		// linked page.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		torbebexAd.activity.startActivity(intent);
    }
	
	/**
	 * Notifies the failed listener, if one is set.
	 */
	public static void notifyAdFailed(TorbebexIconAd torbebexAd, TorbebexAdError error, String message) {
		if (torbebexAd.failedListener != null) {
			torbebexAd.failedListener.OnAdFailed(error, message);
		}
	}
	
	/**
	 * Loads an ad. 
	 * If it loads successfully, {@link TorbebexAdView.OnAdLoadedListener} is notified
	 * and if it fails to load, {@link TorbebexAdView.OnAdFailedListener} 
	 * gives you the errors.
	 */
	public void loadAd() {
		// Any call while the state is not READY returns silently, and no listener is notified.
		if (!isReady()) {
			return;
		}

		// Set on the caller's thread before the worker starts, so a second loadAd made right away
		// is already rejected.
		state = IconAdState.LOADING;

		// Ads of request thread
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Query values are appended as raw strings; only device_model is URL-encoded.
				String requestUrl = "https://ad.adserver.example/adReqIconAdApp.do";
				requestUrl += "?ii=" + inventoryId;
				requestUrl += "&pi=" + publisherId;
				requestUrl += "&locale=" + TorbebexUtils.getLanguage(activity);
				
				// Fetched on the worker thread the first time only; later loads reuse the same
				// map.
				if(_params == null) {
					_params = TorbebexUtils.getParams(activity);
				}
				
				// A missing key makes get return null, and the text "null" is appended instead of
				// a value.
				try {
					requestUrl += "&googleadid="+_params.get("androidId");
					requestUrl += "&googlednt="+_params.get("limitTracking");
				} catch(Exception e) {}
				requestUrl += "&os=" + "android";
				requestUrl += "&api=" + TorbebexUtils.apiVersion;
				try {
					requestUrl += "&os_version=" + Build.VERSION.RELEASE;
					requestUrl += "&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
				} catch(Exception e) {}
				// Appends a random double below 100000000, for example 42817355.61, so repeated
				// requests get different URLs.
				requestUrl += "&rand=" + Math.random() * 100000000;
				requestUrl += "&uid=" + TorbebexUtils.nvl(userId, "");
				requestUrl += "&connect_type=" + TorbebexUtils.getConntectType(activity);
				requestUrl += "&package_name=" + _params.get("packageName");
				requestUrl += "&version_code=" + _params.get("versionCode");
				requestUrl += "&version_name=" + _params.get("versionName");
				try {
					// Request and convert adInfo data
					HttpURLConnection httpConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
					httpConnection.setRequestMethod("GET");
					httpConnection.setConnectTimeout(TorbebexAdView.CONNECTION_TIMEOUT);
					httpConnection.setReadTimeout(TorbebexAdView.SOCKET_TIMEOUT);
					httpConnection.setRequestProperty("User-Agent", userAgent);
					// Only status 200 counts as success. Any other code posts a failure that
					// resets state to READY on the handler thread, and the worker returns without
					// changing adHtml.
					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						StringBuilder builder = new StringBuilder();
						BufferedReader reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
						// readLine drops line terminators, so adHtml holds the lines joined with
						// no separators.
						for (String line; (line = reader.readLine()) != null;) {
							builder.append(line);
						}
						reader.close();
						// Written on the worker thread and read later by buildWebView on the
						// handler thread.
						adHtml = builder.toString();
					} else {
						handler.post(new Runnable() {
							public void run() {
								state = IconAdState.READY;
								notifyAdFailed(TorbebexIconAd.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
							}
						});
						return;
					}
				} catch (Exception e) {
					// Network, timeout and URL errors are all reported as HTTPFAILED, the same as
					// a non-200 status.
					handler.post(new Runnable() {
						public void run() {
							state = IconAdState.READY;
							notifyAdFailed(TorbebexIconAd.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
						}
					});
					return;
				}
				// A successful load leaves state at LOADING. Only a failed download, a failed or
				// not-ready showAd, or a bridge callback puts it back to READY.
				if (adHtml != null) {
					// Set before OnAdLoaded is posted, so a showAd called from the listener finds
					// the ad ready.
					isShow = true;
					handler.post(new Runnable() {
						public void run() {
							if (loadedListener != null) {
								loadedListener.OnAdLoaded();
							}
						}
					});
				}

			}
		});
		thread.start();// loadAd thread
	}

	/**
	 * Shows the ad loaded by {@link #loadAd()}.
	 * If no ad has been loaded, the failed listener is notified with
	 * AD_DOWNLOAD_ERROR_NOTREADY and the state is reset to READY.
	 */
	public void showAd() {
		// isShow is cleared on the caller's thread before the post, so a second immediate showAd
		// takes the not-ready branch.
		if (isShow) {
			isShow = false;
			handler.post(new Runnable() {
				public void run() {
					try{
						// Any exception while building the views is reported as HTTPFAILED and
						// makes a new load possible.
						buildWebView(TorbebexIconAd.this);
					} catch(Exception e) {
						notifyAdFailed(TorbebexIconAd.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
						state = IconAdState.READY;
					}
				}
			});
		} else {
			handler.post(new Runnable() {
				public void run() {
					notifyAdFailed(TorbebexIconAd.this, TorbebexAdError.AD_DOWNLOAD_ERROR_NOTREADY, "AD_DOWNLOAD_ERROR_NOTREADY");
				}
			});
			// Set at once on the caller's thread, even while a load started earlier is still
			// running.
			state = IconAdState.READY;
		}
	}

	/**
	 * @return "true" if the state is READY, so {@link #loadAd()} can be called.
	 */
	public boolean isReady() {
		return state == IconAdState.READY;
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
	 * Sets whether the WebView caches downloaded ads.
	 */
	public void setUseCache(boolean useCache) {
		this.useCache 		= useCache;
	}
	
	/**
	 * Returns the flag that buildWebView reads when the next ad view is built.
	 */
	public boolean isUseCache() {
		return this.useCache;
	}

	/**
	 * Registers the event for ad loading
	 * 
	 * @param adLoadedListener
	 * 
	 * Only called when ads are loaded successfully.<br>
	 * After OnAdLoaded is called, use the <code>showAd()</code> 
	 * method to create and display ads.
	 */
	public void setOnAdLoadedListener(TorbebexAdView.OnAdLoadedListener adLoadedListener) {
		this.loadedListener = adLoadedListener;
	}
	
	/**
	 * Registers the event for ad clicks
	 * 
	 * @param adClickedListener
	 * 
	 * Called when users click on the ad and a linked page is opened.
	 */
	public void setOnAdClickedListener(TorbebexAdView.OnAdClickedListener adClickedListener) {
		this.clickedListener = adClickedListener;
	}
	
	/**
	 * Registers the event for ad closing
	 * 
	 * @param adClosedListener
	 * 
	 * Called when the ad page closes the ad or reports an error.
	 */
	public void setOnAdClosedListener(TorbebexAdView.OnAdClosedListener adClosedListener) {
		this.closedListener = adClosedListener;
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
		this.failedListener = adFailListener;
	}
	
	/**
	 * Builds the ad layout with a WebView showing the loaded ad HTML
	 * and adds it to the activity's content.
	 *
	 * @param ad the icon ad to show
	 */
	public static void buildWebView(TorbebexIconAd ad) {
		// A new container is created on every call. ad.container refers only to the newest one,
		// and earlier containers stay in the content view.
		ad.container = new RelativeLayout(ad.activity);
		
        try {
        	// Asks for a software layer on the container; any exception is ignored and the default
        	// layer stays.
        	ad.container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch(Exception e) {
        }

		// RelativeLayout
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// WebView layer setup
		WebView webView = new IconWebView(ad, ad.activity);
		ad.webSettings = webView.getSettings();
		// JavaScript must be on for the page to reach the tpmn_android bridge registered below.
		ad.webSettings.setJavaScriptEnabled(true);
		ad.webSettings.setSupportMultipleWindows(true);
		ad.webSettings.setDomStorageEnabled(true);
		
		// The same static user agent that loadAd sent as the request header.
		ad.webSettings.setUserAgentString(userAgent);
		ad.webSettings.setSavePassword(false);
		ad.webSettings.setDefaultTextEncodingName("utf-8");
		ad.webSettings.setLoadsImagesAutomatically(true);
		ad.webSettings.setBuiltInZoomControls(false);
		ad.webSettings.setSupportZoom(false);
		
		ad.webSettings.setAllowFileAccess(false);
		
		ad.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		if(ad.useCache) {
			ad.webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.setDrawingCacheEnabled(true);
		} else {
			ad.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.clearCache(true);
			webView.setDrawingCacheEnabled(false);
		}
        // Exposes setError and setClose to page scripts under the name tpmn_android. A new bridge
        // is created on each build.
        webView.addJavascriptInterface(ad.new IconAdAndroidBridge(ad.activity), "tpmn_android");
		// Color 0 is fully transparent, so only the ad's own pixels cover the activity.
		webView.setBackgroundColor(0);
		
        // A reflective second route to a software layer on the WebView itself, taken only when
        // both static lookups succeeded.
        if (setLayerTypeMethod != null && layerTypeSoftwareField != null) {
            try {
                // For a static field getInt ignores its object argument, so this reads the
                // constant's value.
                int field = layerTypeSoftwareField.getInt(WebView.class);
                setLayerTypeMethod.invoke(webView, field, null);
            } catch (Exception e) {}
        }
		
		webView.setWebViewClient(new IconWebViewClient(ad));
		webView.setWebChromeClient(new IconWebChromeClient(ad));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		ad.webView = webView;
		
		// A fixed box of 100 by 100 dp; at density 3.0 that is 300 by 300 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ad.dpToPx(100), ad.dpToPx(100));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Only the left and bottom margins are set, matching the bottom-left alignment rules
		// above.
		params.setMargins(ad.dpToPx(ad.leftMargin), 0, 0, ad.dpToPx(ad.bottomMargin));
		ad.container.addView(ad.webView, params);
		// The container starts INVISIBLE, and this method never makes it visible.
		ad.container.setVisibility(View.INVISIBLE);
		// A null base URL loads the HTML under about:blank. The mime type and encoding match the
		// text collected in loadAd.
		ad.webView.loadDataWithBaseURL(null, ad.adHtml, "text/html", "utf-8", null);
		// MATCH_PARENT over the whole content area, so the transparent layout sits above the
		// activity's own views.
		ad.activity.addContentView(ad.container, parentParams);
	}
	
	/**
	 * The cast truncates toward zero: 15 dp at density 1.5 gives 22.5, which returns 22.
	 */
	public final int dpToPx(int dp) {
	    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
	    int px = (int) (dp * (displayMetrics.density));
	    return px;
	}

	/**
	 * An {@link IconAdState} defines the current state of an icon ad.
	 */
	public enum IconAdState {
		
		/**
		 * The ad is ready; {@link TorbebexIconAd#loadAd()} only runs in this state.
		 */
		READY,
		
		/**
		 * An ad request has been started by loadAd().
		 */
		LOADING,
		
		/**
		 * The ad is being shown.
		 */
		ACTIVE
	}
	
	/**
	 * Returns the stored value, which buildWebView passes through dpToPx.
	 */
	public int getLeftMargins() {
		return leftMargin;
	}

	public int getBottomMargins() {
		return bottomMargin;
	}
	
	/**
	 * Takes effect on the next buildWebView; a layout that is already shown keeps its margins.
	 */
	public void setLeftMargins(int px) {
		leftMargin = px;
	}

	public void setBottomMargins(int px) {
		bottomMargin = px;
	}
}
