package ads.banner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import adserver.AdServer;
import ads.core.RequestThrottle;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Video ads against the ad-server stand-in; the device's player plays the 4 s media file. */
public abstract class VideoAdTestBase {
    public static final String MEDIA = "https://video.adserver.example/media/ad.mp4";
    public static final String TRACK = "video.adserver.example/track/";

    @Rule public final AdServer server = new AdServer();
    public Activity activity;

    @Before
    public void setUpDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        media(new ShadowMediaPlayer.MediaInfo(4000, 0));
        // statics outlive a test: the throttle's reset may have been dropped with an old looper
        RequestThrottle.enabled = true;
    }

    public static void media(ShadowMediaPlayer.MediaInfo info) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA), info);
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets playback time pass. */
    public static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public void awaitSent(String event) {
        await(() -> server.count(TRACK + event) > 0);
    }
}
