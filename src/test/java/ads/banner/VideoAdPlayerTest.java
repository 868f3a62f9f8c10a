/*
 * Exercises VideoAdPlayer loading, playback, tracking, controls, errors and measurement under
 * Robolectric, with playback time driven by the main looper's clock. Before each test a fresh
 * player gets publisher, media and section ids and two listeners: result codes collect in `codes`
 * and MediaPlayer errors in `errors` as "what/extra". loadAndPlay sets the video mode (0 for a
 * JSON ad from the SSP endpoint, 1 for a VAST XML ad) and waits for code 0. play then advances
 * playback so that offset-driven trackers and buttons can be checked against the server's request
 * counts.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;

import ads.callback.PlayerDurationListener;
import app.ad.data.MovieAd;
import app.ad.data.NtMovie;
import app.cylalix.tracker.NativeDisplayTracker;
import app.cylalix.tracker.VideoTracker;
import app.vast.request.Request;

import f.d.a.a.a.d.AdSessionImpl;
import f.d.a.a.a.e.OmidBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoAdPlayerTest extends VideoAdTestBase {
    /**
     * Codes in arrival order; tests compare its text, for example "[0, 3, 2]" for loaded, clicked
     * and skipped.
     */
    public final List<Integer> codes = new ArrayList<Integer>();
    public final List<String> errors = new ArrayList<String>();
    public VideoAdPlayer player;

    @Before
    public void makePlayer() {
        player = player();
    }

    /**
     * Sets the player as the activity's content view so it is attached and laid out. Tests that
     * change the media setup call this again and replace the field.
     */
    public VideoAdPlayer player() {
        VideoAdPlayer p = new VideoAdPlayer(activity);
        p.publisher = "100";
        p.media = "200";
        p.section = "300";
        p.setAdVideoPlayerListner(new PlayerDurationListener() {
            @Override
            public void onAdPlayerDurationReceive(View view, int position) {}

            @Override
            public void onAdPlayerReceive(View view, int code) {
                codes.add(code);
            }
        });
        p.setAdVideoPlayerErrorListner((mp, what, extra) -> errors.add(what + "/" + extra));
        activity.setContentView(p);
        return p;
    }

    public void loadAndPlay(int mode) {
        player.setVideoMode(mode);
        player.loadAd();
        // Code 0 arrives once the ad has loaded and playback has started.
        await(() -> codes.contains(0));
    }

    @Test
    public void playsJsonVastAdAndReportsLoaded() throws Exception {
        loadAndPlay(0);
        assertEquals(1, server.count("ssp.adnetwork.example/ssp/?m_i="));
        assertRequestCarries("ssp.adnetwork.example/ssp", "100", "200", "300");
        assertEquals("v1", player.movieAd.movieId);
        assertEquals(MEDIA, player.movieAd.mediaFileSrc);
        assertTrue(player.mediaPlayer.isPlaying());
        // 4000 ms matches the 4 s media registered in the base class.
        assertEquals(4000, player.duration);
        assertEquals("[0]", codes.toString());
    }

    @Test
    public void playsVastXmlAdAndReportsLoaded() throws Exception {
        loadAndPlay(1);
        assertEquals(1, server.count("video.adserver.example/movie.req/?m_i="));
        assertRequestCarries("video.adserver.example/movie.req", "100", "200", "300");
        assertEquals("x1", player.movieAd.movieId);
        assertEquals(MEDIA, player.movieAd.mediaFileSrc);
        // The VAST XML ad declares six tracking entries.
        assertEquals(6, player.movieAd.trackingCount());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("[0]", codes.toString());
    }

    /** Tracking i of the JSON ad: start, firstQuartile, midpoint, thirdQuartile, progress at 3.5 s, complete, skip. */
    public boolean sent(int i) {
        return player.movieAd.getTracking(i).isSend;
    }

    @Test
    public void sendsTrackingEventsAtTheirOffsets() {
        loadAndPlay(0);
        awaitSent("impression");
        awaitSent("start");
        // the player looks at the position every 250 ms
        play(1300);
        // After 1.3 s the first quartile (1 s of the 4 s video) is sent but the midpoint (2 s) is
        // not. Each later step crosses one more offset: 2.3 s the midpoint, 3.3 s the third
        // quartile and 3.8 s the progress at 3.5 s.
        assertTrue(sent(1));
        assertFalse(sent(2));
        play(1000);
        assertTrue(sent(2));
        assertFalse(sent(3));
        play(1000);
        assertTrue(sent(3));
        assertFalse(sent(4));
        play(500);
        assertTrue(sent(4));
        assertFalse(sent(5));
        // Playing past 4 s ends the video, reported as code 1.
        play(700);
        assertEquals("[0, 1]", codes.toString());
        // Sending is asynchronous, so each event is also awaited on the server.
        for (String event : new String[] {"firstQuartile", "midpoint", "thirdQuartile", "progress", "complete"}) {
            awaitSent(event);
        }
        // An ad that plays to the end never sends skip.
        assertFalse(sent(6));
        assertEquals(0, server.count(TRACK + "skip"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void skipsAfterOffsetTogglesSoundAndOpensClickThrough() {
        loadAndPlay(0);
        // sound: starts muted, the toggle unmutes and mutes again; its 35 px icons are scaled to 320 dpi
        await(() -> player.soundToggle != null);
        // 35 px icons at 320 dpi scale by 320/160 = 2, giving 70 px.
        assertEquals(70, ((BitmapDrawable) player.drawableOn).getBitmap().getWidth());
        ShadowMediaPlayer shadow = shadowOf(player.mediaPlayer);
        // muted is static, so its state carries across players; here it starts true with volume 0.
        assertTrue(VideoAdPlayer.muted);
        assertEquals(0f, shadow.getLeftVolume(), 0f);
        player.soundToggle.performClick();
        assertFalse(VideoAdPlayer.muted);
        // Unmuting sets the volume to 1 and muting sets it back to 0; one channel is checked each
        // time.
        assertEquals(1f, shadow.getRightVolume(), 0f);
        player.soundToggle.performClick();
        assertTrue(VideoAdPlayer.muted);
        assertEquals(0f, shadow.getLeftVolume(), 0f);

        // click: click tracking, the click-through in a browser, 3
        player.adPlayer.performClick();
        // Idling runs the posted click handling before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://landing.example/video", browser.getDataString());
        assertEquals("[0, 3]", codes.toString());
        awaitSent("click");

        // skip: ignored before the 2 s offset, then ends the ad with 2
        play(1300);
        // With 0.7 s of the 2 s offset left, the button is visible and reads 1, and a click leaves
        // playback running.
        assertEquals(View.VISIBLE, player.skipButton.getVisibility());
        assertEquals("1", player.skipButton.getText().toString());
        player.skipButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        play(1000);
        // At 2.3 s the label has changed to SKIP.
        assertEquals("SKIP", player.skipButton.getText().toString());
        player.skipButton.performClick();
        assertEquals("[0, 3, 2]", codes.toString());
        awaitSent("skip");
    }

    @Test
    public void errorsReachTheListenerAsTheirCodes() {
        // an ad without a media file
        Request request = new Request();
        NtMovie vast = new NtMovie();
        vast.movies.add(new MovieAd());
        request.result = vast;
        // The request listener is called directly with a successful result whose only movie has no
        // media file, which reports -700 without any network call.
        player.requestListener.onComplete(activity, Request.ResultCode.NETWORK_SUCCESS, request, null);
        assertEquals("[-700]", codes.toString());

        // a player error
        codes.clear();
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(4000, 0);
        // An error at 1 s reaches the error listener as 1/-1004 (MEDIA_ERROR_UNKNOWN and
        // MEDIA_ERROR_IO), while `codes` keeps only the load's 0, so player errors do not reach
        // the code listener.
        failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        media(failing);
        // The media is re-registered before the new player is built, so its load uses the failing
        // media.
        player = player();
        loadAndPlay(0);
        play(1100);
        assertEquals("[1/-1004]", errors.toString());
        assertEquals("[0]", codes.toString());

        // the watchdog: playback not started after 5 s
        codes.clear();
        // A 60 s preparation delay keeps playback from starting, so after 5.1 s the watchdog
        // reports -900.
        media(new ShadowMediaPlayer.MediaInfo(4000, 60000));
        player = player();
        player.loadAd();
        await(() -> player.mediaPlayer != null);
        play(5100);
        assertEquals("[-900]", codes.toString());

        // a failed request
        codes.clear();
        // With the server stopped, the VAST XML request fails and reports -200.
        server.stop();
        player = player();
        player.setVideoMode(1);
        player.loadAd();
        await(() -> !codes.isEmpty());
        assertEquals("[-200]", codes.toString());
    }

    @Test
    public void measuresTheVideoWithItsVerificationScripts() {
        loadAndPlay(0);
        VideoTracker tracker = player.tracker;
        assertNotNull(tracker);
        // The measurement script is fetched exactly once.
        assertEquals(1, server.count("cdn.example/sdk/Test/omjs/cylalix-v1.js"));
        // adSession is cast to AdSessionImpl to read its context and state.
        AdSessionImpl session = (AdSessionImpl) tracker.adSession;
        assertEquals("https://verification.example/verify.js", session.adSessionContext.verificationScriptResources.get(0).resourceUrl.toString());
        assertTrue(session.started);
        // the session listener: loaded with the video properties, state, volume, impression
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, tracker.adEvents.loaded);
        assertEquals(1, tracker.adEvents.impressions);
        assertEquals("[start, volumeChange]", tracker.mediaEvents.sent.toString());
        // the skip is reported to the session before it ends
        OmidBridge.INSTANCE.published.clear();
        // 2.5 s passes the 2 s skip offset, so the click ends the ad.
        play(2500);
        player.skipButton.performClick();
        assertEquals("[0, 2]", codes.toString());
        assertTrue(OmidBridge.INSTANCE.published.contains("skipped"));
        // Skipping finishes the session and clears the tracker's started flag.
        assertTrue(session.finished);
        assertFalse(tracker.sessionStarted);
    }

    @Test
    public void trackersWithoutVerificationScriptsAttachWithoutMeasuring() {
        // Without verification scripts, attachView leaves mediaEvents and adEvents null, so
        // nothing is measured.
        VideoTracker video = new VideoTracker(activity);
        video.attachView(player);
        assertNull(video.mediaEvents);
        NativeDisplayTracker display = new NativeDisplayTracker(activity);
        display.attachView(player);
        assertNull(display.adEvents);
    }
}
