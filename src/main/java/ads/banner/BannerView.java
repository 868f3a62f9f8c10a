/*
 * A FrameLayout that requests a banner ad and shows it. Image ads are read from a file cache and
 * shown in two slots that swap with a two-half 3D flip; HTML ads and PD creatives are shown in a
 * WebView slot. The request result reaches adResponseListener, which calls loadAd for a normal
 * fill or requestFallback for a PD ad. showAdRunnable then either shows the WebView slot or starts
 * loadCachedImage, whose worker thread queues messages to imageLoadedHandler,
 * backgroundColorHandler and then adShownHandler, or to loadFailHandler. adShownHandler reports
 * chargeability, attaches viewability and measurement tracking and sends the impression, while
 * scheduleRefresh re-posts refreshRunnable on refreshHandler to rotate ads. pdMode, lastClickKey
 * and lastImpressionKey are static, so every instance in the process shares them, and init must
 * run before startLoad because it creates the flip containers and refreshRunnable.
 */
package ads.banner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.view.Gravity;
import android.view.ViewGroup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Callable;

import ads.callback.AdEventListener;
import ads.callback.UrlClickListener;
import ads.core.AppUtils;
import ads.core.Flip3DAnimation;
import ads.core.LocationHelper;
import ads.core.RequestThrottle;
import ads.task.RequestTask;
import ads.tracking.AdIdFetchTask;
import ads.tracking.AdIdManager;
import ads.tracking.AdIdPrefsLoader;
import ads.tracking.AdIdSaver;
import app.ad.data.BannerAd;
import app.ad.data.BannerAdList;
import app.ad.data.BaseResponse;
import app.ad.data.NtBanner;
import app.ad.data.PdAd;
import app.ad.support.VisibilityTracker;
import app.ads.util.AdUtils;
import app.image.fetch.BitmapHolder;
import app.image.fetch.LogoLoader;
import app.cylalix.tracker.NativeDisplayTracker;
import app.cylalix.tracker.OmAdTracker;
import app.cylalix.tracker.WebViewTracker;
import app.vast.request.GetRequestWithMessage;
import app.vast.request.Request;
import app.vast.request.RequestListener;

/**
 * Must be constructed on a thread that has a Looper, normally the main thread, because the field
 * initialisers create several Handlers with the no-argument constructor, which binds each one to
 * the constructing thread's looper. Most state is public and is read and written by handlers,
 * runnables and the inner slot classes.
 */
