/*
 * Runs the InterstitialView activity with intents that describe an image ad (a PNG file path and
 * its size) or an HTML ad (the markup itself), against the AdServer rule, whose request counts the
 * assertions read. The LoadedWebView shadow reports full progress and gives the WebView real
 * measured size and bounds, so layout and the close button's position can be checked. The helpers
 * drive the paused main looper while real time passes, because trackers and downloads finish on
 * other threads. Most tests follow the same order: start the activity with shown, fire pageLoaded
 * for HTML ads, then assert on layout, server counts, broadcasts and started activities.
 */
package com.dorretec.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import adserver.AdServer;
import ads.core.RequestThrottle;
import app.cylalix.tracker.OmAdTracker;

import com.mz.common.network.data.DataVerification;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** The interstitial as its caller starts it, against the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InterstitialViewTest.LoadedWebView.class)
public class InterstitialViewTest {
    /**
     * Set up for each test; every request the interstitial makes goes to it, and count(fragment)
     * tells how many matching URLs were requested.
     */
    @Rule public final AdServer server = new AdServer();

    /**
     * Tracker URLs are this base plus a distinct path, so each tracker's request can be counted by
     * its own suffix.
     */
    static final String TRACKER = "https://tracker.adserver.example";
    /**
     * The HTML test checks that this anchor survives unchanged and that the vendor script tag is
     * placed right before the closing body tag.
     */
    static final String HTML = "<html><body><a href='https://landing.example/'>ad</a></body></html>";

    /** A WebView that has loaded its page: full progress, and it fills the space it is given, as on a device. */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        /**
         * The WebView being shadowed, so the overrides below can run View's own code on it.
         */
        @RealObject WebView real;

        /**
         * Always reports the page as fully loaded, whatever was or was not loaded.
         */
        @Implementation
        protected int getProgress() {
            return 100;
        }

