/*
 * When a media player finishes, passes the stored Video to the static Video.b; the player argument
 * is not used.
 */
package app.pen.video;

import android.media.MediaPlayer;

import com.samsung.android.sdk.pen.objectruntime.preload.Video;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Video video;

    public VideoCompletionListener(Video video) {
        this.video = video;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Video.b(this.video);
    }

}