public class BannerView extends FrameLayout {
    /**
     * Static, so it is compared across every BannerView in the process; sendPdClick skips a click
     * URL whose i_request_key equals it.
     */
    public static String lastClickKey = "";
    /**
     * Static; sendPdImpression compares each impression URL's i_request_key against it and then
     * stores the new key, so a given key is reported once per process.
     */
    public static String lastImpressionKey = "";
    // "y" while a PD ad is shown, "n" otherwise
    public static String pdMode = "n";
    /**
     * Decoded on the worker thread in loadCachedImage and read by imageLoadedHandler on the main
     * thread; each load replaces it.
     */
    public Bitmap bitmap;
    public String platform;
    public UrlClickListener adLinkListener;
    public PdAd pdAd;
    public OmAdTracker omTracker;
    public VisibilityTracker visibilityTracker;
    public NtBanner adverInfoBean;
    public RequestTask requestTask;
    /**
     * Set by the constructor and used for preferences, system services and every child view built
     * here.
     */
    public Context context = null;
    /**
     * Read by BannerSlot.setImageSize: 0 centres the image, 1 aligns it left, 2 aligns it right,
     * and any other value centres it.
     */
    public int align = 0;
    /**
     * Only when this is true does stopLoading unregister and clear LocationHelper's static
     * location manager and listener.
     */
    public boolean useLocation = false;
    /**
     * Bound to the constructing thread's looper; refreshRunnable is posted here with the rotation
     * delay and removed from here when rotation stops.
     */
    public Handler refreshHandler = new Handler();
    /**
     * Posts showAdRunnable and PD view updates onto the looper of the thread that built the view.
     */
    public Handler mainHandler = new Handler();
    /**
     * Root of the image cache; downloadImage and loadCachedImage both append the same
     * publisher/media/section/image subpath, so a file saved by one is found by the other only
     * while these fields are unchanged.
     */
    public String canonicalPath = "";
    public boolean started = false;
    public String urlTag = "";
    /**
     * A non-zero value makes imageLoadedHandler set the view background from the bitmap and lets
     * backgroundColorHandler apply the ad's colour; zero makes backgroundColorHandler always apply
     * colour 0.
     */
    public int backStretch = 1;
    /**
     * Set by init from the default display; imageLoadedHandler uses the smaller of displayWidth
     * and displayHeight as the width the image is scaled to.
     */
    public int displayWidth = 0;
    public int displayHeight = 0;
    public String publisher = "";
    public String media = "";
    public String section = "";
    public String userGender = "";
    public String userAge = "";
    public String account = "";
    public String email = "";
    public String storeUrl = "";
    public String userAgeLevel = "-1";
    public String keyword = "";
    public String external = "";
    /**
     * 0 selects the WebView path in loadAd and showAdRunnable, and any other value the
     * cached-image path; 1 also chooses NativeDisplayTracker over WebViewTracker.
     */
    public int mediaType = 0;
    public boolean initialized = true;
    /**
     * Created by init as an AdLoadTask; the same instance is removed and re-posted on
     * refreshHandler, so scheduleRefresh and startLoad leave at most one rotation pending.
     */
    public Runnable refreshRunnable = null;
    /**
     * Containers into which the two BannerSlots put their views; the flip animations run on these
     * containers, not on the slots.
     */
    public RelativeLayout image1 = null;
    public RelativeLayout image2 = null;
    public AdEventListener adListener = null;
    /**
     * Created lazily by imageLoadedHandler; backSlot is only built when flipEnabled is true, while
     * frontSlot is built in both modes.
     */
    public BannerSlot frontSlot = null;
    public BannerSlot backSlot = null;
    /**
     * Built once by showAdRunnable for media type 0 and kept; later ads are loaded into the same
     * WebView through load.
     */
    public WebBannerSlot webBanner = null;
    public boolean active = true;
    /**
     * Milliseconds between rotations; scheduleRefresh derives it from rotateTime in seconds, so
     * "30" gives 30000, and uses 10000 when rotateTime is empty.
     */
    public int refreshInterval = 10000;
    /**
     * Captured at the start of showAdRunnable and carried with the image load as message arg2 and
     * in CachedImageStartListener.
     */
    public int loadSequence = 0;
    /**
     * Tells which container is showing: true for image1 and false for image2. flipListener toggles
     * it after a second flip half ends, and flipRunnable toggles it on the first flip.
     */
    public boolean showFront = true;
    /**
     * True while the first flip half (0° to 90°) runs, so flipListener posts flipRunnable;
     * flipRunnable sets it false before starting the second half.
     */
    public boolean flipping = true;
    /**
     * Built by imageLoadedHandler and placed into whichever slot flipRunnable reveals, or straight
     * into frontSlot when flipping is off.
     */
    public Drawable bannerDrawable = null;
    /**
     * Set by loadFailHandler and cleared at the start of showAdRunnable; while it is true,
     * image-slot taps are swallowed and WebView touch-downs set ignoreClick.
     */
    public boolean loadFailed = false;
    /**
     * While true, the first flip half lasts 1 ms and the second half is skipped, so the first ad
     * appears with no visible flip.
     */
    public boolean firstFlip = true;
    /**
     * The WebBannerSlot constructor loads the first HTML itself, so showAdRunnable only calls load
     * for the second and later ads.
     */
    public boolean firstWebLoad = true;
    /**
     * Height, in pixels, that imageLoadedHandler uses for image types 2 and 3 in place of the
     * bitmap's own height.
     */
    public int bannerHeight = 100;
    /**
     * Together with baseHeightDp this sets getSDKHeight, which is the WebView container height.
     */
    public int baseDensity = 160;
    public int baseHeightDp = 50;
    /**
     * Read when each BannerSlot is built; false leaves the info button out of the container,
     * although the slot still creates it.
     */
    public boolean showInfoIcon = true;
    /**
     * When true, image slots do not consume touches and every WebView touch-down sets ignoreClick,
     * so no click is counted.
     */
    public boolean pointLockerMode = false;
    /**
     * Milliseconds; loadFailHandler writes it to rotateTime in seconds.
     */
    public long retryRotateTime = 2000L;
    public boolean ready = false;
    /**
     * When true, clicks pass the URL and linkTag to adLinkListener instead of opening the URL from
     * a new thread.
     */
    public boolean useLinkListener = false;
    public String linkTag = "";
    /**
     * Set when a click is handled; while it is true, stopLoading leaves the current requestTask
     * running instead of cancelling it.
     */
    public boolean clicked = false;
    /**
     * Set once an ad is on screen and cleared by stopLoading; onWindowFocusChanged and the WebView
     * exposure listener only act while it is true.
     */
    public boolean shown = false;
    public boolean adIdChecked = false;
    /**
     * A no-op indicator assigned to each RequestTask as its dialog, so requests run with no
     * visible progress.
     */
    public RequestTask.LoadingIndicator progressListener = new RequestTask.LoadingIndicator() {
        @Override
        public void hide() {}

        @Override
        public void show() {}
    };
    /**
     * Handles the banner request. On success it stores the NtBanner and dispatches on errorCode; a
     * timeout reports -2000 and any other status reports -200.
     */
    public RequestListener adResponseListener = new RequestListener() {
        @Override
        public void onComplete(Context context, Request.ResultCode status, Request request, Message message) {
            if (status == Request.ResultCode.NETWORK_SUCCESS) {
                NtBanner banner = (NtBanner) request.result;
                BannerView.this.setAdverInfoBean(banner);
                String resultCode = banner.errorCode;
                // Result codes map to listener errors: "1".."4" give -300..-600. "5" gives -700
                // unless useSsp is "1". A missing code gives -200. Other codes produce no
                // callback.
                if (resultCode != null && resultCode.length() > 0) {
                    String code = banner.errorCode;
                    // Code "0" is a fill: useSsp "1" together with adType "4" goes to the fallback
                    // request, and every other combination goes to loadAd.
                    if ("0".equals(code)) {
                        String passbackFlag = banner.useSsp;
                        String adType = banner.adType;
                        if ("1".equals(passbackFlag) && "4".equals(adType)) {
                            BannerView.requestFallback(BannerView.this);
                        } else {
                            BannerView.loadAd(BannerView.this);
                        }
                    } else if ("1".equals(code)) {
                        BannerView.this.notifyFailure(-300);
                    } else if ("2".equals(code)) {
                        BannerView.this.notifyFailure(-400);
                    } else if ("3".equals(code)) {
                        BannerView.this.notifyFailure(-500);
                    } else if ("4".equals(code)) {
                        BannerView.this.notifyFailure(-600);
                    } else if ("5".equals(code)) {
                        if ("1".equals(banner.useSsp)) {
                            BannerView.requestFallback(BannerView.this);
                        } else {
                            BannerView.this.notifyFailure(-700);
                        }
                    }
                } else {
                    BannerView.this.notifyFailure(-200);
                }
            } else if (status == Request.ResultCode.TIMEOUT) {
                // A timeout is reported as -2000 through the static fail bridge; every other
                // failed status becomes -200.
                BannerView.fail(BannerView.this, -2000);
            } else {
                BannerView.fail(BannerView.this, -200);
            }
        }

        @Override
        public void onStart(Context context, Request request, Message message) {
            // Each request start is reported to the listener as -100, before any result arrives.
            BannerView.fail(BannerView.this, -100);
        }
    };
    /**
     * Chooses between the two-slot flip in imageLoadedHandler and a direct image swap in frontSlot
     * alone.
     */
    public boolean flipEnabled = true;
    /**
     * Runs on mainHandler's looper. It drops the previous ad's trackers and then either shows the
     * WebView slot for media type 0 or starts the cached image load. When a measurement tracker
     * exists, the image load waits for its initialize callback.
     */
    public Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            BannerView view = BannerView.this;
            // Read before any other work, so the image load carries the sequence value that was
            // current when this run began.
            int sequence = view.loadSequence;
            view.loadFailed = false;
            VisibilityTracker tracker = view.visibilityTracker;
            // Each ad gets a fresh viewability tracker; the old one is detached and its pending
            // check cancelled before any new one is made.
            if (tracker != null) {
                tracker.detach();
                tracker.cancelPendingCheck();
                view.visibilityTracker = null;
            }
            NtBanner banner = view.adverInfoBean;
            if (banner != null) {
                if (banner.banners.bannerCount() > 0) {
                    BannerAd ad = (BannerAd) view.adverInfoBean.banners.getBanner(0);
                    // The previous measurement session is finished and dropped for every new ad,
                    // whether or not the new ad uses measurement.
                    OmAdTracker previousTracker = view.omTracker;
                    if (previousTracker != null) {
                        previousTracker.finishSession();
                        view.omTracker = null;
                    }
                    // A non-zero isomsdkVersion enables measurement: a native tracker for media type
                    // 1, a WebView tracker otherwise.
                    if (ad.isomsdkVersion != 0) {
                        if (view.mediaType == 1) {
                            view.omTracker = new NativeDisplayTracker(view.context);
                        } else {
                            view.omTracker = new WebViewTracker(view.context);
                        }
                    }
                    String adType = view.adverInfoBean.adType;
                    // Slot visibility and the viewability tracker are only set up when adType is
                    // non-empty; otherwise control skips to the image load below, even for media
                    // type 0.
                    if (adType != null && adType.length() > 0) {
                        // A positive viewabilityTime is copied into delayMs of a new tracker whose
                        // listener is ViewabilityTracker; for image ads adShownHandler attaches it
                        // once the ad is shown.
                        if (ad.viewabilityTime > 0L) {
                            VisibilityTracker newTracker = new VisibilityTracker(view.context);
                            view.visibilityTracker = newTracker;
                            newTracker.delayMs = ad.viewabilityTime;
                            newTracker.listener = new ViewabilityTracker(view, ad);
                        }
                        // Media type 0 shows the WebView slot and hides both image slots, then
                        // returns without touching the image path.
                        if (view.getMedia_type() == 0) {
                            RelativeLayout web = view.webBanner;
                            if (web != null) {
                                web.setVisibility(View.VISIBLE);
                            }
                            RelativeLayout front = view.frontSlot;
                            if (front != null) {
                                front.setVisibility(View.GONE);
                            }
                            RelativeLayout back = view.backSlot;
                            if (back != null) {
                                back.setVisibility(View.GONE);
                            }
                            // The WebView slot is built only once; if the first ad has no html,
                            // -3000 is reported and nothing is shown.
                            if (view.webBanner == null) {
                                String html = ad.html;
                                if (html == null || html.length() <= 0) {
                                    view.notifyFailure(-3000);
                                    return;
                                }
                                view.webBanner = view.new WebBannerSlot(view.context, ad.html, false, ad.bgColor, null);
                                view.webBanner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                view.addView(view.webBanner);
                            }
                            RelativeLayout frontAgain = view.frontSlot;
                            if (frontAgain != null) {
                                frontAgain.setVisibility(View.GONE);
                            }
                            RelativeLayout backAgain = view.backSlot;
                            if (backAgain != null) {
                                backAgain.setVisibility(View.GONE);
                            }
                            // From the second ad on, the existing WebView is reused: the ad's html
                            // is loaded when present, and otherwise imgPath is loaded as a URL.
                            if (!view.firstWebLoad) {
                                WebBannerSlot slot = view.webBanner;
                                if (slot != null) {
                                    WebView webView = slot.webView;
                                    if (webView != null) {
                                        webView.setVisibility(View.VISIBLE);
                                    }
                                    if (view.adverInfoBean.banners.bannerCount() > 0) {
                                        BannerAd current = (BannerAd) view.adverInfoBean.banners.getBanner(0);
                                        String html = current.html;
                                        if (html != null && html.length() > 0) {
                                            view.webBanner.load(current.html, false);
                                        } else {
                                            view.webBanner.load(current.imgPath, true);
                                        }
                                    }
                                    view.scheduleRefresh();
                                }
                            } else {
                                // On the first ad the constructor has already loaded the html, so
                                // only the flag is cleared and rotation is scheduled.
                                view.firstWebLoad = false;
                                view.scheduleRefresh();
                            }
                            // Code 0 tells the listener an ad was received; because it is zero,
                            // notifyFailure leaves the viewability tracker attached.
                            view.notifyFailure(0);
                            view.shown = true;
                            // Called directly rather than sent, so it runs synchronously here; for
                            // media type 0, adShownHandler only reports chargeability.
                            view.adShownHandler.dispatchMessage(new Message());
                            return;
                        }
                        // Image ads hide the WebView slot and show both image slots; this runs
                        // only when adType is non-empty.
                        RelativeLayout web = view.webBanner;
                        if (web != null) {
                            web.setVisibility(View.GONE);
                        }
                        RelativeLayout front = view.frontSlot;
                        if (front != null) {
                            front.setVisibility(View.VISIBLE);
                        }
                        RelativeLayout back = view.backSlot;
                        if (back != null) {
                            back.setVisibility(View.VISIBLE);
                        }
                    }
                    // With a measurement tracker, the image load is started by
                    // CachedImageStartListener once initialize finishes; without one, it starts at
                    // once with the captured sequence.
                    OmAdTracker currentTracker = view.omTracker;
                    if (currentTracker != null) {
                        currentTracker.startListener = new CachedImageStartListener(view, ad, sequence);
                        view.omTracker.initialize();
                    } else {
                        view.loadCachedImage(ad.imgName, view.getMedia_type(), sequence);
                    }
                } else {
                    // A response that contains no banners reports -700; a null response reports
                    // nothing.
                    view.notifyFailure(-700);
                }
            }
        }
    };
    /**
     * Runs after an ad is displayed, either called directly from the WebView path or sent by
     * loadCachedImage. Because it overrides dispatchMessage, a direct call runs on the caller's
     * thread and a sent message runs on this handler's looper.
     */
    public Handler adShownHandler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            BannerView view = BannerView.this;
            // A shown ad ends a run of failed loads, so a later failure is retried again.
            view.failCount = 0;
            NtBanner banner = view.adverInfoBean;
            if (banner != null) {
                String adType = banner.adType;
                if (adType != null && adType.length() > 0) {
                    // adType "4" is reported as non-chargeable and any other non-empty type as
                    // chargeable; an empty or missing type reports nothing.
                    if (adType.equalsIgnoreCase("4")) {
                        view.notifyChargeable(false);
                    } else {
                        view.notifyChargeable(true);
                    }
                }
            }
            // Impression and tracker setup here are only for image ads; the WebView path sets up
            // its trackers in SlotWebViewClient.onPageFinished.
            if (BannerView.this.getMedia_type() != 0 && BannerView.this.adverInfoBean.banners.bannerCount() > 0) {
                BannerAd ad = (BannerAd) BannerView.this.adverInfoBean.banners.getBanner(0);
                if (ad.viewabilityTime > 0L) {
                    VisibilityTracker tracker = BannerView.this.visibilityTracker;
                    if (tracker != null) {
                        tracker.attach(BannerView.this);
                    }
                }
                OmAdTracker tracker = BannerView.this.omTracker;
                if (tracker != null) {
                    // When the verification scripts are accepted, the impression is sent only
                    // after the measurement session starts; otherwise it is sent at once.
                    if (tracker.addVerificationScripts(ad.verifications)) {
                        BannerView.this.omTracker.stateListener = new OmAdTracker.SessionListener() {
                            @Override
                            public void onSessionStarted(int code) {
                                OmAdTracker current = BannerView.this.omTracker;
                                if (current != null) {
                                    current.signalLoaded(null);
                                    BannerView.sendImpression(BannerView.this);
                                    BannerView.this.omTracker.signalImpression();
                                }
                            }

                            @Override
                            public void onSessionEnded(int code) {}
                        };
                        BannerView.this.omTracker.attachView(BannerView.this);
                        // These calls need both slots. imageLoadedHandler's message is queued
                        // ahead of this one on the same looper, so both slots exist when
                        // flipEnabled is true.
                        BannerView.this.omTracker.addObstruction(BannerView.this.frontSlot.infoButton);
                        BannerView.this.omTracker.addObstruction(BannerView.this.backSlot.infoButton);
                        BannerView.this.omTracker.startAdSession();
                    } else {
                        BannerView.sendImpression(BannerView.this);
                    }
                } else {
                    BannerView.sendImpression(BannerView.this);
                }
            }
        }
    };
    /**
     * Receives a PdAd in message.obj. It reports a chargeable banner and, for codeType 1 only,
     * sends the SSP impression and, if one is present, the DSP impression URL.
     */
    public Handler pdImpressionHandler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            PdAd pd = (PdAd) message.obj;
            BannerView view = BannerView.this;
            AdEventListener listener = view.adListener;
            if (listener != null) {
                listener.onChargeableBannerType(view, true);
            }
            // codeType must parse as an integer; a non-numeric value makes Integer.valueOf throw
            // here.
            if (1 == Integer.valueOf(pd.codeType).intValue()) {
                BannerView.sendPdImpression(BannerView.this, pd, "TYPE_IMAGE ssp imp");
                String dspImpressionUrl = pd.dspImp;
                if (dspImpressionUrl != null && !"".equals(dspImpressionUrl)) {
                    Message trackingMessage = new Message();
                    trackingMessage.obj = "Dsp_imp";
                    BannerView.this.sendTrackingRequest(pd.dspImp, trackingMessage);
                }
            }
        }
    };
    /**
     * Sent by loadCachedImage after the cached file was found. In normal mode it takes the colour
     * from the first banner and in PD mode from pdAd; it applies 0 when backStretch is 0, when the
     * colour is blank, or when pdAd is missing.
     */
    public Handler backgroundColorHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            BannerView view = BannerView.this;
            if (view.backStretch != 0) {
                if (BannerView.pdMode == "n") {
                    if (view.adverInfoBean.banners.bannerCount() > 0) {
                        try {
                            BannerAd ad = (BannerAd) BannerView.this.adverInfoBean.banners.getBanner(0);
                            if (ad.bgColor != null && !"".equals(ad.bgColor) && ad.bgColor.trim().length() > 0) {
                                // prefixHash's result is trimmed and parsed; a parse failure in
                                // this normal-mode branch falls into the catch and applies 0.
                                String color = AppUtils.prefixHash(ad.bgColor);
                                BannerView.applyBackgroundColor(BannerView.this, Color.parseColor(color.trim()));
                            } else {
                                BannerView.applyBackgroundColor(BannerView.this, 0);
                            }
                        } catch (Exception e) {
                            BannerView.applyBackgroundColor(BannerView.this, 0);
                        }
                    }
                } else {
                    PdAd pd = view.pdAd;
                    if (pd != null) {
                        String bgColor = pd.bgColor;
                        if (bgColor != null && !"".equals(bgColor) && BannerView.this.pdAd.bgColor.trim().length() > 0) {
                            String color = AppUtils.prefixHash(BannerView.this.pdAd.bgColor);
                            BannerView.applyBackgroundColor(BannerView.this, Color.parseColor(color.trim()));
                        } else {
                            BannerView.applyBackgroundColor(BannerView.this, 0);
                        }
                    } else {
                        BannerView.applyBackgroundColor(view, 0);
                    }
                }
            } else {
                BannerView.applyBackgroundColor(view, 0);
            }
        }
    };
    /**
     * Handles a failed cached-image load on its looper and marks loadFailed, which stops taps from
     * acting until the next showAdRunnable.
     */
    public Handler loadFailHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            BannerView view = BannerView.this;
            view.loadFailed = true;
            // retry once with the fallback rotate time, then give up
            if (++view.failCount == 1) {
                // retryRotateTime is converted to whole seconds: 2000 ms gives "2", so
                // scheduleRefresh tries again in 2 s. A value under 1000 gives "0", which makes
                // scheduleRefresh cancel rotation instead.
                view.adverInfoBean.rotateTime = Long.toString(view.retryRotateTime / 1000);
                BannerView.this.scheduleRefresh();
            } else {
                view.notifyFailure(-900);
                BannerView.this.stopLoading();
            }
        }
    };
    /**
     * Runs on the main looper after loadCachedImage decodes bitmap, with the image type in arg1.
     * It works out the display height, builds bannerDrawable, and then either starts the flip or
     * swaps the image in frontSlot.
     */
    public Handler imageLoadedHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int imageType = message.arg1;
            BannerView view = BannerView.this;
            if (view.backStretch != 0) {
                view.setBackGround(view.bitmap);
            }
            int width = BannerView.this.bitmap.getWidth();
            int height = BannerView.this.bitmap.getHeight();
            // Types 2 and 3 use a fixed 640 × bannerHeight reference size instead of the bitmap's
            // own size.
            if (imageType == 2 || imageType == 3) {
                width = 640;
                height = BannerView.this.bannerHeight;
            }
            int targetWidth = view.displayWidth;
            int screenHeight = view.displayHeight;
            // targetWidth is the smaller side of the display, so in landscape the display height
            // is used.
            if (screenHeight < targetWidth) {
                targetWidth = screenHeight;
            }
            // Height is scaled so that width fits targetWidth. A 640×100 bitmap with targetWidth
            // 1080 gives 100 × 1080/640 = 168; a 1280×200 bitmap with targetWidth 720 gives 200 /
            // (1280/720) = 112. Bitmaps 100 px wide or less are never scaled up.
            if (width < targetWidth) {
                if (BannerView.this.bitmap.getWidth() > 100) {
                    height = (int) (height * ((float) targetWidth / width));
                }
            } else if (width > targetWidth) {
                height = (int) (height / ((float) width / targetWidth));
            }
            if (imageType != 2 && imageType != 3) {
                BannerView.this.bannerDrawable = new BitmapDrawable(BannerView.this.bitmap);
            } else {
                // Types 2 and 3 show a solid fill: the bitmap's top-left pixel stretched to
                // displayWidth × bannerHeight. Other types show the bitmap itself.
                Bitmap source = view.bitmap;
                int scaledWidth = view.displayWidth;
                int scaledHeight = view.bannerHeight;
                BitmapDrawable drawable = null;
                if (source != null) {
                    Bitmap scaled = Bitmap.createScaledBitmap(Bitmap.createBitmap(source, 0, 0, 1, 1), scaledWidth, scaledHeight, true);
                    drawable = new BitmapDrawable(view.getContext().getResources(), scaled);
                }
                view.bannerDrawable = drawable;
            }
            // In flip mode both slots are created if missing and resized, and the visible
            // container rotates from 0° to 90°; flipListener then continues the flip.
            if (view.flipEnabled) {
                if (view.frontSlot == null) {
                    if (view.image1 == null) {
                        view.image1 = view.getImage1();
                    }
                    view.frontSlot = view.new BannerSlot(view.context, null, view.image1, null, null);
                    view.frontSlot.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    view.addView(view.frontSlot);
                }
                if (view.backSlot == null) {
                    if (view.image2 == null) {
                        view.image2 = view.getImage2();
                    }
                    view.backSlot = view.new BannerSlot(view.context, null, view.image2, null, null);
                    view.backSlot.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    view.addView(view.backSlot);
                }
                view.frontSlot.setImageSize(targetWidth, height);
                view.backSlot.setImageSize(targetWidth, height);
                ImageView placeholder = view.placeholderView;
                if (placeholder != null && placeholder.getVisibility() == View.VISIBLE) {
                    view.placeholderView.setVisibility(View.GONE);
                }
                view.notifyFailure(0);
                view.shown = true;
                // The pivot is the container's centre from its last layout, so the flip turns
                // about its middle.
                float pivotX = view.image1.getWidth() / 2.0F;
                float pivotY = view.image1.getHeight() / 2.0F;
                Animation animation = new Flip3DAnimation(0.0F, 90.0F, pivotX, pivotY);
                // The first ad uses a 1 ms first half so it appears at once; later flips take 500
                // ms per half.
                if (!view.firstFlip) {
                    animation.setDuration(500L);
                } else {
                    animation.setDuration(1L);
                }
                animation.setFillAfter(true);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setAnimationListener(view.flipListener);
                if (view.showFront) {
                    view.image1.startAnimation(animation);
                } else {
                    view.image2.startAnimation(animation);
                }
                view.flipping = true;
            } else {
                // Without flipping, only frontSlot is used: it is built with the drawable,
                // rotation is scheduled at once, and the image is replaced directly.
                if (view.frontSlot == null) {
                    view.frontSlot = view.new BannerSlot(view.context, view.bannerDrawable, view.image1, null, null);
                    view.frontSlot.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    view.addView(view.frontSlot);
                }
                view.frontSlot.setImageSize(targetWidth, height);
                ImageView placeholder = view.placeholderView;
                if (placeholder != null && placeholder.getVisibility() == View.VISIBLE) {
                    view.placeholderView.setVisibility(View.GONE);
                }
                view.notifyFailure(0);
                view.shown = true;
                view.scheduleRefresh();
                view.frontSlot.setImage(view.bannerDrawable);
            }
        }
    };
    /**
     * Count of consecutive failed image loads; loadFailHandler increments it and adShownHandler
     * resets it to 0.
     */
    public int failCount = 0;
    /**
     * Hidden the first time an image is shown, if it has been set and is visible.
     */
    public ImageView placeholderView = null;
    /**
     * Shared by both flip halves. After the first half (flipping true) it posts flipRunnable on
     * image1; after the second half it toggles showFront and schedules the next rotation.
     */
    public Animation.AnimationListener flipListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            BannerView view = BannerView.this;
            if (view.flipping) {
                view.image1.post(view.flipRunnable);
            } else {
                if (view.showFront) {
                    view.showFront = false;
                } else {
                    view.showFront = true;
                }
                BannerView.this.scheduleRefresh();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    // second half of the flip: swap the visible slot and rotate it back in
    public Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // Both halves use image1's centre as the pivot, also when image2 rotates; setImageSize
            // gives both slots the same size.
            float pivotX = BannerView.this.image1.getWidth() / 2.0F;
            float pivotY = BannerView.this.image1.getHeight() / 2.0F;
            BannerView view = BannerView.this;
            Animation animation;
            // If the front container was showing, the new drawable goes into backSlot and image2
            // is revealed; otherwise it goes into frontSlot and image1 is revealed. The outgoing
            // container is set GONE.
            if (view.showFront) {
                BannerSlot slot = view.backSlot;
                if (slot != null) {
                    slot.setImage(view.bannerDrawable);
                    BannerView.this.backSlot.bringToFront();
                }
                BannerView.this.image1.setVisibility(View.GONE);
                BannerView.this.image2.setVisibility(View.VISIBLE);
                BannerView.this.image2.bringToFront();
                animation = new Flip3DAnimation(-90.0F, 0.0F, pivotX, pivotY);
            } else {
                BannerSlot slot = view.frontSlot;
                if (slot != null) {
                    slot.setImage(view.bannerDrawable);
                    BannerView.this.frontSlot.bringToFront();
                }
                BannerView.this.image2.setVisibility(View.GONE);
                BannerView.this.image1.setVisibility(View.VISIBLE);
                BannerView.this.image1.bringToFront();
                animation = new Flip3DAnimation(-90.0F, 0.0F, pivotX, pivotY);
            }
            animation.setDuration(500L);
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(BannerView.this.flipListener);
            // flipping is cleared before the second half starts, so flipListener treats its end as
            // the end of the flip.
            BannerView outer = BannerView.this;
            outer.flipping = false;
            boolean front = outer.showFront;
            if (front) {
                // On the very first flip the second half is not animated: firstFlip is cleared,
                // showFront is toggled here instead of in flipListener, and rotation is scheduled
                // directly. front is true in this branch, so showFront becomes false.
                if (!outer.firstFlip) {
                    outer.image2.startAnimation(animation);
                } else {
                    outer.firstFlip = false;
                    if (front) {
                        outer.showFront = false;
                    } else {
                        outer.showFront = true;
                    }
                    BannerView.this.scheduleRefresh();
                }
            } else {
                // A flip back to the front container always animates; firstFlip is only checked
                // when leaving the front container.
                outer.image1.startAnimation(animation);
            }
        }
    };
    /**
     * Shared by this view's BannerSlots; a slot starts a logo download only while the holder's
     * bitmap is still null.
     */
    public BitmapHolder logoHolder;

    /**
     * Stores the layout options and starts InitTask on its own thread, which reports to
     * InitCallback; init(publisher, media, section) is still needed for display size, containers
     * and refreshRunnable.
     */
    public BannerView(Context context, int backStretch, int align, int mediaType) {
        super(context);
        this.mediaType = mediaType;
        this.backStretch = backStretch;
        this.align = align;
        this.context = context;
        logoHolder = new BitmapHolder();
        InitCallback initCallback = new InitCallback(this);
        new Thread(new InitTask(this, context, initCallback)).start();
    }

    /**
     * Static bridge to notifyFailure, called from the request listeners and from loadCachedImage's
     * worker thread.
     */
    public static void fail(BannerView view, int code) {
        view.notifyFailure(code);
    }

    /**
     * Static bridge to stopLoading, called from the WebView error callback.
     */
    public static void stop(BannerView view) {
        view.stopLoading();
    }

    /**
     * Scales baseHeightDp by densityDpi / baseDensity: with the defaults, 320 dpi gives 50 × 2 =
     * 100 px and 240 dpi gives 75 px.
     */
    private int getSDKHeight() {
        float scale = (float) getResources().getDisplayMetrics().densityDpi / baseDensity;
        return (int) (baseHeightDp * scale);
    }

    /**
     * Switches the view into PD mode. Setting rotateTime to "0" makes the next scheduleRefresh
     * cancel rotation. codeType 1 loads the image on a new thread when imgPath passes isValid, and
     * any other type is shown through AdViewUpdateRunnable on mainHandler. It returns true unless
     * codeType fails to parse.
     */
    public static boolean handlePdAd(BannerView view, PdAd pd) {
        int type = Integer.valueOf(pd.codeType);
        NtBanner banner = view.adverInfoBean;
        if (banner != null) {
            banner.rotateTime = "0";
        }
        if (1 == type) {
            String imageUrl = pd.imgPath;
            if (imageUrl != null && !"".equals(imageUrl) && AdIdManager.getInstance().isValid(pd.imgPath)) {
                new Thread(new ImageLoadRunnable(view, pd)).start();
            }
        } else {
            view.mainHandler.post(new AdViewUpdateRunnable(view, pd, ""));
        }
        view.pdAd = pd;
        // pdMode is static, so this switch affects every BannerView in the process.
        pdMode = "y";
        return true;
    }

    /**
     * Starts showing a normal ad. Media type 0 runs FinishRunnable on a new thread. Image types
     * start DownloadCompleteRunnable when imgPath is non-empty and both imgPath and imgName pass
     * isValid; otherwise nothing starts and no failure is reported. No banners reports -700.
     */
    public static void loadAd(BannerView view) {
        if (view.getMedia_type() == 0) {
            new Thread(new FinishRunnable(view)).start();
        } else if (view.adverInfoBean.banners.bannerCount() > 0) {
            BannerAd ad = (BannerAd) view.adverInfoBean.banners.getBanner(0);
            if (ad.imgPath.toString() != null && ad.imgPath.length() > 0 && AdIdManager.getInstance().isValid(ad.imgPath) && AdIdManager.getInstance().isValid(ad.imgName)) {
                new Thread(new DownloadCompleteRunnable(view, ad)).start();
            }
        } else {
            view.notifyFailure(-700);
        }
        // pdMode is set back to "n" on every path that reaches this line.
        pdMode = "n";
    }

    /**
     * Starts SspUrlRunnable on a new thread; PdAdRequestHandler receives a result and RetryHandler
     * receives a failure.
     */
    public static void requestFallback(BannerView view) {
        PdAdRequestHandler successHandler = new PdAdRequestHandler(view);
        RetryHandler failureHandler = new RetryHandler(view);
        new Thread(new SspUrlRunnable(view, successHandler, failureHandler)).start();
    }

    /**
     * Sends the first banner's impressionApi as a GET on the thread-pool executor, with
     * ResultLogger as listener. It replaces requestTask, so a later stopLoading cancels it unless
     * clicked is set.
     */
    public static void sendImpression(BannerView view) {
        if (view.adverInfoBean.banners.bannerCount() > 0) {
            BannerAd ad = (BannerAd) view.adverInfoBean.banners.getBanner(0);
            Request request = new GetRequestWithMessage(view.getContext(), ad.impressionApi, null);
            request.listener = new ResultLogger(view, ad);
            RequestTask task = new RequestTask(view.getContext(), new Handler(), false, false);
            view.requestTask = task;
            task.dialog = view.progressListener;
            Request[] requests = {request};
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requests);
        }
    }

    /**
     * Sends pd.sspImp at most once per PdAd, because the field is cleared after the first call,
     * and skips a URL whose i_request_key matches lastImpressionKey. A URL without that key has a
     * null key: it is sent, and lastImpressionKey keeps its old value.
     */
    public static void sendPdImpression(BannerView view, PdAd pd, String tag) {
        try {
            if (pd.sspImp != null && !"".equals(pd.sspImp)) {
                String requestKey = Uri.parse(pd.sspImp).getQueryParameter("i_request_key");
                if (!lastImpressionKey.equals(requestKey)) {
                    Message message = new Message();
                    message.obj = tag;
                    view.sendTrackingRequest(pd.sspImp, message);
                }
                if (requestKey != null) {
                    lastImpressionKey = requestKey;
                }
                pd.sspImp = "";
            }
        } catch (Exception ignored) {}
    }

    /**
     * Paints only image slots that are visible. Nothing happens before frontSlot exists, and
     * backSlot is only painted together with it; errors are swallowed.
     */
    public static void applyBackgroundColor(BannerView view, int color) {
        try {
            if (view.frontSlot != null) {
                if (view.frontSlot.getVisibility() == View.VISIBLE) {
                    view.frontSlot.setBackgroundColor(color);
                }
                if (view.backSlot != null && view.backSlot.getVisibility() == View.VISIBLE) {
                    view.backSlot.setBackgroundColor(color);
                }
            }
        } catch (Exception ignored) {}
    }

    public static void sendPdClick(BannerView view, PdAd pd) {
        if (pd != null) {
            String clickUrl = pd.sspClick;
            // A chkSspClick of "1" suppresses click tracking. A repeated request key is also
            // skipped; lastClickKey is left to PostResultListener.
            if (clickUrl != null && !"".equals(clickUrl) && !"1".equals(pd.chkSspClick)) {
                String requestKey = Uri.parse(pd.sspClick).getQueryParameter("i_request_key");
                if (!lastClickKey.equals(requestKey)) {
                    // The click request replaces requestTask, and its PostResultListener receives
                    // the request key.
                    view.requestTask = new RequestTask(view.getContext(), new Handler(), false, false);
                    view.requestTask.dialog = view.progressListener;
                    Request request = new GetRequestWithMessage(view.getContext(), pd.sspClick, null);
                    request.listener = new PostResultListener(view, pd, requestKey);
                    RequestTask task = view.requestTask;
                    Request[] requests = {request};
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requests);
                }
            }
        }
    }

    /**
     * Sends viewabilityImpApi once per BannerAd object; the field is cleared after the request, so
     * later exposures send nothing.
     */
    public static void sendViewabilityImpression(BannerView view, BannerAd ad, String tag) {
        try {
            if (ad.viewabilityImpApi != null && !"".equals(ad.viewabilityImpApi)) {
                Message message = new Message();
                message.obj = tag;
                view.sendTrackingRequest(ad.viewabilityImpApi, message);
                ad.viewabilityImpApi = "";
            }
        } catch (Exception ignored) {}
    }

    public static int sdkHeightOf(BannerView view) {
        return view.getSDKHeight();
    }

    /**
     * The int argument is ignored; the result is resolveClickUrl's.
     */
    public static String clickUrlOf(BannerView view, int unused) {
        return view.resolveClickUrl();
    }

    /**
     * Dispatches on the stored response's errorCode: "0" posts showAdRunnable, and "1" to "5"
     * report -300 to -700. Any code other than "0" also cancels the pending rotation, and "5"
     * always gives -700 here, unlike adResponseListener. An empty code does nothing, and a missing
     * response reports -700.
     */
    public void handleAdResponse() {
        BaseResponse response = adverInfoBean;
        if (response != null) {
            String resultCode = response.errorCode;
            if (resultCode != null && resultCode.length() > 0) {
                if (adverInfoBean.errorCode.equalsIgnoreCase("0")) {
                    mainHandler.post(showAdRunnable);
                } else {
                    if (resultCode.equalsIgnoreCase("1")) {
                        notifyFailure(-300);
                    } else if (resultCode.equalsIgnoreCase("2")) {
                        notifyFailure(-400);
                    } else if (resultCode.equalsIgnoreCase("3")) {
                        notifyFailure(-500);
                    } else if (resultCode.equalsIgnoreCase("4")) {
                        notifyFailure(-600);
                    } else if (resultCode.equalsIgnoreCase("5")) {
                        notifyFailure(-700);
                    }
                    Handler handler = refreshHandler;
                    if (handler != null) {
                        handler.removeCallbacks(getmRunnable());
                    }
                }
            }
        } else {
            notifyFailure(-700);
        }
    }

    /**
     * Downloads url into the image cache as fileName unless a file with that name is already
     * cached. It returns at once for media type 0 when force is false and a response is stored.
     * Expired cache files are deleted during the scan.
     */
    public void downloadImage(String url, String fileName, boolean force) {
        if (!force && adverInfoBean != null && getMedia_type() == 0) {
            return;
        }
        if (url != null && url.length() > 0) {
            String name = fileName.trim();
            String dirPath = canonicalPath + "/mezzo/" + publisher + "/" + media + "/" + section + "/image";
            File[] files = new File(dirPath).listFiles();
            if (files != null) {
                for (int index = 0; index < files.length; index++) {
                    // Preference keys replace each dot in the file name with an underscore, so
                    // "ad.banner.png" is looked up as "ad_banner_png", the same key saveEndTime
                    // writes.
                    String key = files[index].getName().replaceAll("[.]", "_");
                    Long endTime = context.getSharedPreferences("Search_of_endtime", Context.MODE_PRIVATE).getLong(key, 0L);
                    // drop cached images whose end time (in seconds) has passed
                    if (endTime.longValue() != 0L && endTime.longValue() * 1000L < System.currentTimeMillis()) {
                        new File(dirPath, files[index].getName()).delete();
                        continue;
                    }
                    // Any remaining directory entry with the requested name ends the call without
                    // downloading.
                    if (files[index] != null && files[index].getName().equalsIgnoreCase(name)) {
                        return;
                    }
                }
            }
            // Any network or file error is swallowed, and the method returns with nothing saved.
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setRequestProperty("User-Agent", AdIdManager.getInstance().getUserAgent());
                // 4 s to connect and 3 s per read; a timeout throws into the catch below.
                connection.setConnectTimeout(4000);
                connection.setReadTimeout(3000);
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream input = new BufferedInputStream(inputStream, 4096);
                // The whole body is buffered in memory before the file is created, so a download
                // that fails partway leaves no partial file.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                BufferedOutputStream output = new BufferedOutputStream(bytes, 4096);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                output.flush();
                byte[] data = bytes.toByteArray();
                File dir = new File(dirPath);
                dir.mkdirs();
                File file = new File(dir, name);
                // An existing file is never overwritten, and its stored end time is left
                // unchanged.
                if (!file.isFile()) {
                    file.createNewFile();
                    FileOutputStream fileOutput = new FileOutputStream(file.getAbsolutePath());
                    fileOutput.write(data);
                    fileOutput.close();
                    // The end time comes from the first banner; saveEndTime parses it as a long,
                    // and a non-numeric value throws into the catch after the file has been
                    // written.
                    if (adverInfoBean.banners.bannerCount() > 0) {
                        BannerAd ad = (BannerAd) adverInfoBean.banners.getBanner(0);
                        if (ad.endDatetime != null && !"".equals(ad.endDatetime)) {
                            saveEndTime(name, ad.endDatetime);
                        } else {
                            Calendar instance = Calendar.getInstance();
                            // Field 5 is Calendar.DAY_OF_MONTH. Without an endDatetime, the file
                            // expires seven days from now, stored in seconds like endDatetime.
                            instance.add(5, 7);
                            saveEndTime(name, String.valueOf(instance.getTimeInMillis() / 1000L));
                        }
                    }
                }
                input.close();
                output.close();
                return;
            } catch (Exception ignored) {}
        }
    }

    /**
     * Stores endTime, in seconds, under the file name with dots replaced by underscores; commit
     * writes synchronously. downloadImage reads the value back with a default of 0, which means
     * the file never expires.
     */
    public final void saveEndTime(String fileName, String endTime) {
        String key = fileName.replaceAll("[.]", "_");
        Long value = Long.parseLong(endTime);
        SharedPreferences.Editor editor = context.getSharedPreferences("Search_of_endtime", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Re-posts refreshRunnable using rotateTime in seconds: "15" gives 15000 ms, an empty or
     * missing value gives 10 s, and "0" only cancels. Nothing happens until a response is stored,
     * and a non-numeric value makes parseInt throw. The old callback is removed first, so only one
     * rotation stays pending.
     */
    public void scheduleRefresh() {
        NtBanner banner = adverInfoBean;
        if (banner != null) {
            String rotateTime = banner.rotateTime;
            if (rotateTime != null && rotateTime.length() > 0) {
                if (rotateTime.equalsIgnoreCase("0")) {
                    refreshHandler.removeCallbacks(getmRunnable());
                    return;
                }
                refreshInterval = Integer.parseInt(rotateTime) * 1000;
            } else {
                refreshInterval = 10000;
            }
            refreshHandler.removeCallbacks(getmRunnable());
            refreshHandler.postDelayed(getmRunnable(), refreshInterval);
        }
    }

    /**
     * Starts loading when the app is in the foreground, and otherwise reports -8000. A background
     * thread checks whether an ad id is stored and passes the answer to adIdHandler, which posts
     * refreshRunnable after 100 ms in both cases.
     */
    public void startLoad() {
        shown = false;
        AdIdManager.getInstance().log(context, "\uc678\ubd80\uc694\uccad \ub760\ubc30\ub108 \uc2dc\uc791");
        if (AppUtils.isAppInForeground(context)) {
            final Handler adIdHandler = new Handler() {
                @Override
                public void dispatchMessage(Message message) {
                    // message.obj carries the Boolean from the worker thread; the handler runs on
                    // the looper of the thread that called startLoad.
                    boolean hasAdId = (Boolean) message.obj;
                    BannerView view = BannerView.this;
                    view.adIdChecked = true;
                    if (hasAdId) {
                        Handler handler = view.refreshHandler;
                        if (handler != null) {
                            handler.removeCallbacks(view.refreshRunnable);
                            BannerView.this.refreshHandler.postDelayed(BannerView.this.refreshRunnable, 100L);
                        }
                    } else {
                        // no stored ad id yet: load and fetch it before refreshing
                        AdIdManager manager = AdIdManager.getInstance();
                        Context appContext = BannerView.this.context;
                        // The preference loader and the fetch task run alongside the 100 ms
                        // delayed load; nothing here waits for either to finish.
                        new Thread(new AdIdPrefsLoader(manager, appContext)).start();
                        new AdIdFetchTask(appContext, new AdIdSaver(manager)).execute(new Void[0]);
                        Handler handler = BannerView.this.refreshHandler;
                        if (handler != null) {
                            handler.removeCallbacks(BannerView.this.refreshRunnable);
                            BannerView.this.refreshHandler.postDelayed(BannerView.this.refreshRunnable, 100L);
                        }
                    }
                    // clicked, started and ready are set after the load has been posted; the load
                    // itself runs 100 ms later on refreshHandler.
                    BannerView outer = BannerView.this;
                    outer.clicked = false;
                    outer.started = true;
                    outer.ready = true;
                    super.dispatchMessage(message);
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    SharedPreferences sharedPreferences = BannerView.this.context.getSharedPreferences("Mezzo_Preference", Context.MODE_PRIVATE);
                    // Only the presence of the ad_id key is checked, not its value.
                    message.obj = sharedPreferences != null ? sharedPreferences.contains("ad_id") : false;
                    adIdHandler.sendMessage(message);
                }
            }).start();
        } else {
            notifyFailure(-8000);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public String getA_media() {
        return media;
    }

    public String getA_publisher() {
        return publisher;
    }

    public String getA_section() {
        return section;
    }

    public String getAccount() {
        return account;
    }

    public UrlClickListener getAdLinkListener() {
        return adLinkListener;
    }

    public NtBanner getAdverInfoBean() {
        return adverInfoBean;
    }

    public String getCANONICAL_PATH() {
        return canonicalPath;
    }

    public RelativeLayout getImage1() {
        return image1;
    }

    public RelativeLayout getImage2() {
        return image2;
    }

    public int getM_displayHeight() {
        return displayHeight;
    }

    public int getM_displayWith() {
        return displayWidth;
    }

    public String getMail() {
        return email;
    }

    public int getMedia_type() {
        return mediaType;
    }

    /**
     * Returns the first banner's landingUrl, or an empty string when there is none; adverInfoBean
     * must already be set.
     */
    public String getRandingURL() {
        if (adverInfoBean.banners.bannerCount() > 0) {
            String landingUrl = ((BannerAd) adverInfoBean.banners.getBanner(0)).landingUrl;
            if (landingUrl != null && landingUrl.length() > 0) {
                return landingUrl;
            }
        }
        return "";
    }

    public String getStoreurl() {
        return storeUrl;
    }

    public String getURL_TAG() {
        return urlTag;
    }

    /**
     * Returns a new random UUID on every call, not a stored key.
     */
    public String getUUIDKey() {
        return UUID.randomUUID().toString();
    }

    public String getUserAge() {
        return userAge;
    }

    public String getUserGender() {
        return userGender;
    }

    public AdEventListener getmAdListener() {
        return adListener;
    }

    /**
     * Returns the instance init created; scheduleRefresh and stopLoading use it to cancel and
     * re-post rotation.
     */
    public Runnable getmRunnable() {
        return refreshRunnable;
    }

    public int getnBackStrech() {
        return backStretch;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * When the window regains focus while a normal ad is shown, an existing viewability tracker is
     * restarted with no pending delay and the ad's viewabilityTime. PD mode, ads without a
     * viewability URL, and views without a tracker are skipped.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus && pdMode == "n" && shown) {
            NtBanner banner = adverInfoBean;
            if (banner != null) {
                BannerAdList adList = banner.banners;
                if (adList != null && adList.bannerCount() > 0) {
                    BannerAd ad = (BannerAd) adverInfoBean.banners.getBanner(0);
                    if (ad.viewabilityTime > 0L) {
                        String viewabilityUrl = ad.viewabilityImpApi;
                        if (viewabilityUrl != null && !"".equals(viewabilityUrl)) {
                            VisibilityTracker tracker = visibilityTracker;
                            if (tracker != null) {
                                // Clears the pendingDelay that onPageFinished sets from the page
                                // load time.
                                tracker.pendingDelay = 0L;
                                long duration = ad.viewabilityTime;
                                if (duration > 0L) {
                                    tracker.delayMs = duration;
                                }
                                AdIdManager.getInstance().log(context, "banner mzva");
                                visibilityTracker.updateVisibility();
                            }
                        }
                    }
                }
            }
        }
    }

    public final void notifyChargeable(boolean chargeable) {
        AdEventListener listener = adListener;
        if (listener != null) {
            listener.onChargeableBannerType(this, chargeable);
        }
    }

    /**
     * Prefers clickApi. Otherwise the click tracking URL is fired in the background and the
     * landing URL returned. With no ad the result is an empty string.
     */
    public final String resolveClickUrl() {
        NtBanner banner = adverInfoBean;
        String url;
        if (banner != null && banner.banners.bannerCount() > 0) {
            BannerAd ad = (BannerAd) adverInfoBean.banners.getBanner(0);
            String clickUrl = ad.clickApi;
            if (clickUrl != null && clickUrl.length() > 0) {
                url = ad.clickApi;
            } else {
                String clickTrackingUrl = ad.clickTrackingApi;
                // The tracking ping runs on a new thread only when a network is available; the
                // landing URL is returned either way.
                if (AppUtils.isNetworkAvailable(context)) {
                    new Thread(new UserAgentPinger(this, clickTrackingUrl)).start();
                }
                url = ad.landingUrl;
            }
        } else {
            url = "";
        }
        return url;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdLinkListener(UrlClickListener adLinkListener) {
        this.adLinkListener = adLinkListener;
    }

    /**
     * A null listener is ignored, so this setter cannot clear an existing listener.
     */
    public void setAdListener(AdEventListener listener) {
        if (listener != null) {
            adListener = listener;
        }
    }

    public void setAdverInfoBean(NtBanner banner) {
        adverInfoBean = banner;
    }

    /**
     * Uses the bitmap's top-left pixel as a drawable background, which stretches into a solid fill
     * of that colour; a null bitmap leaves the background unchanged.
     */
    @TargetApi(16)
    public void setBackGround(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap pixel = Bitmap.createBitmap(bitmap, 0, 0, 1, 1);
            setBackground(new BitmapDrawable(getContext().getResources(), pixel));
        }
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExternal(String external) {
        this.external = external;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Saves "1" or "0" on a background thread under the key and file name spelled as shown; the
     * save completes after this method returns.
     */
    public void setLoaction(final boolean enabled) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String value = enabled ? "1" : "0";
                AdIdManager.getInstance().savePreference(BannerView.this.context, "Loaction", "Loaction", value);
            }
        }).start();
    }

    /**
     * Same pattern as setLoaction, storing the flag under its own key; the write completes on a
     * background thread.
     */
    public void setPakageInfo(final boolean enabled) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String value = enabled ? "1" : "0";
                AdIdManager.getInstance().savePreference(BannerView.this.context, "Pakage", "Pakage", value);
            }
        }).start();
    }

    public void setPointLockerMode(boolean pointLockerMode) {
        this.pointLockerMode = pointLockerMode;
    }

    public void setStoreurl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public void setUserAgeLevel(String userAgeLevel) {
        this.userAgeLevel = userAgeLevel;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setnBackStrech(int backStretch) {
        this.backStretch = backStretch;
    }

    /**
     * Decodes fileName from the image cache on a new thread. A decoded bitmap is sent to
     * imageLoadedHandler with arg1 = imageType and arg2 = sequence, then to adShownHandler. A
     * missing file, or an undecodable one (which is deleted), goes to loadFailHandler.
     */
    public final void loadCachedImage(final String fileName, final int imageType, final int sequence) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int failed = 1;
                    try {
                        String path = BannerView.this.canonicalPath + "/mezzo/" + BannerView.this.publisher + "/" + BannerView.this.media + "/" + BannerView.this.section + "/image/" + fileName;
                        if (new File(path).exists() && !path.equals("")) {
                            FileInputStream stream = new FileInputStream(path);
                            // bitmap is written on this worker thread and read by
                            // imageLoadedHandler on the main looper.
                            BannerView.this.bitmap = BitmapFactory.decodeStream(stream);
                            if (BannerView.this.bitmap != null) {
                                Message message = new Message();
                                message.arg1 = imageType;
                                message.arg2 = sequence;
                                BannerView.this.imageLoadedHandler.sendMessage(message);
                                failed = 0;
                            } else {
                                new File(path).delete();
                            }
                            stream.close();
                            // Queued after imageLoadedHandler's message, so the slots it paints
                            // have been created; it is sent whenever the file existed, even after
                            // a failed decode.
                            BannerView.this.backgroundColorHandler.sendMessage(new Message());
                        }
                    } catch (Exception e) {
                        // An exception reports -900 from this worker thread and then also takes
                        // the loadFailHandler path below.
                        BannerView.fail(BannerView.this, -900);
                    }
                    if (failed != 0) {
                        BannerView.this.loadFailHandler.sendMessage(new Message());
                    } else {
                        // Sent last, after the image and colour messages, so the slots and
                        // drawable exist when adShownHandler runs.
                        BannerView.this.adShownHandler.sendMessage(new Message());
                    }
                }
            }).start();
        } catch (Exception e) {
            loadFailHandler.sendMessage(new Message());
        }
    }

    /**
     * Reports code 3 through notifyFailure before onAdClick; being non-zero, it also detaches the
     * viewability tracker.
     */
    public void onAdClicked() {
        notifyFailure(3);
        if (getmAdListener() != null) {
            getmAdListener().onAdClick(this);
        }
    }

    /**
     * Stops rotation and tears down both trackers. The current requestTask is cancelled only when
     * no click is pending, and location updates are removed only when useLocation is set. Resets
     * clicked, shown and started.
     */
    public final void stopLoading() {
        if (!clicked) {
            RequestTask task = requestTask;
            if (task != null) {
                task.cancel(true);
            }
        }
        Handler handler = refreshHandler;
        if (handler != null) {
            handler.removeCallbacks(getmRunnable());
            if (useLocation) {
                LocationManager locationManager = LocationHelper.locationManager;
                if (locationManager != null) {
                    locationManager.removeUpdates(LocationHelper.locationListener);
                    LocationHelper.locationManager = null;
                }
                if (LocationHelper.locationListener != null) {
                    LocationHelper.locationListener = null;
                }
            }
        }
        OmAdTracker tracker = omTracker;
        if (tracker != null) {
            tracker.finishSession();
            omTracker = null;
        }
        VisibilityTracker visibility = visibilityTracker;
        if (visibility != null) {
            visibility.detach();
            visibility.cancelPendingCheck();
            visibilityTracker = null;
        }
        clicked = false;
        shown = false;
        started = false;
    }

    /**
     * Serves as the listener channel for every status, not only failures: 0 reports a displayed ad
     * and 3 a click. Any non-zero code first detaches and drops the viewability tracker.
     */
    public final void notifyFailure(int code) {
        if (code != 0) {
            VisibilityTracker tracker = visibilityTracker;
            if (tracker != null) {
                tracker.detach();
                tracker.cancelPendingCheck();
                visibilityTracker = null;
            }
        }
        AdEventListener listener = adListener;
        if (listener != null) {
            listener.onFailedToReceive(this, code);
        }
    }

    /**
     * Must run before startLoad: it sets the cache path parts, reads the display size, creates
     * both flip containers and creates refreshRunnable. Calling it again replaces refreshRunnable,
     * and removeCallbacks then targets the new instance.
     */
    public void init(String publisher, String media, String section) {
        this.publisher = publisher;
        this.media = media;
        this.section = section;
        platform = "java";
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        displayWidth = defaultDisplay.getWidth();
        displayHeight = defaultDisplay.getHeight();
        initialized = true;
        image1 = new RelativeLayout(context);
        image2 = new RelativeLayout(context);
        adIdChecked = false;
        refreshRunnable = new AdLoadTask(this, "java");
    }

    /**
     * Fires a GET for url with the message attached and an empty listener, so the result is
     * discarded. The task replaces requestTask, so stopLoading can cancel it.
     */
    public void sendTrackingRequest(String url, Message message) {
        String tag = (String) message.obj;
        requestTask = new RequestTask(getContext(), new Handler(), false, false);
        requestTask.dialog = progressListener;
        Request request = new GetRequestWithMessage(getContext(), url, message);
        request.listener = new RequestListener() {
            @Override
            public void onComplete(Context context, Request.ResultCode status, Request request, Message message) {}

            @Override
            public void onStart(Context context, Request request, Message message) {}
        };
        RequestTask task = requestTask;
        Request[] requests = {request};
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requests);
    }

    /**
     * An image slot. It builds an ImageView, an icon row and an info button inside the container
     * it is given, then adds that container to itself. Taps open the current ad.
     */
    public class BannerSlot extends RelativeLayout {
        public final BannerView bannerView = BannerView.this;
        public ImageView imageView = null;
        public ImageView iconView = null;
        public LinearLayout contentLayout = null;
        public RelativeLayout container = null;
        public LinearLayout iconLayout = null;
        public ImageView infoButton = null;

        /**
         * container must be image1 or image2, since the views are added to it and the flip
         * animates it. A non-null drawable is shown immediately; the last two arguments are not
         * read.
         */
        @SuppressLint({"WrongConstant", "ResourceType"})
        public BannerSlot(Context context, Drawable drawable, RelativeLayout container, Drawable drawable2, String str) {
            super(context);
            try {
                Color.parseColor("#FFFFFF");
            } catch (Exception ignored) {}
            this.container = container;
            imageView = new ImageView(BannerView.this.context);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageDrawable(drawable);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout = new LinearLayout(BannerView.this.context);
            contentLayout.setLayoutParams(contentParams);
            iconLayout = new LinearLayout(BannerView.this.context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.setMargins(5, 3, 3, 3);
            iconLayout.setLayoutParams(iconParams);
            iconView = new ImageView(BannerView.this.context);
            iconView.setBackgroundDrawable(null);
            iconLayout.setGravity(Gravity.CENTER_VERTICAL);
            iconLayout.addView(iconView);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textParams.setMargins(10, 0, 0, 0);
            LinearLayout linearLayout = new LinearLayout(BannerView.this.context);
            linearLayout.setLayoutParams(textParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(iconLayout);
            contentLayout.addView(linearLayout);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            container.addView(imageView);
            container.addView(contentLayout);
            // The info button is 20 density-scaled units square, inset a quarter of its size from
            // the bottom-right corner.
            int buttonWidth = AdUtils.scaleForDensity(BannerView.this.context, 20);
            int buttonHeight = AdUtils.scaleForDensity(BannerView.this.context, 20);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            buttonParams.setMargins(0, 0, buttonWidth / 4, buttonHeight / 4);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            infoButton = new ImageView(BannerView.this.context);
            infoButton.setLayoutParams(buttonParams);
            infoButton.setId(6666);
            infoButton.setOnClickListener(new AdClickListener(this, BannerView.this));
            if (BannerView.this.showInfoIcon) {
                container.addView(infoButton);
            }
            addView(container);
            // Starts invisible; setImage shows it after layout unless the view is in PD mode.
            infoButton.setVisibility(View.INVISIBLE);
            BitmapHolder holder = BannerView.this.logoHolder;
            getContext();
            BitmapHandler logoHandler = new BitmapHandler(this, BannerView.this);
            // BitmapHandler receives the downloaded logo for this slot.
            if (holder.bitmap == null) {
                new Thread(new LogoLoader(holder, "https://advimg.adserver.example/sdk/M_PLUS/Image/android/banner/", logoHandler))
                        .start();
            }
            iconLayout.setVisibility(View.GONE);
        }

        /**
         * Sets both the ImageView and the container to width × height; align decides where the
         * container sits horizontally, and unknown values centre it.
         */
        public void setImageSize(int width, int height) {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            int align = BannerView.this.align;
            if (align == 0) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (align == 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (align == 2) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            container.setLayoutParams(layoutParams);
        }

        /**
         * Sets the drawable and then, after the next layout pass, places the info button over the
         * image's right edge.
         */
        @TargetApi(16)
        public void setImage(Drawable drawable) {
            ImageView image = imageView;
            if (image != null) {
                image.setImageDrawable(drawable);
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so the placement runs once per setImage call.
                        BannerSlot.this.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        BannerSlot slot = BannerSlot.this;
                        ImageView image = slot.imageView;
                        if (image != null && slot.infoButton != null) {
                            // measure(0, 0) uses UNSPECIFIED specs, so the measured size is the
                            // image's natural size, which is then scaled to the laid-out height.
                            image.measure(0, 0);
                            double height = slot.imageView.getHeight();
                            double measuredHeight = slot.imageView.getMeasuredHeight();
                            double measuredWidth = slot.imageView.getMeasuredWidth();
                            // place the info button at the right edge of the scaled image
                            int scaledWidth = (int) (measuredWidth * (height / measuredHeight));
                            // Example: a 320×50 natural size shown at height 100 gives scaledWidth
                            // 640; in a 1080-wide view left is 220, and a 40 px button lands at x
                            // = 220 + 640 − 40 − 5 = 815.
                            int left = (slot.imageView.getWidth() - scaledWidth) / 2;
                            int buttonWidth = slot.infoButton.getWidth();
                            int x = left + scaledWidth - buttonWidth - 5;
                            // If x falls at or beyond either edge of the view, the button is
                            // placed flush against the view's right edge.
                            int buttonX = x <= 0 || x >= slot.imageView.getWidth() ? slot.imageView.getWidth() - buttonWidth : x;
                            slot.infoButton.setX(buttonX);
                            if (BannerView.pdMode.endsWith("y")) {
                                slot.infoButton.setVisibility(View.GONE);
                            } else {
                                slot.infoButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Consumes every touch unless pointLockerMode is set, and only ACTION_UP acts. Taps are
         * swallowed after a failed load or without a network, and the click work runs through
         * RequestThrottle.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (BannerView.this.pointLockerMode) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                super.performClick();
                BannerView view = BannerView.this;
                if (view.loadFailed) {
                    return true;
                }
                if (AppUtils.isNetworkAvailable(view.context)) {
                    RequestThrottle.runThrottled(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            BannerSlot.this.playSoundEffect(0);
                            // A PD click needs a landing URL. It sends the SSP click, which
                            // sendPdClick deduplicates by request key, and the DSP click before
                            // notifying the listener.
                            if (BannerView.pdMode.endsWith("y")) {
                                BannerView outer = BannerView.this;
                                PdAd pd = outer.pdAd;
                                if (pd != null) {
                                    String landingUrl = pd.landingUrl;
                                    if (landingUrl != null && !"".equals(landingUrl)) {
                                        outer.clicked = true;
                                        BannerView.sendPdClick(outer, outer.pdAd);
                                        String dspClickUrl = outer.pdAd.dspClick;
                                        if (dspClickUrl != null && !"".equals(dspClickUrl)) {
                                            Message message = new Message();
                                            message.obj = "Dsp_click";
                                            outer.sendTrackingRequest(outer.pdAd.dspClick, message);
                                        }
                                        outer.onAdClicked();
                                        // With useLinkListener the PD landing URL goes to
                                        // adLinkListener; otherwise OpenCurrentUrlRunnable runs on
                                        // a thread named TouchThread.
                                        if (outer.useLinkListener) {
                                            if (outer.getAdLinkListener() != null && outer.pdAd != null) {
                                                UrlClickListener adLinkListener = outer.getAdLinkListener();
                                                adLinkListener.onClickUrl(outer.linkTag, outer.pdAd.landingUrl);
                                            }
                                        } else {
                                            new Thread(new OpenCurrentUrlRunnable(BannerSlot.this), "TouchThread").start();
                                        }
                                    }
                                }
                            } else {
                                // Normal ads always count the click; resolveClickUrl chooses
                                // clickApi, or pings the tracking URL and returns the landing URL.
                                BannerView outer = BannerView.this;
                                outer.clicked = true;
                                outer.onAdClicked();
                                if (outer.useLinkListener) {
                                    if (outer.getAdLinkListener() != null) {
                                        UrlClickListener adLinkListener = outer.getAdLinkListener();
                                        adLinkListener.onClickUrl(outer.linkTag, outer.resolveClickUrl());
                                    }
                                } else {
                                    new Thread(new ExternalOpenRunnable(BannerSlot.this), "TouchThread").start();
                                }
                            }
                            return Boolean.TRUE;
                        }
                    });
                }
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }

    /**
     * A WebView slot for HTML ads and PD creatives. The constructor configures the WebView and
     * loads the first content, and load swaps in content for later ads. When omTracker is set,
     * loading waits for its initialize callback so verification scripts can be injected into the
     * HTML.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public class WebBannerSlot extends RelativeLayout {
        public final BannerView bannerView = BannerView.this;
        /**
         * Holds the page-start time until onPageFinished replaces it with the elapsed load time in
         * milliseconds.
         */
        public long loadStartTime = 0L;
        public WebView webView = null;
        public Context slotContext = null;
        /**
         * Starts true and is recomputed on every touch-down, so link navigations before the first
         * touch are not treated as clicks.
         */
        public boolean ignoreClick = true;
        /**
         * Receives VIEW on each PD content load and CLICK on each PD click; showAdRunnable passes
         * null.
         */
        public ClickListener eventListener;
        public RelativeLayout container;

        /**
         * content is HTML, or a URL when isUrl is true; bgColor colours both the WebView and its
         * container, and a blank or unparsable value leaves them transparent or unchanged.
         */
        @TargetApi(8)
        public WebBannerSlot(Context slotContext, final String content, final boolean isUrl, String bgColor, ClickListener listener) {
            super(slotContext);
            this.slotContext = slotContext;
            eventListener = listener;
            webView = new WebView(slotContext.getApplicationContext());
            container = new RelativeLayout(slotContext);
            // The container height is the density-scaled SDK height, for example 100 px at 320
            // dpi.
            int height = BannerView.sdkHeightOf(BannerView.this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            container.setLayoutParams(layoutParams);
            if (webView != null) {
                try {
                    if (bgColor != null && bgColor.length() > 0 && bgColor.trim().length() > 0) {
                        webView.setBackgroundColor(Color.parseColor(AppUtils.prefixHash(bgColor.trim())));
                        container.setBackgroundColor(Color.parseColor(AppUtils.prefixHash(bgColor.trim())));
                    } else {
                        webView.setBackgroundColor(Color.TRANSPARENT);
                        container.setBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (Exception ignored) {}
                // The cache is cleared and setCacheMode(2), WebSettings.LOAD_NO_CACHE, makes each
                // load fetch fresh content.
                webView.clearCache(true);
                webView.setLayoutParams(layoutParams);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setCacheMode(2);
                webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                // SINGLE_COLUMN layout is skipped on one device model, matched by name with spaces
                // removed.
                if (!Build.MODEL.replaceAll(" ", "").contains("SHW-M250")) {
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                }
                setFocusable(false);
                // 130 is View.FOCUS_DOWN.
                webView.requestFocus(130);
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Actions 0 and 1 are ACTION_DOWN and ACTION_UP, and other actions pass
                        // straight through. On DOWN ignoreClick is refreshed from pointLockerMode
                        // and loadFailed, and returning false leaves every event to the WebView.
                        int action = event.getAction();
                        if (action != 0) {
                            if (action != 1) {
                                return false;
                            }
                        } else {
                            BannerView outer = BannerView.this;
                            WebBannerSlot.this.ignoreClick = outer.pointLockerMode || outer.loadFailed;
                        }
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        return false;
                    }
                });
                // PD content loads at once with no measurement; normal HTML waits for
                // omTracker.initialize when a tracker exists.
                if (BannerView.pdMode == "y") {
                    ClickListener current = eventListener;
                    if (current != null) {
                        current.onAction(ClickSource.VIEW);
                    }
                    try {
                        // Base64 with loadData avoids WebView treating '#' or '%' in the HTML as
                        // URL syntax. An image URL is loaded as a page.
                        if (isUrl) {
                            webView.loadUrl(content);
                        } else {
                            String encoded = Base64.encodeToString(content.getBytes("UTF-8"), 0);
                            webView.loadData(encoded, "text/html; charset=utf-8", "base64");
                        }
                    } catch (Exception e) {
                        BannerView.this.stopLoading();
                        BannerView.this.notifyFailure(-900);
                    }
                } else {
                    OmAdTracker tracker = BannerView.this.omTracker;
                    if (tracker != null) {
                        tracker.startListener = new OmAdTracker.StartListener() {
                            @Override
                            public void onResult(int code) {
                                // A URL loads directly. HTML with banners gets the verification
                                // scripts injected, and a failed injection stops the view with
                                // -900; with no banners the plain HTML is loaded.
                                if (isUrl) {
                                    WebBannerSlot.this.webView.loadUrl(content);
                                } else if (BannerView.this.adverInfoBean.banners.bannerCount() > 0) {
                                    BannerAd ad = (BannerAd) BannerView.this.adverInfoBean.banners.getBanner(0);
                                    if (!BannerView.this.omTracker.injectScripts(WebBannerSlot.this.webView, content, ad.verifications)) {
                                        BannerView.this.stopLoading();
                                        BannerView.this.notifyFailure(-900);
                                    }
                                } else {
                                    try {
                                        String encoded = Base64.encodeToString(content.getBytes("UTF-8"), 0);
                                        WebBannerSlot.this.webView.loadData(encoded, "text/html; charset=utf-8", "base64");
                                    } catch (Exception e) {
                                        BannerView.this.stopLoading();
                                        BannerView.this.notifyFailure(-900);
                                    }
                                }
                            }
                        };
                        BannerView.this.omTracker.initialize();
                    } else {
                        try {
                            String encoded = Base64.encodeToString(content.getBytes("UTF-8"), 0);
                            webView.loadData(encoded, "text/html; charset=utf-8", "base64");
                        } catch (Exception e) {
                            BannerView.this.stopLoading();
                            BannerView.this.notifyFailure(-900);
                        }
                    }
                }
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        super.onProgressChanged(view, progress);
                    }
                });
                webView.setWebViewClient(new SlotWebViewClient());
                container.addView(webView);
                addView(container);
            }
        }

        /**
         * Measures page load time, starts viewability and measurement tracking when a normal page
         * finishes, turns errors into a -900 failure, and routes every navigation through
         * ClickTask.
         */
        public class SlotWebViewClient extends WebViewClient {
            public final WebBannerSlot webSlot = WebBannerSlot.this;

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // PD pages get no tracking here.
                if (BannerView.pdMode != "y") {
                    NtBanner banner = BannerView.this.adverInfoBean;
                    if (banner != null && banner.banners.bannerCount() > 0) {
                        final BannerAd ad = (BannerAd) BannerView.this.adverInfoBean.banners.getBanner(0);
                        // Example: a page started at 1000 ms and finished at 1350 ms gives 350,
                        // later passed to the tracker as pendingDelay.
                        WebBannerSlot.this.loadStartTime = new Date().getTime() - WebBannerSlot.this.loadStartTime;
                        if (ad.viewabilityTime > 0L) {
                            String viewabilityUrl = ad.viewabilityImpApi;
                            if (viewabilityUrl != null && !"".equals(viewabilityUrl)) {
                                BannerView outer = BannerView.this;
                                // Reuses the tracker showAdRunnable created, if any. Otherwise a
                                // new one sends the viewability impression on exposure, only while
                                // an ad is shown, and then detaches itself.
                                if (outer.visibilityTracker == null) {
                                    outer.visibilityTracker = new VisibilityTracker(WebBannerSlot.this.slotContext);
                                    BannerView.this.visibilityTracker.listener = new VisibilityTracker.VisibilityListener() {
                                        @Override
                                        public void onExposed() {
                                            BannerView current = BannerView.this;
                                            if (current.shown) {
                                                BannerView.sendViewabilityImpression(current, ad, "Viewability imp");
                                            }
                                            VisibilityTracker tracker = BannerView.this.visibilityTracker;
                                            if (tracker != null) {
                                                tracker.detach();
                                                tracker.cancelPendingCheck();
                                                BannerView.this.visibilityTracker = null;
                                            }
                                        }

                                        @Override
                                        public void onHidden() {}

                                        @Override
                                        public void onPercentChanged(int percent) {}
                                    };
                                }
                                long elapsed = WebBannerSlot.this.loadStartTime;
                                VisibilityTracker tracker = BannerView.this.visibilityTracker;
                                tracker.pendingDelay = elapsed;
                                tracker.delayMs = ad.viewabilityTime;
                                tracker.attach(BannerView.this);
                            }
                        }
                        OmAdTracker tracker = BannerView.this.omTracker;
                        // Unlike the image path, no impression request is sent here; only the
                        // measurement session is signalled.
                        if (tracker != null && tracker.addVerificationScripts(ad.verifications)) {
                            BannerView.this.omTracker.stateListener = new OmAdTracker.SessionListener() {
                                @Override
                                public void onSessionStarted(int code) {
                                    OmAdTracker current = BannerView.this.omTracker;
                                    if (current != null) {
                                        current.signalLoaded(null);
                                        BannerView.this.omTracker.signalImpression();
                                    }
                                }

                                @Override
                                public void onSessionEnded(int code) {}
                            };
                            // The session is attached to the WebView itself, not to the
                            // BannerView.
                            BannerView.this.omTracker.attachView(view);
                            BannerView.this.omTracker.startAdSession();
                        }
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebBannerSlot.this.loadStartTime = new Date().getTime();
                super.onPageStarted(view, url, favicon);
            }

            /**
             * An error reported through this callback stops rotation and trackers and reports
             * -900.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                BannerView.stop(BannerView.this);
                BannerView.this.notifyFailure(-900);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                RequestThrottle.runThrottled(new ClickTask(url));
                // Returning true means the WebView never navigates itself; every URL goes
                // to the link listener or FallbackOpenRunnable.
                return true;
            }

            // The click work, run through RequestThrottle; FallbackOpenRunnable reaches the slot
            // through outerTask.
            public class ClickTask implements Callable {
                public final SlotWebViewClient outerTask = SlotWebViewClient.this;
                public final String targetUrl;

                public ClickTask(String url) {
                    targetUrl = url;
                }

                @Override
                public Object call() throws Exception {
                    // Clicks are dropped unless the last touch-down cleared ignoreClick. URLs
                    // containing opt_bridge are still passed on, but they do not count as a click.
                    if (!WebBannerSlot.this.ignoreClick) {
                        if (!targetUrl.contains("opt_bridge")) {
                            BannerView.this.clicked = true;
                            if (BannerView.pdMode == "y") {
                                ClickListener current = WebBannerSlot.this.eventListener;
                                if (current != null) {
                                    current.onAction(ClickSource.CLICK);
                                }
                            }
                            BannerView.this.onAdClicked();
                        }
                        if (BannerView.this.useLinkListener) {
                            if (targetUrl != null && !"".equals(targetUrl) && BannerView.this.getAdLinkListener() != null) {
                                BannerView.this.getAdLinkListener().onClickUrl(BannerView.this.linkTag, targetUrl);
                            }
                        } else {
                            new Thread(new FallbackOpenRunnable(this)).start();
                        }
                    }
                    return Boolean.TRUE;
                }
            }
        }

        /**
         * Uses the same colour rule as the constructor: a blank value gives transparent, and an
         * unparsable one leaves both colours as they were.
         */
        public void setBackgroundColorFrom(String color) {
            try {
                if (color != null && color.length() > 0 && color.trim().length() > 0) {
                    webView.setBackgroundColor(Color.parseColor(AppUtils.prefixHash(color.trim())));
                    container.setBackgroundColor(Color.parseColor(AppUtils.prefixHash(color.trim())));
                } else {
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    container.setBackgroundColor(Color.TRANSPARENT);
                }
            } catch (Exception ignored) {}
        }

        /**
         * Loads the slot for a new ad. It sets colours, clears history, cache and memory, then
         * loads content as a URL or as base64 HTML, going through omTracker when one exists. Empty
         * content changes only the colours.
         */
        public void load(final String content, boolean isUrl) {
            // In PD mode the colour goes to the image slots through applyBackgroundColor, not to
            // this WebView.
            if (BannerView.pdMode == "y") {
                BannerView view = BannerView.this;
                PdAd pd = view.pdAd;
                if (pd != null) {
                    String bgColor = pd.bgColor;
                    if (bgColor != null && !"".equals(bgColor) && BannerView.this.pdAd.bgColor.trim().length() > 0) {
                        String color = AppUtils.prefixHash(BannerView.this.pdAd.bgColor);
                        BannerView.applyBackgroundColor(BannerView.this, Color.parseColor(color.trim()));
                    } else {
                        BannerView.applyBackgroundColor(BannerView.this, 0);
                    }
                } else {
                    BannerView.applyBackgroundColor(view, 0);
                }
            } else if (BannerView.this.adverInfoBean.banners.bannerCount() > 0) {
                String bgColor = ((BannerAd) BannerView.this.adverInfoBean.banners.getBanner(0)).bgColor;
                try {
                    if (bgColor != null && bgColor.length() > 0 && bgColor.trim().length() > 0) {
                        this.webView.setBackgroundColor(Color.parseColor(AppUtils.prefixHash(bgColor.trim())));
                        container.setBackgroundColor(Color.parseColor(AppUtils.prefixHash(bgColor.trim())));
                    } else {
                        this.webView.setBackgroundColor(Color.TRANSPARENT);
                        container.setBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (Exception ignored) {}
            }
            if (content != null && content.length() > 0) {
                WebView webView = this.webView;
                if (webView != null) {
                    try {
                        webView.clearHistory();
                        this.webView.clearCache(true);
                        this.webView.freeMemory();
                        System.gc();
                    } catch (Exception ignored) {}
                    if (BannerView.pdMode == "y") {
                        ClickListener current = eventListener;
                        if (current != null) {
                            current.onAction(ClickSource.VIEW);
                        }
                    }
                    if (isUrl) {
                        try {
                            this.webView.loadUrl(content);
                        } catch (Exception e) {
                            BannerView.this.stopLoading();
                            BannerView.this.notifyFailure(-900);
                        }
                    } else {
                        OmAdTracker tracker = BannerView.this.omTracker;
                        if (tracker != null) {
                            tracker.startListener = new OmAdTracker.StartListener() {
                                @Override
                                public void onResult(int code) {
                                    // With no banners the HTML is loaded without injected scripts.
                                    if (BannerView.this.adverInfoBean.banners.bannerCount() > 0) {
                                        BannerAd ad = (BannerAd) BannerView.this.adverInfoBean.banners.getBanner(0);
                                        if (!BannerView.this.omTracker.injectScripts(WebBannerSlot.this.webView, content, ad.verifications)) {
                                            BannerView.this.stopLoading();
                                            BannerView.this.notifyFailure(-900);
                                        }
                                    } else {
                                        try {
                                            String encoded = Base64.encodeToString(content.getBytes("UTF-8"), 0);
                                            WebBannerSlot.this.webView.loadData(encoded, "text/html; charset=utf-8", "base64");
                                        } catch (Exception e) {
                                            BannerView.this.stopLoading();
                                            BannerView.this.notifyFailure(-900);
                                        }
                                    }
                                }
                            };
                            BannerView.this.omTracker.initialize();
                        } else {
                            try {
                                String encoded = Base64.encodeToString(content.getBytes("UTF-8"), 0);
                                this.webView.loadData(encoded, "text/html; charset=utf-8", "base64");
                            } catch (Exception e) {
                                BannerView.this.stopLoading();
                                BannerView.this.notifyFailure(-900);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Event kinds passed to ClickListener: VIEW on each PD content load and CLICK on each PD link
     * click.
     */
    public enum ClickSource {
        VIEW,
        CLICK
    }

    /**
     * Callback for PD view and click events from WebBannerSlot; it is called only while pdMode is
     * "y".
     */
    public interface ClickListener {
        void onAction(ClickSource type);
    }
}
