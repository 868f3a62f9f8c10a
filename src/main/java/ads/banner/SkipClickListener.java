/*
 * Handles taps on the video skip control. A throttled task is queued only when the player is both
 * skippable and skipReady. The task first publishes a "skipped" event on the tracker's measurement
 * session when media events exist. It then stops playback, seeks to skipOffset, sets state 2 and
 * finishes playback, in that order. A failure while publishing goes to the tracker's sendError and
 * does not stop the skip.
 */
package ads.banner;

import android.view.View;

import java.util.concurrent.Callable;

import ads.core.RequestThrottle;
import app.cylalix.tracker.OmAdTracker;

public class SkipClickListener implements View.OnClickListener {
    public final VideoAdPlayer videoPlayer;

    public SkipClickListener(VideoAdPlayer player) {
        this.videoPlayer = player;
    }

    @Override
    public void onClick(View v) {
        VideoAdPlayer player = videoPlayer;
        // Taps made before skipReady, or on a non-skippable ad, are ignored and no task is queued.
        if (player.skippable && player.skipReady) {
            RequestThrottle.runThrottled(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    VideoAdPlayer p = videoPlayer;
                    OmAdTracker tracker = p.tracker;
                    if (tracker != null) {
                        f.d.a.a.a.d.n.MediaEvents events = tracker.mediaEvents;
                        if (events != null) {
                            // report the skip to the measurement session
                            try {
                                // This check throws unless the ad session has started and not yet
                                // finished, and the catch turns that into a tracker error.
                                f.d.a.a.a.i.Preconditions.checkStartedAndNotFinished(events.adSession);
                                f.d.a.a.a.k.AdSessionStatePublisher sessionInfo = events.adSession.publisher;
                                f.d.a.a.a.e.OmidBridge.INSTANCE.publishEvent(sessionInfo.getWebView(), "skipped", null);
                            } catch (Exception e2) {
                                tracker.sendError(f.d.a.a.a.d.ErrorType.GENERIC, e2.getMessage());
                            }
                        }
                    }
                    p.stopPlayback();
                    p.skipTo(p.skipOffset);
                    p.setState(2);
                    p.finishPlayback();
                    return Boolean.TRUE;
                }
            });
        }
    }
}
