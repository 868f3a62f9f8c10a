/*
 * Each message, whatever it holds, reports code -200 for the player through
 * VideoAdPlayer.sendError and then continues normal dispatch.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

public class VideoErrorHandler extends Handler {
    public final VideoAdPlayer videoPlayer;

    public VideoErrorHandler(VideoAdPlayer player) {
        this.videoPlayer = player;
    }

    public void dispatchMessage(Message msg) {
        VideoAdPlayer.sendError(videoPlayer, -200);
        super.dispatchMessage(msg);
    }
}
