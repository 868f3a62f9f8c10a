/*
 * Tests the Aplus video banner adapter by setting recording listeners and passing key-value
 * extras, as the ad SDK would. The one test first expects two loads to fail, one without s and one
 * asking for wifi while wifi is off. It then starts a filled load, has a second load refused
 * inside the one-second window, and follows the player through loaded, a click and the end of
 * playback. Along the way it checks that the request carries the given p, m and s values, that res
 * sets the video width, and that music volume is muted during the ad and restored after.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import ads.banner.VideoAdTestBase;
import ads.tracking.AdIdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MoPub is a stand-in: the test does MoPub's part, making the custom event and calling load. */
@RunWith(RobolectricTestRunner.class)
public class MopubAplusVideoBannerAdapterTest extends VideoAdTestBase {
    /**
     * One log for the whole test, cleared once after the failure checks so later assertions start
     * fresh.
     */
    public final StringBuilder events = new StringBuilder();

    public MopubAplusVideoBannerAdapter load(String... extras) throws Exception {
        MopubAplusVideoBannerAdapter adapter = new MopubAplusVideoBannerAdapter();
        adapter.mLoadListener = new AdLifecycleListener.LoadListener() {
            @Override
            public void onAdLoaded() {
                events.append("loaded;");
            }

            @Override
            public void onAdLoadFailed(MoPubErrorCode errorCode) {
                events.append(errorCode).append(';');
            }
        };
        adapter.mInteractionListener = new AdLifecycleListener.InteractionListener() {
            public void onAdShown() {}

            public void onAdImpression() {}

            public void onAdClicked() {
                events.append("clicked;");
            }

            public void onAdDismissed() {}
        };
        AdData adData = new AdData();
        // Arguments are read as key, value pairs, so an even count is needed.
        for (int i = 0; i < extras.length; i += 2) {
            adData.extras.put(extras[i], extras[i + 1]);
        }
        adapter.load(activity, adData);
        return adapter;
    }

    @Test
    public void loadsThePlayerAndReportsLoadedClickedOrFailed() throws Exception {
        // Static state is reset first: the timestamp so the first load is not refused, and the
        // tracking parameters so the videoWidth check reads this test's value.
        MopubAplusVideoBannerAdapter.last_banner_request = 0;
        AdIdManager.getInstance().requestParams = null;
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume 5 is the level the ad must put back after muting it to 0.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // without s, or on wifi=1 off wifi: no fill
        load("p", "100", "m", "200");
        ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // wifi set to 1 asks for wifi only; with wifi turned off just above, this load fails as
        // well.
        load("p", "100", "m", "200", "s", "300", "wifi", "1");
        assertEquals("NETWORK_NO_FILL;NETWORK_NO_FILL;", events.toString());
        events.setLength(0);

        MopubAplusVideoBannerAdapter adapter = load("p", "mpPub", "m", "mpMed", "s", "mpSec", "res", "800");
        // a second load within a second is refused
        load("p", "100", "m", "200", "s", "300");
        await(() -> events.indexOf("loaded") >= 0);
        assertEquals("NO_FILL;loaded;", events.toString());
        assertSame(adapter.m_adView, adapter.getAdView());
        // The request must hold this adapter's publisher, media and section, not those of the
        // refused load.
        assertRequestCarries("ssp.adnetwork.example/ssp", "mpPub", "mpMed", "mpSec");
        assertEquals("800", AdIdManager.getInstance().requestParams.videoWidth);
        // While the ad is loaded, music volume is expected at 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Clicking the player reports clicked once through the interaction listener.
        adapter.m_adView.adPlayer.performClick();
        assertEquals("NO_FILL;loaded;clicked;", events.toString());

        // the music volume comes back when the ad ends
        play(4500);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Invalidation drops the adapter's reference to its view.
        adapter.onInvalidate();
        assertEquals(null, adapter.m_adView);
    }
}
