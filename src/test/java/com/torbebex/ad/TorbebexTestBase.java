/*
 * Gives every test its own AdServer rule, a started activity and an events string that the
 * listener fields append to. startActivity grants the three network permissions and installs the
 * ad-id service before building the activity, so the SDK sees a normal device; a test that needs
 * something else revokes a permission afterwards. await is how tests wait for work that the SDK
 * does on its own threads and then posts back.
 */
package com.torbebex.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import adserver.AdServer;

import com.google.android.gms.ads.identifier.AdIdService;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against the ad-server stand-in, on a started activity. */
public abstract class TorbebexTestBase {
    @Rule public final AdServer server = new AdServer();
    public Activity activity;
    /**
     * Tests compare this string exactly, so each listener appends a fixed token ending in ';'.
     */
    public final StringBuilder events = new StringBuilder();

    @Before
    public void startActivity() {
        // a device grants the manifest's normal permissions at install and has the ad-id service
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        // The true flag limits ad tracking, which shows up as googlednt=true in the banner
        // request's query.
        AdIdService.install("ad-id-1", true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (the SDK answers from its own threads). */
    public static void await(BooleanSupplier condition) {
        // The limit is 15 seconds of wall-clock time, not looper time, because the SDK's threads
        // run in real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the callbacks the SDK's threads posted to the main looper; without it
            // the condition could never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything posted alongside the state the condition saw, so the
        // assertions after await see settled views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String html(WebView webView) {
        // Returns the data last passed to loadDataWithBaseURL, and throws NullPointerException if
        // nothing was loaded yet.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    public final TorbebexAdView.OnAdLoadedListener loaded = () -> events.append("loaded;");
    public final TorbebexAdView.OnAdClickedListener clicked = () -> events.append("clicked;");
    public final TorbebexAdView.OnAdClosedListener closed = () -> events.append("closed;");
    /**
     * Appends the enum name, a colon, the reason and ';', for example
     * AD_DOWNLOAD_ERROR_HTTPFAILED:AD_DOWNLOAD_ERROR_HTTPFAILED;.
     */
    public final TorbebexAdView.OnAdFailedListener failed = (error, reason) -> events.append(error.name()).append(':').append(reason).append(';');
}
