/*
 * startDevice grants network permissions, installs an advertising id, resets the SDK's statics and
 * starts an activity. banner then builds a BannerView in that activity whose listener logs into
 * events, and await pumps the main looper until a condition holds. page, tap and idle let tests
 * read what a WebView shows, touch a view and advance time.
 */
package ads.banner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import adserver.AdServer;
import ads.callback.AdEventListener;
import ads.core.LocationHelper;
import ads.core.RequestThrottle;
import ads.tracking.AdIdManager;

import com.google.android.gms.ads.identifier.AdIdService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Runs each banner test against the ad-server stand-in, on a started activity of a device with the ad-id service. */
public abstract class BannerTestBase {
    /**
     * As a JUnit rule it wraps each test; tests read its request log and counts.
     */
    @Rule public final AdServer server = new AdServer();
    public Activity activity;
    /** What the banner's listener heard: "code;" per failure or show, "charge=b;", "click;". */
    public final StringBuffer events = new StringBuffer();

    @Before
    public void startDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        AdIdService.install("ad-id-9", false);
        // the SDK's statics outlive a test: start each from a fresh process state
        AdIdManager.instance = null;
        BannerView.pdMode = "n";
        LocationHelper.latitude = "";
        RequestThrottle.enabled = true;
        // The activity is built last, after the statics are reset; setup moves it through create,
        // start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A banner for publisher p, media m, section s, shown in the activity, its listener writing to events. */
    public BannerView banner(int mediaType) {
        BannerView view = new BannerView(activity, 1, 0, mediaType);
        view.init("p", "m", "s");
        view.setAdListener(new AdEventListener() {
            @Override
            public void onFailedToReceive(View v, int errorCode) {
                events.append(errorCode).append(';');
            }

            @Override
            public void onChargeableBannerType(View v, boolean chargeable) {
                events.append("charge=").append(chargeable).append(';');
            }

            @Override
            public void onAdClick(View v) {
                events.append("click;");
            }
        });
        // The banner becomes the activity's whole content.
        activity.setContentView(view);
        return view;
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (the SDK answers from its own threads). */
    public void await(BooleanSupplier condition) {
        // The wait is bounded by 15 s of real time, whatever the looper's clock did.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: heard " + events + ", served " + server.requests, System.currentTimeMillis() < end);
            // Each round advances the looper clock 20 ms and sleeps 20 ms, so delayed main-thread
            // tasks fire while the SDK's threads get real time to answer.
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The page a web slot shows: its HTML (sent base64) or the URL it loads. */
    public static String page(WebView webView) {
        ShadowWebView.LoadData data = shadowOf(webView).getLastLoadData();
        // Flags 0 is Base64.DEFAULT; without loaded data, the last loaded URL is returned instead.
        return data != null ? new String(Base64.decode(data.data, 0)) : shadowOf(webView).getLastLoadedUrl();
    }

    /** A finger lifted off the view, as after a tap. */
    public static void tap(View view) {
        // Sends only ACTION_UP at (1, 1), straight to onTouchEvent, so no touch listener or parent
        // sees it.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    public static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
