/*
 * Runs when the tracker's session starts and reports the ad to the tracker in two stages. First it
 * builds VAST properties from the tracker's started flag, volume, paused flag and position, and
 * reports the load. Then, on a fresh read of the player's tracker, it sets the NORMAL player
 * state, reports the device volume through the media events and signals the impression. Each stage
 * catches its own exceptions, so a failed load report never blocks the later steps. When the
 * player has no tracker, nothing is sent at all.
 */
package ads.banner;

import app.cylalix.tracker.OmAdTracker;
import app.cylalix.tracker.VideoTracker;

/**
 * On session start, sends player properties, then the normal state, the volume and the start event
 * to the tracker.
 */
public class VideoSessionListener implements OmAdTracker.SessionListener {
    /**
     * The player whose tracker is read on every session start; the listener keeps no other state
     * between calls.
     */
    public final VideoAdPlayer videoPlayer;

    public VideoSessionListener(VideoAdPlayer player) {
        this.videoPlayer = player;
    }

    public void onSessionStarted(int result) {
        // A null tracker means no ad is being tracked, and the whole method does nothing.
        VideoTracker tracker = videoPlayer.tracker;
        if (tracker != null) {
            f.d.a.a.a.d.n.Position position = tracker.adPosition;
            if (position != f.d.a.a.a.d.n.Position.MIDROLL &&
                    position != f.d.a.a.a.d.n.Position.POSTROLL) {
                f.d.a.a.a.d.n.Position type = f.d.a.a.a.d.n.Position.PREROLL;
            }
            try {
                f.d.a.a.a.d.n.VastProperties props;
                // Only with adStarted is the tracker's volume passed; otherwise the volume slot is
                // null. Any failure here is swallowed so the steps below still run.
                if (tracker.adStarted) {
                    float vol = tracker.volume;
                    boolean muted = tracker.adPaused;
                    f.d.a.a.a.d.n.Position pos = tracker.adPosition;
                    f.d.a.a.a.i.Preconditions.checkNotNull(pos, "Position is null");
                    props = new f.d.a.a.a.d.n.VastProperties(true, vol, muted, pos);
                } else {
                    boolean muted = tracker.adPaused;
                    f.d.a.a.a.d.n.Position pos = tracker.adPosition;
                    f.d.a.a.a.i.Preconditions.checkNotNull(pos, "Position is null");
                    props = new f.d.a.a.a.d.n.VastProperties(false, null, muted, pos);
                }
                tracker.adEvents.loaded(props);
            } catch (Exception ignored) {
            }
            // The tracker is read again instead of reusing tracker, so this stage acts on whatever
            // the player holds after the load report.
            VideoTracker tracker2 = videoPlayer.tracker;
            if (tracker2 != null) {
                f.d.a.a.a.d.n.PlayerState playerState = f.d.a.a.a.d.n.PlayerState.NORMAL;
                // -1.0 is the volume sent if reading the device volume fails.
                float volume = -1.0F;
                f.d.a.a.a.d.ErrorType errorType = f.d.a.a.a.d.ErrorType.GENERIC;
                // Without adEvents, neither the state, the volume nor the impression is sent,
                // since the impression call below goes through adEvents.
                if (tracker2.adEvents != null) {
                    try {
                        tracker2.setPlayerState(playerState);
                        f.d.a.a.a.d.n.MediaEvents media = tracker2.mediaEvents;
                        // Without mediaEvents the volume step is skipped, but the impression is
                        // still signalled.
                        if (media != null) {
                            try {
                                volume = tracker2.getVolume(tracker2.context);
                            } catch (Exception ignored) {
                            }
                            try {
                                // A failed volume report is forwarded as GENERIC and does not stop
                                // the start event below.
                                media.volumeChange(volume);
                            } catch (Exception e2) {
                                tracker2.sendError(errorType, e2.getMessage());
                            }
                        }
                        tracker2.adEvents.impressionOccurred();
                    } catch (Exception e3) {
                        // Errors from the state or start step are forwarded, never thrown out of
                        // the listener.
                        tracker2.sendError(errorType, e3.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Nothing is sent or released when the session ends.
     */
    public void onSessionEnded(int result) {
    }
}
