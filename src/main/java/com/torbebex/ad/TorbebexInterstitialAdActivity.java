/*
 * Runs one interstitial ad in a WebView and turns its close, back and click events into calls on
 * the listeners and state that TorbebexInterstitialAd holds statically. onCreate reads isFullSize,
 * useCache and requestData from that class, then sizes and configures the WebView and loads the ad
 * markup into it. Page script can close the ad through the tpmn_android bridge, which posts its
 * call to the UI thread and goes to closeAd. closeAd and onBackPressed both notify
 * adClosedListener and then run onDestroy, which releases the WebView, sets interstitialState back
 * to READY and finishes the activity.
 */
package com.torbebex.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.ad.web.InterstitialWebChromeClient;
import app.ad.web.InterstitialWebView;
import app.ad.web.InterstitialWebViewClient;

import java.util.Iterator;
import java.util.List;

/**
 * Shows one interstitial ad from TorbebexInterstitialAd.requestData in a WebView. The WebView is
 * centred over a black backdrop, or over a half-transparent one when the ad is not full size.
 */
public class TorbebexInterstitialAdActivity extends Activity {
    public RelativeLayout layout;
    public WebSettings settings;
    public WebView webView;
    public boolean isPending = false;

    /**
     * Fires the closed listener when one is set, then calls onDestroy directly instead of waiting
     * for the system, so teardown and finish happen at once.
     */
    public static void closeAd(TorbebexInterstitialAdActivity activity) {
        if (TorbebexInterstitialAd.adClosedListener != null) {
            TorbebexInterstitialAd.adClosedListener.OnAdClosed();
        }

        activity.onDestroy();
    }

    /**
     * Reports the click first, then opens url in an external activity in a new task, pinned to the
     * package that getBrowser finds for it.
     */
    public static void openClickUrl(TorbebexInterstitialAdActivity activity, String url) {
        if (TorbebexInterstitialAd.adClickedListener != null) {
            TorbebexInterstitialAd.adClickedListener.OnAdClicked();
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String browser = activity.getBrowser(url);

            // An empty result means no browsable handler matched, so the intent is left unpinned
            // and the system picks the handler.
            if (!browser.equals("")) {
                intent.setPackage(browser);
            }

            // Any failure, such as a URL that no activity can handle, is caught and dropped, so a
            // click can end with no visible effect after the listener has already fired.
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Scales by the screen density and truncates toward zero: 250 dp at density 1.33 gives 332.5,
     * which becomes 332 px, and 320 dp at density 2.0 gives 640 px.
     */
    public final int dpToPx(int dp) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @Override
    public void finish() {
        super.finish();

        //use for closing calling animation
        overridePendingTransition(0, 0);
    }

    /**
     * Asks PackageManager for activities that take a browsable VIEW intent for this URL and
     * returns the package of the first entry in the list it returns, or "" when the list is empty.
     */
    public String getBrowser(String url) {
        PackageManager pm = getPackageManager();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
        if (resolveInfo.size() > 0) {
            for (ResolveInfo info : resolveInfo) {
                String pkgName = info.activityInfo.applicationInfo.packageName;
                return pkgName;
            }
        }
        return "";
    }

    /**
     * Does not call super; a back press takes the same path as closeAd.
     */
    @Override
    public void onBackPressed() {
        if (TorbebexInterstitialAd.adClosedListener != null) {
            TorbebexInterstitialAd.adClosedListener.OnAdClosed();
        }

        this.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A failure to lock portrait is ignored, so the ad is still shown.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e1) {

        }

        // Window features must be requested before any content is set, so this stays ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new RelativeLayout(this);
        // 320x480 dp is the full-size box; the branch below shrinks it to 300x250 dp when the ad
        // is not full size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(320), dpToPx(480));

        if (TorbebexInterstitialAd.isFullSize == false) {
            layoutParams.width = dpToPx(300);
            layoutParams.height = dpToPx(250);
            // An alpha of 0x7F (127 of 255) gives a half-transparent black backdrop around the
            // smaller box; the full-size case uses opaque black.
            layout.setBackgroundColor(0x7F000000);
        } else {
            layout.setBackgroundColor(0xff000000);
        }

        // The layout fills the window, and the WebView is centred inside it by the rule added
        // below.
        this.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        @SuppressWarnings("deprecation")
        WebView _webView = new InterstitialWebView(this, this);

        settings = _webView.getSettings();
        settings.setJavaScriptEnabled(true); //!!!!!! false로 하려면 bridge 변경해야 함.
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is switched on only for builds marked debuggable,
            // on KitKat or newer.
            if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // With useCache the WebView uses normal caching; without it, caching is turned off and any
        // cached data is cleared first, so the ad is fetched fresh.
        if (TorbebexInterstitialAd.useCache) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            _webView.setDrawingCacheEnabled(true);
            settings.setAppCacheEnabled(true);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            _webView.clearCache(true);
            _webView.setDrawingCacheEnabled(false);
            settings.setAppCacheEnabled(false);
        }

        // Page script reaches InterstitialAdAndroidBridge under the name tpmn_android; setClose is
        // the one method it exposes.
        _webView.addJavascriptInterface(new InterstitialAdAndroidBridge(this), "tpmn_android");

        _webView.setBackgroundColor(Color.BLACK);
        _webView.setWebViewClient(new InterstitialWebViewClient(this));
        _webView.setWebChromeClient(new InterstitialWebChromeClient(this));

        _webView.setVerticalScrollBarEnabled(false);
        _webView.setHorizontalScrollBarEnabled(false);
        webView = _webView;

        // Centres the WebView in the full-screen layout, whatever size was chosen above.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

        if (isPending) {
            layout.addView(_webView, layoutParams);
        } else {
            layout.addView(_webView, layoutParams);
        }

        // The WebView starts invisible while the markup loads.
        _webView.setVisibility(View.INVISIBLE);
        // The markup is loaded as HTML, with this base URL for resolving relative links and no
        // history URL.
        _webView.loadDataWithBaseURL("http://ad.adserver.example", TorbebexInterstitialAd.requestData, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroy() {
        // Detaches the WebView from its parent before destroying it; teardown errors are
        // swallowed, so super.onDestroy and finish still run.
        try {
            if (webView != null) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
            // Resetting interstitialState to READY marks the shared interstitial state as free
            // again.
            TorbebexInterstitialAd.interstitialState = TorbebexInterstitialAd.InterstitialAdState.READY;
        } catch (Exception e) {
        }

        super.onDestroy();
        this.finish();
    }

    /**
     * Inner class, so run() reaches the enclosing activity as TorbebexInterstitialAdActivity.this.
     */
    public class InterstitialAdAndroidBridge {
        public final Handler handler = new Handler();
        public final TorbebexInterstitialAdActivity activity;

        public InterstitialAdAndroidBridge(TorbebexInterstitialAdActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void setClose(String yn) {
            // JavaScript interface methods run off the UI thread. The handler was built with the
            // activity in onCreate, so posting moves the close onto the UI thread. yn is not used.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closeAd(TorbebexInterstitialAdActivity.this);
                }
            });
        }
    }
}
