/*
 * Shared setup for the video ad tests: a running server rule, an activity with network
 * permissions, a fixed advertising id and a 4 s media file registered for the media URL. Time
 * moves in two ways. await runs the main looper in 20 ms real-time steps until a condition holds,
 * for answers produced on background threads. play advances the looper's clock for playback-driven
 * events. assertRequestCarries decrypts a logged request's m_i parameter to check what the request
 * sent.
 */
package ads.banner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import adserver.AdServer;
import ads.core.RequestThrottle;
import ads.tracking.AdIdManager;

import com.google.android.gms.ads.identifier.AdIdService;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Video ads against the ad-server stand-in; the device's player plays the 4 s media file. */
public abstract class VideoAdTestBase {
    public static final String MEDIA = "https://video.adserver.example/media/ad.mp4";
    /**
     * Prefix of the tracking URLs; awaitSent appends an event name and counts the matching
     * requests.
     */
    public static final String TRACK = "video.adserver.example/track/";
    public static final String AD_ID = "ad-id-7";

    @Rule public final AdServer server = new AdServer();
    public Activity activity;

    @Before
    public void setUpDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        AdIdService.install(AD_ID, false);
        // The static AdIdManager instance is reset so the id installed above is read again instead
        // of one cached by an earlier test.
        AdIdManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 4000 ms duration with no preparation delay.
        media(new ShadowMediaPlayer.MediaInfo(4000, 0));
        // statics outlive a test: the throttle's reset may have been dropped with an old looper
        RequestThrottle.enabled = true;
    }

    public static void media(ShadowMediaPlayer.MediaInfo info) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA), info);
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void await(BooleanSupplier condition) {
        // Deadline of 15 s in nanoseconds; each pass idles the looper, then sleeps 20 ms so other
        // threads can post results.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption turns into a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets playback time pass. */
    public static void play(long millis) {
        // idleFor moves the looper clock without waiting in real time, so timers and playback
        // position advance by millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The request to endpoint carries the caller's publisher, media and section and the device's ad
     * id; its query is read back with the key that AdUrlBuilder encodes it with.
     */
    public void assertRequestCarries(String endpoint, String publisher, String media, String section) throws Exception {
        String request;
        // The list is read under its own lock because other threads may be adding to it.
        synchronized (server.requests) {
            // Uses the first request to endpoint that carries m_i; get() throws if there is none.
            request = server.requests.stream().filter(r -> r.contains(endpoint + "/?m_i=")).findFirst().get();
        }
        // The regex keeps only the m_i value, which is URL-decoded here, then Base64-decoded and
        // decrypted with AES-CBC.
        String encoded = URLDecoder.decode(request.replaceAll(".*[?&]m_i=([^&]*).*", "$1"), "UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Arrays.copyOf pads with zeros or truncates, giving a 32-byte key and a 16-byte IV.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("AES_KEY_PLACEHOLDER".getBytes("UTF-8"), 32), "AES"),
                new IvParameterSpec(Arrays.copyOf("AES_IV_PLACEHOLDER".getBytes("UTF-8"), 16)));
        String query = new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), "UTF-8");
        // The ad id comes first in the decrypted query.
        assertTrue(query, query.startsWith("d_adid=" + AD_ID + "&"));
        assertTrue(query, query.contains("&a_publisher=" + publisher + "&a_media=" + media + "&a_section=" + section + "&"));
    }

    public void awaitSent(String event) {
        // The count also matches requests that carry a query after the event name.
        await(() -> server.count(TRACK + event) > 0);
    }
}
