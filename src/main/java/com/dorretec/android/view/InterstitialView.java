/*
 * Shows one interstitial ad as a full-screen or dialog-style activity, configured entirely from
 * the launch intent's extras. An image ad (mediaType 1) gets an ImageView, a logo and a close
 * button loaded on background threads, while types 0 and 2 load the given HTML into a WebView.
 * Progress is reported to the launcher through broadcasts: ADERROR, CHARGEABLE, ADCLICK and
 * FINISH. Impression, click and viewability URLs are fetched as GET requests through RequestTask
 * on the AsyncTask thread pool. When usedSsp is false, a VisibilityTracker is created, and a
 * WebViewTracker verifier as well if verification data came with the intent.
 */
package com.dorretec.android.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mz.common.network.data.DataVerification;

import ads.banner.BitmapLoader;
import ads.banner.CloseButtonPositioner;
import ads.banner.ExternalLinkOpener;
import ads.banner.HtmlLoadTask;
import ads.banner.ImageLoadCallback;
import ads.banner.InterstitialWebViewClient;
import ads.tracking.AdIdManager;
import ads.core.AppUtils;
import ads.core.RequestThrottle;
import app.image.fetch.BitmapHolder;
import app.image.fetch.CloseImageLoader;
import app.image.fetch.LogoLoader;
import app.cylalix.tracker.OmAdTracker;
import app.cylalix.tracker.WebViewTracker;
import ads.task.RequestTask;
import app.vast.request.GetRequestWithMessage;
import app.vast.request.Request;
import app.vast.request.RequestListener;
import app.ad.support.VisibilityTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

public class InterstitialView extends Activity {

    /**
     * rootLayout holds backgroundLayout and then contentLayout, so the ad content draws above the
     * dimmed background; image ads also add the close button to rootLayout.
     */
    public RelativeLayout rootLayout, backgroundLayout, contentLayout;
    public WebView webView;
    public ImageView adImage;
    public ImageView placeholderImage;
    public ImageView closeImage;
    public BitmapHolder imageLoader;

    /**
     * Each URL field is set only when its extra is non-null, and every use treats null and the
     * empty string alike as absent.
     */
    public String viewInfo = "", sspImpUrl, dspImpUrl, dspClickUrl, sspClickUrl, productAttr, landingUrl, chkSspClickUrl;
    /**
     * Static, so it is shared by every instance, but onCreate resets it to "", so deduplication
     * only covers clicks since the latest interstitial was created.
     */
    public static String lastRequestKey = "";

    /**
     * Any value other than 0, 1 or 2 creates neither adImage nor webView, leaving an empty content
     * layout.
     */
    public int mediaType = 0;

    /**
     * clickedFlag is set by a click and cleared in onResume and onDestroy; while it is true,
     * onDestroy leaves requestTask running so click tracking started just before leaving can
     * finish.
     */
    public boolean usedSsp = false, clickedFlag = false;

    public String bgColor = "#000000";
    public int responseTime = 3000;
    /**
     * Stays 1 unless the logoposition extra parses as an integer.
     */
    public int logoPosition = 1;

    /**
     * No-op indicator given to every RequestTask, so tracking requests show no loading UI.
     */
    public RequestTask.LoadingIndicator adListener = new RequestTask.LoadingIndicator() {
        @Override
        public void show() {
        }

        @Override
        public void hide() {
        }
    };

    /**
     * cancelHideTask removes any posted hideRunnable from hideHandler; it runs at the start of
     * onCreate and again in onDestroy.
     */
    public Runnable hideRunnable;
    public Handler hideHandler = new Handler();

    /**
     * Read from the width and height extras with default 0; they only affect layout when both are
     * positive, as an aspect ratio.
     */
    public int adWidth, adHeight;
    public int screenWidth, screenHeight;