        /**
         * Takes the size part of each spec and ignores its mode, so an AT_MOST 720 spec still
         * measures 720 wide; setMeasuredDimension is protected on View, hence the reflective call.
         */
        @Implementation
        protected void onMeasure(int width, int height) {
            ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
                    ClassParameter.from(int.class, View.MeasureSpec.getSize(width)),
                    ClassParameter.from(int.class, View.MeasureSpec.getSize(height)));
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, real).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /**
     * Polls the condition for up to 15 seconds of wall-clock time, failing with "timed out". Each
     * round moves the looper clock 20 ms and sleeps 20 ms, so background threads can finish while
     * posted tasks run; simulated time therefore also moves forward during a wait, and timed
     * behaviour can fire inside it.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            advance(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs every main-looper task that falls due within the window and moves the looper clock
     * forward by the full amount.
     */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Image ad: mediatype 1, viewinfo as the absolute path of a PNG under AdServer.DIR, and a
     * declared size of 320x480, which the layout test's 2:3 ratio relies on.
     */
    static Intent imageAd() {
        return new Intent(RuntimeEnvironment.getApplication(), InterstitialView.class)
                .putExtra("mediatype", 1)
                .putExtra("viewinfo", new File(AdServer.DIR, "data/interstitial/ad.png").getAbsolutePath())
                .putExtra("width", 320).putExtra("height", 480);
    }

    /**
     * HTML ad: mediatype 0, with viewinfo carrying the markup directly.
     */
    static Intent htmlAd() {
        return new Intent(RuntimeEnvironment.getApplication(), InterstitialView.class)
                .putExtra("mediatype", 0).putExtra("viewinfo", HTML);
    }

    static InterstitialView shown(Intent intent) {
        return shown(Robolectric.buildActivity(InterstitialView.class, intent));
    }

    /**
     * setup runs create, start and resume and makes the activity visible; only image ads (adImage
     * set) are then awaited until chargeable with the close button shown, while HTML ads come back
     * at once and need pageLoaded.
     */
    static InterstitialView shown(ActivityController<InterstitialView> controller) {
        InterstitialView view = controller.setup().get();
        if (view.adImage != null) {
            await(() -> view.chargeable && view.closeImage.getVisibility() == View.VISIBLE);
        }
        return view;
    }

    /** The WebView's page events, as the WebView reports them once the HTML has loaded. */
    static void pageLoaded(InterstitialView view) {
        WebViewClient client = shadowOf(view.webView).getWebViewClient();
        client.onPageStarted(view.webView, "about:blank", null);
        client.onPageFinished(view.webView, "about:blank");
    }

    /**
     * All broadcasts the application has sent, in sending order, whose action equals the package's
     * action prefix plus the given suffix.
     */
    static List<Intent> broadcasts(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> ("com.dorretec.android.action." + action).equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void imageInterstitialShowsImageLogoAndCloseAndReportsImpressions() {
        InterstitialView view = shown(imageAd()
                .putExtra("closePostion", 8).putExtra("logoposition", " 2 ")
                .putExtra("sspimp", TRACKER + "/ssp/imp").putExtra("dspimp", TRACKER + "/dsp/imp"));

        // The bitmap is decoded at the file's own width.
        assertEquals(320, view.adBitmap.getWidth());
        assertTrue(view.adImage.getDrawable() != null);
        // the ad's 320x480 scaled to half the screen width, centered
        RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) view.contentLayout.getLayoutParams();
        // Width is half the screen and height keeps the 320:480 ratio, so a 720 px screen gives a
        // 360 by 540 box; width*3/2 uses integer division.
        assertEquals(view.screenWidth / 2, box.width);
        assertEquals(box.width * 3 / 2, box.height);
        // the logo from the ad server over the ad, the close button at the bottom right
        await(() -> view.placeholderImage.getDrawable() != null && view.placeholderImage.getVisibility() == View.VISIBLE);
        assertEquals(view.contentLayout, view.placeholderImage.getParent());
        // The padded " 2 " is read as 2, so spaces around the number are tolerated.
        assertEquals(2, view.logoPosition);
        // a value that is no number keeps the top-left default
        assertEquals(1, shown(htmlAd().putExtra("logoposition", "top")).logoPosition);
        RelativeLayout.LayoutParams close = (RelativeLayout.LayoutParams) view.closeImage.getLayoutParams();
        assertTrue(close.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0);
        // closePostion 8 puts the button against the right edge with its top 30 px above the
        // root's bottom, e.g. a root 800 tall and a button 60 tall give a top margin of 710.
        assertEquals(view.rootLayout.getHeight() - view.closeImage.getHeight() - 30, close.topMargin);
        // Each asset is fetched exactly once, so a second download would fail the test.
        assertEquals(1, server.count("images.adserver.example/sdk/image/android/inter/logo.png"));
        assertEquals(1, server.count("static.example/sdk/M_PLUS/Image/android/inter/close_high.png"));

        // Impression trackers are sent off the main thread, so the counts are awaited rather than
        // asserted at once.
        await(() -> server.count("/ssp/imp") == 1 && server.count("/dsp/imp") == 1);
        assertEquals(1, broadcasts("CHARGEABLE").size());
        // An ADERROR broadcast is sent here, where the ad displayed normally, and the first one
        // carries type 0.
        assertEquals(0, broadcasts("ADERROR").get(0).getIntExtra("aderror_type", -1));
    }

    @Test
    public void htmlInterstitialShowsTheHtmlWithTheVerificationScript() {
        // One verification vendor, passed as a parcelable list under "verification"; its URL
        // should end up as a script tag in the page.
        DataVerification vendor = new DataVerification();
        vendor.vendorKey = "vendor";
        vendor.vendorParams = "p=1";
        vendor.vendorUrl = "https://verify.example/omid.js";
        ArrayList<DataVerification> verifications = new ArrayList<>();
        verifications.add(vendor);
        InterstitialView view = shown(htmlAd()
                .putParcelableArrayListExtra("verification", verifications));

        // The page is handed to the WebView only after the measurement script has been fetched, so
        // the test waits for loadDataWithBaseURL.
        await(() -> shadowOf(view.webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(view.webView).getLastLoadDataWithBaseURL().data;
        // the measurement script from the ad server in front, the vendor's tag at the end
        assertTrue(OmAdTracker.scriptContent.length() > 0 && html.contains(OmAdTracker.scriptContent));
        assertTrue(html.contains("<a href='https://landing.example/'>ad</a>"
                + "<script type='text/javascript' src='https://verify.example/omid.js'></script></body></html>"));
        assertEquals(1, server.count("cdn.example/sdk/Test/omjs/cylalix-v1.js"));

        // The measurement session and the CHARGEABLE broadcast follow the page events, not the
        // load call.
        pageLoaded(view);
        assertTrue(view.verifier.sessionStarted);
        assertEquals(1, broadcasts("CHARGEABLE").size());
        await(() -> view.closeImage.getVisibility() == View.VISIBLE);
    }

    @Test
    public void clickOpensLandingUrlSendsClickTrackersAndBroadcastsClick() {
        InterstitialView view = shown(imageAd()
                .putExtra("landingurl", "https://landing.example/")
                .putExtra("sspclick", TRACKER + "/ssp/click?i_request_key=k3")
                .putExtra("dspclick", TRACKER + "/dsp/click"));
        RequestThrottle.enabled = true; // as in a new app process

        // The ADCLICK broadcast is asserted right after the click, before any looper work, so it
        // is sent synchronously.
        view.adImage.performClick();
        assertEquals(1, broadcasts("ADCLICK").size());
        await(() -> server.count("/ssp/click?i_request_key=k3") == 1 && server.count("/dsp/click") == 1);
        // The landing activity is started later than the click, so it is awaited; it is an
        // ACTION_VIEW on the landing URL, and the interstitial finishes.
        await(() -> shadowOf(view).peekNextStartedActivity() != null);
        Intent landing = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals("https://landing.example/", landing.getDataString());
        assertTrue(view.isFinishing());
    }

    @Test
    public void webViewClickOpensTheClickedUrlAndBroadcastsClickExceptForTheOptOutBridge() {
        InterstitialView view = shown(htmlAd());
        pageLoaded(view);
        RequestThrottle.enabled = true;

        // Returning true means the WebView does not load the clicked URL itself; the interstitial
        // opens it in an external activity.
        assertTrue(shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "https://landing.example/"));
        assertEquals(1, broadcasts("ADCLICK").size());
        await(() -> shadowOf(view).peekNextStartedActivity() != null);
        assertEquals("https://landing.example/", shadowOf(view).getNextStartedActivity().getDataString());

        advance(3000); // the click throttle opens again
        // A URL ending in opt_bridge still starts an activity but adds no ADCLICK, so the count
        // stays at 1.
        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "https://bridge.example/opt_bridge");
        await(() -> shadowOf(view).peekNextStartedActivity() != null);
        assertEquals(1, broadcasts("ADCLICK").size());
    }

    @Test
    public void viewabilityUrlIsCalledOnceAfterViewabilityTimeVisible() {
        InterstitialView view = shown(htmlAd()
                .putExtra("viewability_time", 60000L).putExtra("viewability_api", TRACKER + "/viewability"));
        pageLoaded(view);
        // the time since the start counts toward the wait: it is real time here, far below 30 s
        advance(30000);
        // Half the required 60 s of visibility has passed, so nothing is sent yet.
        assertEquals(0, server.count("/viewability"));

        // The full 60 s has now passed; the request goes out on another thread and is awaited.
        advance(30000);
        await(() -> server.count("/viewability") == 1);
        // Five more seconds bring no second request: the viewability URL is called once only.
        advance(5000);
        assertEquals(1, server.count("/viewability"));
    }

    @Test
    public void closeButtonFinishesAndBroadcastsFinishValue() {
        ActivityController<InterstitialView> controller = Robolectric.buildActivity(InterstitialView.class, imageAd());
        InterstitialView view = shown(controller);

        view.closeImage.performClick();
        assertTrue(view.isFinishing());
        // Completes the lifecycle so that the broadcast sent on destroy is also recorded.
        controller.pause().stop().destroy();
        List<Intent> finish = broadcasts("FINISH");
        // Two FINISH broadcasts: value 0 from the close click, then value 1 from the destroy.
        assertEquals(2, finish.size());
        assertEquals(0, finish.get(0).getIntExtra("adfinish_value", -1));
        assertEquals(1, finish.get(1).getIntExtra("adfinish_value", -1));
    }

    @Test
    public void dialogStyleStartDimsTheScreenAndShowsThePageConfirmDialog() {
        // isdialog 1 shows the translucent black layer behind the ad.
        InterstitialView view = shown(htmlAd().putExtra("isdialog", 1));
        pageLoaded(view);
        assertEquals(View.VISIBLE, view.backgroundLayout.getVisibility());
        assertEquals(0x88000000, ((ColorDrawable) view.backgroundLayout.getBackground()).getColor());

        // An array so the anonymous receiver can write the result back to the test.
        boolean[] confirmed = {false};
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult r) {
                confirmed[0] = r.getResult();
            }
        });
        // Returning true means the chrome client takes over the confirm and shows its own
        // AlertDialog.
        assertTrue(shadowOf(view.webView).getWebChromeClient().onJsConfirm(view.webView, "about:blank", "Leave?", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button completes the JsResult with confirm; the looper is run so the
        // receiver sees it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);
        assertTrue(confirmed[0]);
    }

    @Test
    public void errorWhenTheAdCannotBeLoadedBroadcastsItsTypeAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the ad cannot be loaded; response_time 1000 sets how long the
        // interstitial waits before giving up.
        shadowOf(cm).setActiveNetworkInfo(null);
        InterstitialView view = shown(htmlAd().putExtra("response_time", 1000));
        pageLoaded(view);

        advance(1000);
        // After the 1000 ms the error is broadcast with type -900 and the activity finishes.
        assertEquals(-900, broadcasts("ADERROR").get(0).getIntExtra("aderror_type", 0));
        assertTrue(view.isFinishing());

        // product attribute 4 keeps such an ad open
        InterstitialView kept = shown(htmlAd().putExtra("product_attr", "4"));
        pageLoaded(kept);
        advance(5000);
        assertFalse(kept.isFinishing());
    }

    @Test
    public void sspClickIsReportedOncePerRequestKeyAndNotWhenChecked() {
        InterstitialView view = shown(imageAd()
                .putExtra("sspclick", TRACKER + "/ssp/click?i_request_key=k9"));
        // The first report stores the URL's i_request_key in the static lastRequestKey once sent;
        // the second, with the same key, sends nothing, so the count stays 1.
        view.reportSspClick();
        // lastRequestKey is static and so carries over between instances; later checks depend on
        // the value it holds at that moment.
        await(() -> "k9".equals(InterstitialView.lastRequestKey));
        view.reportSspClick();
        advance(1000);
        assertEquals(1, server.count("i_request_key=k9"));

        // a click URL without a request key: reported once, and a second click does not fail
        InterstitialView keyless = shown(imageAd().putExtra("sspclick", TRACKER + "/ssp/click?n=1"));
        keyless.reportSspClick();
        await(() -> InterstitialView.lastRequestKey == null);
        keyless.reportSspClick();
        advance(1000);
        assertEquals(1, server.count("/ssp/click?n=1"));

        // chksspclick "1" keeps the SSP click from being reported at all.
        InterstitialView checked = shown(imageAd()
                .putExtra("sspclick", TRACKER + "/ssp/click?i_request_key=k10").putExtra("chksspclick", "1"));
        checked.reportSspClick();
        advance(1000);
        assertEquals(0, server.count("i_request_key=k10"));
    }
}
