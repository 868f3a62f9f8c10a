/*
 * Hosts a WebView banner ad inside a RelativeLayout: ids and options come from XML attributes or
 * setters, and setupAdViews builds the configured WebView and a TorbebexBannerAdController once
 * each. Attach, detach, visibility, pause and resume then switch the controller through viewAd.
 * loadAd builds a GET request from the ids and device parameters on a new background thread. It
 * posts each outcome through the shared handler, which either loads the returned HTML into the
 * WebView or reports a failure to the listener. The JavaScript bridge and the landing-page helper
 * route page actions to close() and to external activities.
 */
package com.torbebex.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ad.web.BannerWebChromeClient;
import app.ad.web.BannerWebView;
import app.ad.web.BannerWebViewClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TorbebexBannerAdView extends RelativeLayout {
    /**
     * Height in dp; dpToPx converts it to pixels whenever the WebView's layout params are built.
     */
    public int adHeight = 50;
    public boolean autoRefresh = true;
    public Context context;
    public TorbebexAdView.OnAdClickedListener onAdClickedListener;
    public TorbebexAdView.OnAdClosedListener onAdClosedListener;
    public TorbebexAdView.OnAdFailedListener onAdFailedListener;
    public TorbebexAdView.OnAdLoadedListener onAdLoadedListener;
    /**
     * Empty until set by a setter or the XML attribute; the constructor skips blank attribute
     * values, so these defaults then stay.
     */
    public String inventoryId = "";
    public String publisherId = "";
    public String userId = "";
    public WebView webView;
    public WebSettings webSettings;
    /**
     * Written by loadAd's background thread and read by the Runnable it posts to the handler,
     * after the write.
     */
    public String adHtml = "";
    public TorbebexBannerAdController adController;
    /**
     * Set true in onAttachedToWindow and not reset anywhere in this class; once set, loadAd leaves
     * view creation to the attach path.
     */
    public boolean isAttach = false;
    /**
     * Starts from the visibility at construction and is then updated by setVisibility; it is the
     * value handed to viewAd there.
     */
    public boolean inForeground = false;
    /**
     * Sent to the server as close_yn=Y or close_yn=N.
     */
    public boolean useClose = false;
    public boolean useCache = false;
    public String userAgent = "";
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the view, so
     * loadAd's posted callbacks run there.
     */
    public final Handler handler = new Handler();
    /**
     * Filled lazily from TorbebexUtils.getParams on the first loadAd and reused by later requests.
     */
    public Map<String, Object> deviceParams = null;
    /**
     * Milliseconds, so connect and read each give up after 10 seconds.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int SOCKET_TIMEOUT = 10000;
    /**
     * setRefreshInterval keeps this between 20 and 120; the default 60 is already in that range.
     */
    public int refreshInterval = 60;
    /**
     * Both are copied from TorbebexIconAd when this class initializes; setLayer does nothing if
     * either is null.
     */
    public static Method layerTypeMethod = TorbebexIconAd.setLayerTypeMethod;
    public static Field softwareLayerField = TorbebexIconAd.layerTypeSoftwareField;

    public TorbebexBannerAdView(Context context) {
        this(context, null);
    }

    public TorbebexBannerAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Attributes are read with a null namespace, so layouts must give them unprefixed, for example
     * refreshInterval="90".
     */
    public TorbebexBannerAdView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Attributes are parsed only when both the attribute set and the context are present; a
        // view built in code keeps the field defaults.
        if (!(attributeSet == null || context == null)) {
            // The default 60 still goes through the clamp, and refreshInterval="5" is stored as
            // 20.
            setRefreshInterval(attributeSet.getAttributeIntValue(null, "refreshInterval", 60));
            String inventoryIdValue = attributeSet.getAttributeValue(null, "inventoryId");
            String publisherIdValue = attributeSet.getAttributeValue(null, "publisherId");
            String userIdValue = attributeSet.getAttributeValue(null, "userId");
            setAdHeight(attributeSet.getAttributeIntValue(null, "adHeight", 50));
            if (!(inventoryIdValue == null || inventoryIdValue.trim().equals(""))) {
                setInventoryId(inventoryIdValue);
            }
            if (!(publisherIdValue == null || publisherIdValue.trim().equals(""))) {
                setPublisherId(publisherIdValue);
            }
            if (!(userIdValue == null || userIdValue.trim().equals(""))) {
                setUserId(userIdValue);
            }
            // The attribute default is true, so inflated views cache unless told otherwise, while
            // views built in code keep the field default false.
            setUseCache(attributeSet.getAttributeBooleanValue(null, "useCache", true));
        }
        this.context = context;
        // Captures the visibility at construction, before any setVisibility call updates it.
        this.inForeground = getVisibility() == VISIBLE;
        try {
            // If this throws, userAgent stays empty, and that empty string is then used for both
            // the WebView and the HTTP header.
            this.userAgent = TorbebexUtils.getUserAgent(getContext());
        } catch (Exception e) {
        }
    }

    /**
     * Called only from setupAdViews, and only while webView is null. The parameter is used only
     * for the JavaScript bridge, while the clients and the view itself are tied to this instance.
     */
    public final WebView createWebView(TorbebexBannerAdView torbebexBannerAdView) {
        WebView bannerWebView = new BannerWebView(this, getContext());
        this.webSettings = bannerWebView.getSettings();
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setSupportMultipleWindows(true);
        this.webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the ad page start media playback without a user tap.
            this.webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Enable remote WebView debugging only for debuggable builds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The same string is sent as the User-Agent header in loadAd, so the page and the ad
        // request report the same agent.
        this.webSettings.setUserAgentString(this.userAgent);
        this.webSettings.setSavePassword(false);
        this.webSettings.setDefaultTextEncodingName("utf-8");
        this.webSettings.setLoadsImagesAutomatically(true);
        this.webSettings.setBuiltInZoomControls(false);
        this.webSettings.setSupportZoom(false);
        this.webSettings.setAllowFileAccess(false);
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (this.useCache) {
            // LOAD_DEFAULT uses the cache and LOAD_NO_CACHE does not. The cache is cleared in
            // both branches, so each WebView starts empty. setUseCache must stay in step with this
            // block.
            bannerWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            bannerWebView.clearCache(true);
            bannerWebView.setDrawingCacheEnabled(true);
        } else {
            bannerWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            bannerWebView.clearCache(true);
            bannerWebView.setDrawingCacheEnabled(false);
        }
        // The page can call TorbebexBannerAndroidBridge methods through the global "tpmn_android";
        // setClose closes this view.
        bannerWebView.addJavascriptInterface(new TorbebexBannerAndroidBridge(torbebexBannerAdView), "tpmn_android");
        // Color 0 is fully transparent, so the parent shows through wherever the ad draws nothing.
        bannerWebView.setBackgroundColor(0);
        bannerWebView.setWebViewClient(new BannerWebViewClient(this));
        bannerWebView.setWebChromeClient(new BannerWebChromeClient(this));
        bannerWebView.setVerticalScrollBarEnabled(false);
        bannerWebView.setHorizontalScrollBarEnabled(false);
        return bannerWebView;
    }

    /**
     * The cast truncates, for example 50 dp at density 2.75 gives 137.5, which becomes 137 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Invokes the stored method on the WebView with the int read from the stored static field and
     * a null second argument. The listed reflection exceptions are swallowed, so on those errors
     * the call has no effect.
     */
    public static void setLayer(WebView webView) {
        if (layerTypeMethod != null && softwareLayerField != null) {
            try {
                layerTypeMethod.invoke(webView, softwareLayerField.getInt(WebView.class), null);
            } catch (InvocationTargetException | IllegalArgumentException | IllegalAccessException e) {
            }
        }
    }

    /**
     * Reached from the page side with a clicked URL. The click listener fires first, so it runs
     * even when the activity launch that follows fails.
     */
    public static void openLandingPage(TorbebexBannerAdView torbebexBannerAdView, String url) {
        if (torbebexBannerAdView.onAdClickedListener != null) {
            torbebexBannerAdView.onAdClickedListener.OnAdClicked();
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // Needed because the view's context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String browser = torbebexBannerAdView.getBrowser(url);
            // With no matching handler, getBrowser returns "", so no package is set and the system
            // picks the target.
            if (!browser.equals("")) {
                intent.setPackage(browser);
            }
            torbebexBannerAdView.getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing without a listener; loadAd calls it only inside Runnables posted to the
     * handler.
     */
    public static void notifyAdFailed(TorbebexBannerAdView torbebexBannerAdView, TorbebexAdError torbebexAdError, String reason) {
        if (torbebexBannerAdView.onAdFailedListener != null) {
            torbebexBannerAdView.onAdFailedListener.OnAdFailed(torbebexAdError, reason);
        }
    }

    /**
     * The controller is shut down first so it stops before the view is hidden. Hiding runs
     * setVisibility, which then sees a null controller and skips viewAd. The listener hears of the
     * close before the children are removed and the WebView destroyed, and if webView is null the
     * final call throws after the listener has already run.
     */
    public void close() {
        try {
            destroy();
            setVisibility(GONE);
            if (this.onAdClosedListener != null) {
                this.onAdClosedListener.OnAdClosed();
            }
            removeAllViews();
            this.webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the controller lets a later setupAdViews create a fresh one. If closeAd throws, the
     * exception is swallowed and the old controller stays set.
     */
    public void destroy() {
        try {
            if (this.adController != null) {
                this.adController.closeAd();
                this.adController = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized on this, the same monitor setAdHeight uses. The WebView and the controller are
     * each created only while null, so repeat calls from onAttachedToWindow and loadAd do not add
     * a second WebView or restart an existing controller.
     */
    public final synchronized void setupAdViews() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // All three permissions must be granted; a single missing one reports the failure and
        // shows the dialog, and no WebView or controller is created.
        if (!TorbebexUtils.checkSelfPermission("android.permission.INTERNET", getContext()) || !TorbebexUtils.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE", getContext()) || !TorbebexUtils.checkSelfPermission("android.permission.ACCESS_WIFI_STATE", getContext())) {
            TorbebexAdError torbebexAdError = TorbebexAdError.AD_DOWNLOAD_ERROR_PERMISSION_DENIED;
            if (this.onAdFailedListener != null) {
                this.onAdFailedListener.OnAdFailed(torbebexAdError, "Ensure that you add the INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE permissions in your AndroidManifest.xml");
            }
            // The dialog has no buttons and is not cancelable.
            new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).setTitle("AdNetwork Android SDK").setMessage("Ensure that you add the INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE permissions in your AndroidManifest.xml").setCancelable(false).show();
        } else {
            if (this.webView == null) {
                this.webView = createWebView(this);
                // Width fills the parent and height is adHeight converted to pixels, for example
                // 50 dp at density 2.0 gives 100 px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(this.adHeight));
                layoutParams.gravity = Gravity.CENTER;
                addView(this.webView, layoutParams);
            }
            if (this.adController == null) {
                this.adController = new TorbebexBannerAdController(this);
                // A new controller is immediately told to show, with true.
                this.adController.viewAd(true);
            }
        }
    }

    /**
     * Asks the package manager which activities handle a VIEW intent for this URL in the BROWSABLE
     * category. It returns the package of the first entry in the list, or "" when none match, so
     * with two browsers installed the one listed first wins.
     */
    public String getBrowser(String url) {
        String packageName;
        PackageManager packageManager = this.context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setData(Uri.parse(url));
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        if (queryIntentActivities.size() > 0) {
            Iterator<ResolveInfo> it = queryIntentActivities.iterator();
            if (it.hasNext()) {
                packageName = it.next().activityInfo.applicationInfo.packageName;
                return packageName;
            }
        }
        packageName = "";
        return packageName;
    }

    public String getInventoryId() {
        return this.inventoryId;
    }

    /**
     * Walks the installed packages in list order and returns the first whose name contains
     * "browser" or equals com.android.chrome, or "" if none does.
     */
    public String getPackagename() {
        String packageName;
        int i = 0;
        PackageManager packageManager = this.context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        while (i < installedPackages.size()) {
            packageName = installedPackages.get(i).packageName;
            if (packageName.contains("browser") || packageName.equals("com.android.chrome")) {
                return packageName;
            }
            i++;
        }
        packageName = "";
        return packageName;
    }

    public String getPublisherId() {
        return this.publisherId;
    }

    public int getRefreshInterval() {
        return this.refreshInterval;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public boolean isInForeground() {
        return this.inForeground;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public boolean isUseClose() {
        return this.useClose;
    }

    /**
     * Each call starts a new thread. When the view is not yet attached and is missing its WebView
     * or controller, the views are built synchronously on the calling thread first.
     */
    public void loadAd() {
        if (!this.isAttach && (this.adController == null || this.webView == null)) {
            setupAdViews();
        }
        new Thread(new Runnable() {
            public void run() {
                // If TorbebexUtils.NVL flags either id, a failure is reported and no request is sent.
                if (TorbebexUtils.NVL(TorbebexBannerAdView.this.inventoryId) || TorbebexUtils.NVL(TorbebexBannerAdView.this.publisherId)) {
                    TorbebexBannerAdView.this.handler.post(new Runnable() {
                        public void run() {
                            TorbebexBannerAdView.notifyAdFailed(TorbebexBannerAdView.this, TorbebexAdError.AD_DOWNLOAD_ERROR_INVALIDAD, "Check Your InventoryId or PublisherID!");
                        }
                    });
                    return;
                }
                if (TorbebexBannerAdView.this.deviceParams == null) {
                    TorbebexBannerAdView.this.deviceParams = TorbebexUtils.getParams(TorbebexBannerAdView.this.context);
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Each id is appended as given; only device_model below goes through URLEncoder.
                stringBuilder.append("https://ad.adnetwork.example/adRequestBannerAdApp.ad").append("?ii=").append(TorbebexBannerAdView.this.inventoryId).append("&pi=").append(TorbebexBannerAdView.this.publisherId).append("&close_yn=").append(TorbebexBannerAdView.this.useClose ? "Y" : "N").append("&locale=").append(TorbebexUtils.getLanguage(TorbebexBannerAdView.this.getContext()));
                try {
                    // A missing map key makes get return null, which StringBuilder appends as the
                    // text null rather than throwing.
                    stringBuilder.append("&googleadid=").append(TorbebexBannerAdView.this.deviceParams.get("androidId"));
                    stringBuilder.append("&googlednt=").append(TorbebexBannerAdView.this.deviceParams.get("limitTracking"));
                } catch (Exception e) {
                }
                stringBuilder.append("&os=android").append("&api=").append(TorbebexUtils.apiVersion);
                try {
                    stringBuilder.append("&os_version=").append(Build.VERSION.RELEASE);
                    // URLEncoder turns spaces into '+', so a model named "Pixel 7" is sent as
                    // Pixel+7.
                    stringBuilder.append("&device_model=").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
                } catch (Exception e) {
                }
                // rand varies each URL. Double.toString writes values of 10^7 or more in E
                // notation, so 12345678.9 appears as 1.23456789E7.
                stringBuilder.append("&rand=").append(Math.random() * 1.0E8d).append("&uid=").append(TorbebexUtils.nvl(TorbebexBannerAdView.this.userId, "")).append("&connect_type=").append(TorbebexUtils.getConntectType(TorbebexBannerAdView.this.context)).append("&package_name=").append(TorbebexBannerAdView.this.deviceParams.get("packageName")).append("&version_code=").append(TorbebexBannerAdView.this.deviceParams.get("versionCode")).append("&version_name=").append(TorbebexBannerAdView.this.deviceParams.get("versionName"));
                String requestUrl = stringBuilder.toString();
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                    httpURLConnection.setReadTimeout(SOCKET_TIMEOUT);
                    httpURLConnection.setRequestProperty("User-Agent", TorbebexBannerAdView.this.userAgent);
                    // Only status 200 counts as success; any other code posts failure
                    // HTTPFAILED_2.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        stringBuilder = new StringBuilder();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        while (true) {
                            // readLine drops line terminators, so the joined HTML has no newlines,
                            // for example "<p>a" and "b</p>" become "<p>ab</p>".
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            stringBuilder.append(readLine);
                        }
                        bufferedReader.close();
                        TorbebexBannerAdView.this.adHtml = stringBuilder.toString();
                        // toString never returns null, so a 200 response always posts the load
                        // below.
                        if (TorbebexBannerAdView.this.adHtml != null) {
                            TorbebexBannerAdView.this.handler.post(new Runnable() {
                                public void run() {
                                    // The loaded callback fires before loadDataWithBaseURL. If
                                    // that call then throws, the listener gets both a loaded and a
                                    // failed event.
                                    if (TorbebexBannerAdView.this.onAdLoadedListener != null) {
                                        TorbebexBannerAdView.this.onAdLoadedListener.OnAdLoaded();
                                    }
                                    try {
                                        // The base URL gives the page an origin on the ad server's
                                        // host and resolves its relative links against it.
                                        TorbebexBannerAdView.this.webView.loadDataWithBaseURL("http://ad.adnetwork.example", TorbebexBannerAdView.this.adHtml, "text/html", "utf-8", null);
                                    } catch (Exception e) {
                                        TorbebexBannerAdView.notifyAdFailed(TorbebexBannerAdView.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED_1");
                                    }
                                }
                            });
                        }
                        // Returning here skips the failure post below.
                        return;
                    }
                    TorbebexBannerAdView.this.handler.post(new Runnable() {
                        public void run() {
                            TorbebexBannerAdView.notifyAdFailed(TorbebexBannerAdView.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED_2");
                        }
                    });
                } catch (final Exception exception) {
                    TorbebexBannerAdView.this.handler.post(new Runnable() {
                        public void run() {
                            TorbebexBannerAdView.notifyAdFailed(TorbebexBannerAdView.this, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED_3 : " + exception.toString());
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before setupAdViews, so later loadAd calls no longer build views themselves.
        this.isAttach = true;
        // Builds whatever is missing, so an inflated banner gets its WebView and a started
        // controller on attach even before loadAd is called.
        if (this.adController == null || this.webView == null) {
            setupAdViews();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching only pauses the controller; the controller and the WebView are kept for a
        // later reattach.
        super.onDetachedFromWindow();
        if (this.adController != null) {
            this.adController.viewAd(false);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE resumes here; hiding is handled by setVisibility, pause and
        // onDetachedFromWindow.
        if (visibility == VISIBLE && this.adController != null) {
            this.adController.viewAd(true);
        }
    }

    /**
     * For the host's lifecycle; it does nothing before setupAdViews has created a controller.
     */
    public void pause() {
        if (this.adController != null) {
            this.adController.viewAd(false);
        }
    }

    public void resume() {
        if (this.adController != null) {
            this.adController.viewAd(true);
        }
    }

    /**
     * The height is stored even without a WebView. createWebView applies it later in dp, with
     * the gravity centering it.
     */
    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
        // Holds the same lock as setupAdViews, so a height change cannot interleave with the
        // WebView's creation and placement. generateLayoutParams converts the frame params into
        // this layout's own type, and any exception is swallowed.
        synchronized (this) {
            try {
                if (this.webView != null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(this.adHeight));
                    layoutParams.gravity = Gravity.CENTER;
                    this.webView.setLayoutParams(generateLayoutParams(layoutParams));
                }
            } catch (Exception e) {
            }
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setOnAdClickedListener(TorbebexAdView.OnAdClickedListener onAdClickedListener) {
        this.onAdClickedListener = onAdClickedListener;
    }

    public void setOnAdClosedListener(TorbebexAdView.OnAdClosedListener onAdClosedListener) {
        this.onAdClosedListener = onAdClosedListener;
    }

    public void setOnAdFailedListener(TorbebexAdView.OnAdFailedListener onAdFailedListener) {
        this.onAdFailedListener = onAdFailedListener;
    }

    public void setOnAdLoadedListener(TorbebexAdView.OnAdLoadedListener onAdLoadedListener) {
        this.onAdLoadedListener = onAdLoadedListener;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setRefreshInterval(int refreshInterval) {
        // For example, 5 becomes 20, 300 becomes 120, and 45 is kept.
        if (refreshInterval < 20) {
            refreshInterval = 20;
        } else if (refreshInterval > 120) {
            refreshInterval = 120;
        }
        this.refreshInterval = refreshInterval;
    }

    /**
     * Before a WebView exists this only records the flag for createWebView. Once one exists, each
     * call clears its cache even if the value did not change.
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
        if (this.webView != null) {
            if (this.useCache) {
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                this.webView.clearCache(true);
                this.webView.setDrawingCacheEnabled(true);
            } else {
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                this.webView.clearCache(true);
                this.webView.setDrawingCacheEnabled(false);
            }
        }
    }

    public void setUseClose(boolean useClose) {
        this.useClose = useClose;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE counts as foreground, so INVISIBLE and GONE both tell the controller to
        // stop showing.
        this.inForeground = visibility == VISIBLE;
        if (this.adController != null) {
            this.adController.viewAd(this.inForeground);
        }
    }
}
