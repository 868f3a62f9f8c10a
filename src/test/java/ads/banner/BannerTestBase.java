package ads.banner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import adserver.AdServer;
import ads.callback.AdEventListener;
import ads.core.RequestThrottle;
import ads.tracking.AdIdManager;

import com.google.android.gms.ads.identifier.AdvertisingIdBinder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs each banner test against the ad-server stand-in, on a started activity of a device with the ad-id service. */
public abstract class BannerTestBase {
    @Rule public final AdServer server = new AdServer();
    public Activity activity;
    /** What the banner's listener heard: "code;" per failure or show, "charge=b;", "click;". */
    public final StringBuffer events = new StringBuffer();

    @Before
    public void startDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AdvertisingIdBinder.ACTION).setPackage(AdvertisingIdBinder.PACKAGE),
                new ComponentName(AdvertisingIdBinder.PACKAGE, "AdvertisingIdService"), new AdvertisingIdBinder("ad-id-9", false));
        // the SDK's statics outlive a test: start each from a fresh process state
        AdIdManager.instance = null;
        BannerView.pdMode = "n";
        RequestThrottle.enabled = true;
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
        activity.setContentView(view);
        return view;
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (the SDK answers from its own threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
