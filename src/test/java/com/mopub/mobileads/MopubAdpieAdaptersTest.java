/*
 * Tests the AdPie banner, video banner and interstitial adapters for MoPub. All of them read mId
 * and sId or sId1 from AdData. The banner adapters keep static throttle state: a load within a
 * second of the previous one is refused with NETWORK_NO_FILL, and a view counter picks which slot
 * is used. Events reach the log through listen, and take returns what has been logged so far.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.media.AudioManager;

import com.gomfactory.adpie.sdk.AdPieSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MopubAdpieAdaptersTest extends MopubTestBase {
    /**
     * Two slot ids, so alternating banner loads can be told apart by the slot they use.
     */
    static final AdData EXTRAS = adData("mId", "media-1", "sId", "slot-a", "sId1", "slot-b");

    /**
     * These statics persist between tests, so each test starts with no recent request and the slot
     * counter at zero.
     */
    @Before
    public void resetThrottles() {
        MopubAdpieBannerAdapter.last_banner_request = 0;
        MopubAdpieBannerAdapter.viewCount = 0;
        MopubAdpieVideoBannerAdapter.last_banner_request = 0;
    }

    @Test
    public void adpieBannerLoadsAlternatingSlotsAndMapsErrors() throws Exception {
        MopubAdpieBannerAdapter first = listen(new MopubAdpieBannerAdapter());
        first.load(activity, EXTRAS);
        assertEquals("slot-a", first.adView.slotId);
        // The media id is handed to the AdPie SDK singleton during load.
        assertEquals("media-1", AdPieSDK.getInstance().mediaId);
        first.adView.fill();
        first.adView.listener.onAdClicked();
        idle();
        assertSame(first.adView, first.getAdView());
        assertEquals("loaded;clicked;", take());

        // a second load within a second is refused before AdPie is asked
        MopubAdpieBannerAdapter refused = listen(new MopubAdpieBannerAdapter());
        refused.load(activity, EXTRAS);
        assertNull(refused.adView);
        assertEquals("NETWORK_NO_FILL;", take());

        // the next accepted load takes the other slot; AdPie answers no fill (100)
        MopubAdpieBannerAdapter second = listen(new MopubAdpieBannerAdapter());
        // Clearing the timestamp lets this load past the throttle; the view counter is kept, so it
        // takes slot-b.
        MopubAdpieBannerAdapter.last_banner_request = 0;
        second.load(activity, EXTRAS);
        assertEquals("slot-b", second.adView.slotId);
        idle();
        // Error codes map as follows: 104 to SERVER_ERROR, 105 to INTERNAL_ERROR, 110 to
        // NETWORK_TIMEOUT, and 101 and 300 to UNSPECIFIED; the leading NETWORK_NO_FILL in the log
        // comes from the no fill during idle.
        for (int error : new int[] {104, 105, 110, 101, 300}) {
            second.adView.listener.onAdFailedToLoad(error);
        }
        assertEquals("NETWORK_NO_FILL;SERVER_ERROR;INTERNAL_ERROR;NETWORK_TIMEOUT;UNSPECIFIED;UNSPECIFIED;", take());

        // Invalidating drops the ad view.
        second.onInvalidate();
        assertNull(second.adView);
    }

    @Test
    public void adpieVideoBannerMutesMusicWhilePlaying() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        MopubAdpieVideoBannerAdapter adapter = listen(new MopubAdpieVideoBannerAdapter());
        adapter.load(activity, EXTRAS);
        assertEquals("slot-a", adapter.prerollVideoAd.slotId);

        adapter.prerollVideoAd.fill();
        assertSame(adapter.m_adView, adapter.getAdView());
        // Filling mutes the music stream at once; once the looper has run, the volume is back to
        // the 7 set before the load.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        idle();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("loaded;", take());

        // no fill restores the load-time volume; a load within a second is refused with NO_FILL
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        MopubAdpieVideoBannerAdapter.last_banner_request = 0;
        listen(new MopubAdpieVideoBannerAdapter()).load(activity, EXTRAS);
        listen(new MopubAdpieVideoBannerAdapter()).load(activity, EXTRAS);
        // The volume is changed after the load, and the no fill still restores 5, so the value
        // saved at load time is what comes back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        idle();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("NO_FILL;NETWORK_NO_FILL;", take());
    }

    @Test
    public void adpieInterstitialLoadsAndShows() throws Exception {
        MopubAdpieInterstitialAdapter adapter = listen(new MopubAdpieInterstitialAdapter());
        adapter.load(activity, EXTRAS);
        adapter.interstitialAd.fill();
        adapter.show();
        adapter.interstitialAd.listener.onAdClicked();
        adapter.interstitialAd.listener.onAdDismissed();
        // show logs shown and impression together, as the MoPub interstitial listener does.
        assertEquals("loaded;shown;impression;clicked;dismissed;", take());

        // shown again only once loaded again; without sId the load fails
        adapter.show();
        // Without sId this load fails with NETWORK_NO_FILL, and the repeated show above adds
        // nothing to the log.
        adapter.load(activity, adData("mId", "media-1"));
        assertEquals("NETWORK_NO_FILL;", take());
    }
}
