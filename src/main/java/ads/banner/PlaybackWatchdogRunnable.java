/*
 * Ends playback with state -900 only when a media player exists, is not playing, and has buffered
 * less than 100 percent. A null player, one that is playing, or one that is fully buffered leaves
 * everything unchanged.
 */
package ads.banner;

import android.media.MediaPlayer;

public class PlaybackWatchdogRunnable implements Runnable {
    public final VideoAdPlayer videoPlayer;

    public PlaybackWatchdogRunnable(VideoAdPlayer player) {
        this.videoPlayer = player;
    }

    public void run() {
        MediaPlayer mediaPlayer = videoPlayer.mediaPlayer;
        if (!(mediaPlayer == null || mediaPlayer.isPlaying() || videoPlayer.bufferPercent == 100)) {
            videoPlayer.setState(-900);
            videoPlayer.finishPlayback();
        }
    }
}
