/*
 * Touch handler that toggles playback through calls on the Video's i member at each finger press.
 */
package app.pen.video;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.objectruntime.preload.Video;

public class VideoTouchListener implements View.OnTouchListener {
    public final Video video;

    public VideoTouchListener(Video video) {
        this.video = video;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each press pauses, or starts when pausing is not allowed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Pause happens only when playing and pausable; any other press calls start, even
            // during playback.
            if (this.video.i.isPlaying() && this.video.i.canPause()) {
                this.video.i.pause();
            } else {
                this.video.i.start();
                // Music-stream audio focus is requested only on the start path, once per such
                // press.
                this.video.p.requestAudioFocus(this.video.q, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
        // Returning true for every action consumes the touch, so later move and up events keep
        // coming to this listener.
        return true;
    }
}