    /**
     * Set true only in messageHandler once the image is shown, and reset in onCreate and
     * onDestroy; the viewability ping is sent only while it is true.
     */
    public boolean chargeable = false; // 과금기준

    /**
     * Holds the most recently started request; every tracking or click request overwrites it, so
     * onDestroy can cancel only the latest one.
     */
    public RequestTask requestTask;

    public Runnable closeRunnable = null;
    public Handler handler = new Handler();

    /**
     * Exists only when the verification extra is present and usedSsp is false; its session is
     * finished before replacement and in onDestroy.
     */
    public OmAdTracker verifier;

    // Viewability
    public VisibilityTracker viewabilityTracker;
    /**
     * Delay in milliseconds copied into the tracker's delayMs when the window gains focus; 0
     * disables the check.
     */
    public long viewabilityTime;
    public String viewabilityApi;

    public ArrayList<DataVerification> verifications ;

    public boolean needsFinish = true;
    public long startTime = 0;

    // Shows the loaded image, sends the impression events and sets the click handling
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {

        // Ignores the message contents and expects adBitmap to be set already. It fires the
        // impressions, shows the image and marks the ad chargeable before attaching the click
        // listener, so the ad cannot be clicked before it is displayed.
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void dispatchMessage(Message msg) {

            // impression event (both events share one message)
            Message mesg = new Message();
            if (sspImpUrl != null && !"".equals(sspImpUrl)) {
                mesg.obj = "Ssp_imp";
                requestTracking(sspImpUrl, mesg);
            }
            if (dspImpUrl != null && !"".equals(dspImpUrl)) {
                mesg.obj = "Dsp_imp";
                requestTracking(dspImpUrl, mesg);
            }

            adImage.setImageDrawable(new BitmapDrawable(getResources(), adBitmap));
            // Code 0 reports success; sendAdError only tears down the viewability tracker for
            // nonzero codes, so it stays alive here.
            sendAdError(0);
            chargeable = true;
            Intent i = new Intent("com.dorretec.android.action.CHARGEABLE");
            InterstitialView.this.sendBroadcast(i);


            adImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ADCLICK is broadcast on every click, but SSP and DSP click tracking and
                    // opening the landing page happen only when landingUrl is non-empty.
                    RequestThrottle.runThrottled(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {

                            Intent i = new Intent("com.dorretec.android.action.ADCLICK");
                            clickedFlag = true;
                            InterstitialView.this.sendBroadcast(i);

                            if (landingUrl != null && !"".equals(landingUrl)) {
                                clickedFlag = true;
                                reportSspClick();

                                // dsp click
                                if (dspClickUrl != null && !"".equals(dspClickUrl)) {
                                    Message msg = new Message();
                                    msg.obj = "Dsp_click";
                                    requestTracking(dspClickUrl, msg);
                                }

                                // external link open
                                Thread linkOpener = new Thread(new ExternalLinkOpener(InterstitialView.this));
                                linkOpener.start();
                            }

                            // With autoFinish false, the ad stays on screen after a click.
                            if (autoFinish) {
                                finish();
                            }
                            return Boolean.TRUE;
                        }
                    });
                }
            });
        }
    };

    public Bitmap adBitmap = null ;

    public int closePosition = 3;
    public boolean autoFinish = true;
    public int isDialog = 1;

    /**
     * adfinish_value 0 marks a close by the close button, and onBackPressed sends the same;
     * onDestroy always sends 1 afterwards, so a user close yields two FINISH broadcasts.
     */
    public static void sendFinishBroadcast(InterstitialView view) {
        Intent i = new Intent("com.dorretec.android.action.FINISH");
        i.putExtra("adfinish_value", 0);
        view.sendBroadcast(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        startTime = 0;
        // Wall-clock creation time in milliseconds.
        startTime = new Date().getTime();
        final Intent intent = getIntent();
        cancelHideTask();
        isDialog = intent.getIntExtra("isdialog", 1);
        // Must come before setContentView, which runs near the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        chargeable = false;
        mediaType = intent.getIntExtra("mediatype", 0);
        responseTime = intent.getIntExtra("response_time", 3000);
        viewInfo = intent.getStringExtra("viewinfo");
        adWidth = intent.getIntExtra("width", 0);
        adHeight = intent.getIntExtra("height", 0);
        usedSsp = intent.getBooleanExtra("used_ssp", false);
        // The extra key is read as "closePostion" and must match the sender exactly; the default
        // is 3.
        closePosition = intent.getIntExtra("closePostion", 3);
        autoFinish = intent.getBooleanExtra("autoFinish",true);

        imageLoader = new BitmapHolder();

        // Starts a fresh deduplication window for SSP click reports.
        lastRequestKey = "";
        if (intent.getStringExtra("sspimp") != null)
            sspImpUrl = intent.getStringExtra("sspimp");
        if (intent.getStringExtra("dspimp") != null)
            dspImpUrl = intent.getStringExtra("dspimp");
        if (intent.getStringExtra("landingurl") != null)
            landingUrl = intent.getStringExtra("landingurl");
        if (intent.getStringExtra("dspclick") != null)
            dspClickUrl = intent.getStringExtra("dspclick");
        if (intent.getStringExtra("sspclick") != null)
            sspClickUrl = intent.getStringExtra("sspclick");
        if (intent.getStringExtra("chksspclick") != null)
            chkSspClickUrl = intent.getStringExtra("chksspclick");
        if (intent.getStringExtra("product_attr") != null)
            productAttr = intent.getStringExtra("product_attr");
        if (intent.getStringExtra("bgcolor") != null)
            bgColor = intent.getStringExtra("bgcolor");
        if (intent.getStringExtra("logoposition") != null) {
            String strLogoPosition = intent.getStringExtra("logoposition");
            // Blank, whitespace-only or non-numeric values keep the default 1. Surrounding
            // whitespace is ignored.
            if (strLogoPosition.trim().length() > 0) {
                try {
                    // For example, " 2 " gives 2, while "abc" throws and is ignored, keeping 1.
                    logoPosition = Integer.valueOf(strLogoPosition.trim());
                } catch (NumberFormatException e) {
                }
            }
        }

        // Starts empty and is replaced only when the verification extra is present.
        verifications = new ArrayList<DataVerification>();
        
        // Ends any earlier verifier session before deciding whether a new one is needed.
        if (verifier != null) {
            verifier.finishSession();
            verifier = null;
        }

        if (intent.getParcelableArrayListExtra("verification") != null) {

            // With usedSsp true, the verification list is still stored but no verifier is created.
            if (!usedSsp) {
                verifier = new WebViewTracker(getApplicationContext());
            }
            verifications = intent.getParcelableArrayListExtra("verification");
            
        }

        // Viewability setting
        viewabilityTime = intent.getLongExtra("viewability_time", 0);
        viewabilityApi = intent.getStringExtra("viewability_api");

        if (viewabilityTracker != null)
        {
            viewabilityTracker.detach();
            viewabilityTracker.cancelPendingCheck();
            viewabilityTracker = null;
        }

        // SSP ads get no viewability tracking at all, so onWindowFocusChanged and onExposed do
        // nothing for them.
        if (!usedSsp) {
            viewabilityTracker = new VisibilityTracker(getApplicationContext());
            viewabilityTracker.listener = new VisibilityTracker.VisibilityListener() {
                @Override
                public void onExposed() {
                    // The viewability URL goes out only once chargeable is true, and clearing
                    // viewabilityApi afterwards makes any later exposure skip it, so it is sent at
                    // most once.
                    if(chargeable ) {
                        // Viewability tracking
                        try {
                            if (viewabilityApi != null && !"".equals(viewabilityApi)) {
                                Message mesg = new Message();
                                mesg.obj = "Viewability imp";
                                requestTracking(viewabilityApi, mesg);
                                viewabilityApi = "";
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onPercentChanged(final int percent)
                {
                    
                }

                @Override
                public void onHidden()
                {
                }
            };
        }

        // 전면 루트 레이아웃
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);

        // 전면 다이얼로그 투명배경
        backgroundLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundLayout.setLayoutParams(backgroundParams);
        backgroundLayout.setBackgroundColor(Color.TRANSPARENT);

        // Dialog mode gets a semi-transparent dark background; if the colour does not parse, the
        // background stays transparent.
        if (isDialog == 1) {
            if (backgroundLayout != null) {
                try {
                    backgroundLayout.setBackgroundColor(Color.parseColor(AppUtils.prefixHash("#88000000")));
                } catch (Exception e) {}
            }
        }

        rootLayout.addView(backgroundLayout);
        contentLayout = new RelativeLayout(this);
        rootLayout.addView(contentLayout);

        // 초기에는 백그라운드를 보여주지 않기 때문에 GONE 처리
        backgroundLayout.setVisibility(View.GONE);

        // 1: 이미지, 0 / 2: HTML
        switch (mediaType) {
            case 1: {
                // adImage Creation
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                adImage = new ImageView(getApplicationContext());
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                adImage.setBackgroundColor(Color.TRANSPARENT);
                adImage.setLayoutParams(buttonParams);
                contentLayout.addView(adImage);

                // CREATE PLACEHOLDER
                placeholderImage = new ImageView(getApplicationContext());

                // LOAD LOGO
                BitmapHolder imageLoader = this.imageLoader;
                // ImageLoadCallback receives contentLayout, where the logo is placed once it
                // loads.
                ImageLoadCallback callback = new ImageLoadCallback(this, contentLayout);
                // Both the logo load and the close-button load are skipped when the shared
                // BitmapHolder already holds a bitmap.
                if (imageLoader.bitmap == null) {
                    Thread imageLoaderThread = new Thread(new LogoLoader(imageLoader, "https://images.adserver.example/sdk/image/android/inter/", callback));
                    imageLoaderThread.start();
                }

                // The ad image is fetched by BitmapLoader on a separate thread, independent of the
                // logo download.
                Thread uiLoader = new Thread(new BitmapLoader(this));
                uiLoader.start();

                // Only image ads get this close button, and it is attached to rootLayout rather
                // than contentLayout.
                addCloseButton(rootLayout);
                break;
            }
            case 0:
            case 2: {
                // webView Creation
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                webView = new WebView(getApplicationContext());
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setLayoutParams(buttonParams);
                contentLayout.addView(webView);

                // With no HTML the activity finishes, but finish() only schedules the close, so
                // the rest of onCreate, including setContentView, still runs.
                if (viewInfo != null && viewInfo.length() > 0) {
                    loadHtml(viewInfo);
                } else {
                    finish();
                }
                break;
            }
        }

        setContentView(rootLayout);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // Dialog mode sizes contentLayout from the ad's aspect ratio. Portrait takes a width W
        // from getScaledSize and computes height = round(W / adWidth * adHeight), so a W of 900
        // for a 320x480 ad gives 1350. Landscape fixes the height and derives the width the same
        // way; without a known ad size, the content keeps the full screen size.
        if (isDialog == 1) {

            RelativeLayout.LayoutParams contLayoutParams = createCenteredLayoutParams(screenWidth, screenHeight);

            if (screenWidth < screenHeight) {
                if (adWidth > 0 && adHeight > 0) {
                    float scaledWidth = AdIdManager.getInstance().getScaledSize(160, screenWidth);
                    float scaledHeight = Math.round(scaledWidth / adWidth * adHeight);

                    contLayoutParams = createCenteredLayoutParams(Math.round(scaledWidth), Math.round(scaledHeight));
                }
            } else {
                if (adWidth > 0 && adHeight > 0) {
                    float scaledHeight = AdIdManager.getInstance().getScaledSize(240, screenHeight);
                    float scaledWidth = Math.round(scaledHeight / adHeight * adWidth);

                    contLayoutParams = createCenteredLayoutParams(Math.round(scaledWidth), Math.round(scaledHeight));
                }

            }

            AdIdManager.getInstance().getScaledSize(320, screenWidth);
            if (adHeight > screenHeight) {
                AdIdManager.getInstance().getScaledSize(480, screenHeight);
            }


            DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
            int densityDpi = metrics.densityDpi;

            DisplayMetrics dMetrics = getApplicationContext().getResources().getDisplayMetrics();
            densityDpi = dMetrics.densityDpi;
            contentLayout.setLayoutParams(contLayoutParams);
        }

        // super.onCreate is called last, after the views are built.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the WebView's history and only closes the ad when there is
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            Intent i = new Intent("com.dorretec.android.action.FINISH");
            i.putExtra("adfinish_value", 0);
            InterstitialView.this.sendBroadcast(i);

            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPause() {
        // Before API level M, the WebView is paused and resumed by hand together with the
        // activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (webView != null)
                webView.onPause();
        }
        // Passing 0 for both animations disables the transition when leaving or returning.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // Returning to the ad, for example after a landing page opened, clears the click mark.
            clickedFlag = false;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (webView != null)
                    webView.onResume();
            }

            overridePendingTransition(0, 0);

        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The viewability check starts only when focus is gained, for a non-SSP HTML ad (webView
        // is non-null) with a positive viewabilityTime; pendingDelay 0 removes any extra initial
        // wait before delayMs applies.
        if (hasWindowFocus) {
            if (!usedSsp) {
                if (viewabilityTracker != null && webView != null) {
                    if (viewabilityTime > 0) {
                        viewabilityTracker.pendingDelay = 0L;
                        viewabilityTracker.delayMs = viewabilityTime;

                        AdIdManager.getInstance().log(getApplicationContext(), "inter banner mzva");
                        viewabilityTracker.updateVisibility();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown releases the close-button bitmap, the pending close runnable, the WebView
        // cache, the verifier and the tracker, then broadcasts FINISH with 1.
        super.onDestroy();

        // Recycles the close button's bitmap and detaches its drawable callback so the drawable
        // keeps no reference to the view.
        if (closeImage != null) {
            Drawable d = closeImage.getDrawable();
            if (d != null) {
                if (d instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    Bitmap b = bd.getBitmap();
                    if (b != null)
                        b.recycle();
                }
                d.setCallback(null);
            }
            closeImage.setBackgroundDrawable(null);
        }

        if (closeRunnable != null) {
            handler.removeCallbacks(closeRunnable);
            closeRunnable = null;
        }

        if (webView != null) {
            webView.clearCache(true);
        }

        // An unclicked ad cancels its last pending request; a clicked one lets it finish.
        if (clickedFlag == false && requestTask != null) {
            requestTask.cancel(true);
        }

        clickedFlag = false;
        
        // CYLALIX 세션 종료
        if (verifier != null) {
            verifier.finishSession();
            verifier = null;
        }
        
        // ViewableTracker
        if (viewabilityTracker != null) {
            viewabilityTracker.detach();
            viewabilityTracker.cancelPendingCheck();
            viewabilityTracker = null;
        }
        chargeable = false;

        cancelHideTask();

        Intent i = new Intent("com.dorretec.android.action.FINISH");
        i.putExtra("adfinish_value", 1);
        InterstitialView.this.sendBroadcast(i);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void loadHtml(String html) {
        // JavaScript is on and may open windows by itself, so creative scripts can run popups,
        // which the chrome client's dialogs also rely on.
        webView.getSettings().setJavaScriptEnabled(true); // javascript
        webView.setVerticalScrollbarOverlay(true); // 세로스크롤바 오버레이
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // InterstitialWebViewClient is given this activity, so it can reach the activity's fields
        // and methods.
        webView.setWebViewClient(new InterstitialWebViewClient(this));

        // impression event
        if (sspImpUrl != null && !"".equals(sspImpUrl)) {
            Message mesg = new Message();
            mesg.obj = "Ssp_imp";
            requestTracking(sspImpUrl, mesg);
        }

        webView.setWebChromeClient(new InterstitialChromeClient());

        // Base64 is used so that characters such as '#' and '%' in the markup are not read as URL
        // syntax by loadData. On failure the SSP path finishes without an error broadcast, while
        // the non-SSP path reports -900.
        if (usedSsp) {
            try {
                String base64Html = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
                webView.loadData(base64Html, "text/html; charset=utf-8", "base64");

            } catch (Exception ex) {
                ex.getMessage();
                finish();
            }
        } else {
            if ( verifier != null )
            {
                // With a verifier, the page is not loaded here: the HtmlLoadTask is stored as its
                // start listener and initialize() starts the session.
                verifier.startListener = new HtmlLoadTask(this, html);

                if ( verifier != null )
                {
                    // CYLALIX 세션 종료
                    verifier.finishSession();
                }
                verifier.initialize();
                
            }
            else
            {
                try {
                    String base64Html = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
                    webView.loadData(base64Html, "text/html; charset=utf-8", "base64");
                } catch (Exception ex) {
                    sendAdError(-900);
                    finish();
                }
            }
        }

    }

    /**
     * WRAP_CONTENT parameters with two anchor-free rules and margins; for example,
     * ALIGN_PARENT_TOP with ALIGN_PARENT_RIGHT puts the view in the top-right corner, offset by
     * the margins.
     */
    public final RelativeLayout.LayoutParams createLayoutParams(int verb, int anchor, int left, int top, int right, int bottom){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(verb);
        params.addRule(anchor);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /**
     * Same as createLayoutParams, but with an explicit width and height instead of WRAP_CONTENT.
     */
    public final RelativeLayout.LayoutParams createSizedLayoutParams(int verb, int anchor, int left, int top,
                                                                     int right, int bottom, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(verb);
        params.addRule(anchor);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /**
     * Fixed size, centered in the parent; onCreate uses it for the dialog-mode content box.
     */
    public final RelativeLayout.LayoutParams createCenteredLayoutParams(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    @SuppressLint("HandlerLeak")
    public final void addCloseButton(final RelativeLayout adLayout) {
        if (closeRunnable != null) {
            handler.removeCallbacks(closeRunnable);
            closeRunnable = null;
        }
        if (adLayout != null) {

            closeImage = new ImageView(this);
            closeImage.setVisibility(View.INVISIBLE); // 초기값은 INVISIBLE

            BitmapHolder closeImageLoader = this.imageLoader;
            Handler imageHandle = new Handler() {

                @Override
                public void dispatchMessage(Message msg) {
                    // msg.obj must be a Bitmap, and the button is added to adLayout each time a
                    // message arrives.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    ImageView closeButton = closeImage;
                    BitmapDrawable dr = new BitmapDrawable(bitmap);
                    if (closeButton != null) {
                        closeButton.setImageDrawable(dr);
                        // CloseButtonPositioner places the button once layout has run, since the
                        // sizes are known only then.
                        closeButton.getViewTreeObserver().addOnGlobalLayoutListener(new CloseButtonPositioner(InterstitialView.this, closeButton, adLayout));
                        adLayout.addView(closeButton);
                    }
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // FINISH with 0 is broadcast before finishing; onDestroy later adds
                            // its own FINISH with 1.
                            sendFinishBroadcast(InterstitialView.this);
                            InterstitialView.this.finish();
                        }
                    });

                    super.dispatchMessage(msg);
                }
            };

            // LOAD CLOSE BUTTON on un-main thread
            if (closeImageLoader.bitmap == null) {
                // CloseImageLoader receives the shared holder, this activity and imageHandle,
                // which receives the loaded bitmap on the main thread.
                CloseImageLoader closeImageLoaderRunnable = new CloseImageLoader(closeImageLoader, this, imageHandle);
                Thread imageLoaderThread = new Thread(closeImageLoaderRunnable);
                imageLoaderThread.start();
            }

        }
    }

    public void cancelHideTask() {
        if (hideRunnable != null) {
            hideHandler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }

    /**
     * Nothing is sent when the URL is empty or chkSspClickUrl is "1". For example, with
     * i_request_key=abc the first click sends a request, and a success stores "abc", so later
     * clicks skip it. A URL without the key gives null, which differs from "" the first time; a
     * success then stores null, so later clicks skip as well.
     */
    public final void reportSspClick() {
        if (sspClickUrl != null && !"".equals(sspClickUrl)) {
            if (!"1".equals(chkSspClickUrl)) {
                Uri uriClickUrl = Uri.parse(sspClickUrl);
                final String _requestKey = uriClickUrl.getQueryParameter("i_request_key");

                // Deduplicates the SSP click per i_request_key across all instances; a URL without
                // one counts as one more key.
                // lastRequestKey changes only on NETWORK_SUCCESS, so a failed report is sent again
                // on the next click.
                if (!TextUtils.equals(lastRequestKey, _requestKey)) {
                    // This overwrites requestTask, so the click request becomes the one onDestroy
                    // may cancel.
                    requestTask = new RequestTask(this, new Handler(), false, false);
                    requestTask.dialog = adListener;

                    Request request = new GetRequestWithMessage(this, sspClickUrl, null);
                    request.listener = new RequestListener() {
                        @Override
                        public void onStart(Context context, Request request, Message message) {
                        }

                        @Override
                        public void onComplete(Context context, Request.ResultCode code, Request request, Message message) {
                            if (code == Request.ResultCode.NETWORK_SUCCESS) {
                                lastRequestKey = _requestKey;
                            }
                        }
                    };

                    requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
                }
            }
        }
    }

    /**
     * A one-off GET: mesg is passed to the request unchanged, the listener ignores the result, and
     * a failure is neither retried nor reported.
     */
    public void requestTracking(String url, Message mesg) {
        final String title = (String) mesg.obj;
        requestTask = new RequestTask(this, new Handler(), false, false);
        requestTask.dialog = adListener;

        Request request = new GetRequestWithMessage(this, url, mesg);
        request.listener = new RequestListener() {
            @Override
            public void onStart(Context context, Request request, Message message) {
            }

            @Override
            public void onComplete(Context context, Request.ResultCode code, Request request, Message message) {
            }
        };
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * A nonzero code also stops and drops the viewability tracker, so a failed ad never sends a
     * viewability ping; 0 keeps it.
     */
    public final void sendAdError(int errorCode) {
        if (errorCode != 0 && viewabilityTracker != null) {
            viewabilityTracker.detach();
            viewabilityTracker.cancelPendingCheck();
            viewabilityTracker = null;
        }
        Intent i = new Intent("com.dorretec.android.action.ADERROR");
        i.putExtra("aderror_type", errorCode);
        InterstitialView.this.sendBroadcast(i);
    }

    /**
     * Shows JavaScript alert and confirm calls as native dialogs; returning true tells the WebView
     * the page's call has been handled.
     */
    public class InterstitialChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setCancelable(true).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK confirms and Cancel cancels, so the page's confirm() call returns true or false
            // accordingly.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).create().show();

            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Leaves the console message to WebChromeClient's default handling.
            String message = consoleMessage.message() + "\n" +
                    consoleMessage.messageLevel() + "\n" +
                    consoleMessage.sourceId();

            return super.onConsoleMessage(consoleMessage);
        }
    }

}
