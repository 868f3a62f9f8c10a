/*
 * Each message starts a raw POST to String.valueOf(msg.obj) on AsyncTask's thread pool, with the
 * player's progressDialog and requestListener attached. The new RequestTask replaces the player's
 * requestTask. A null obj becomes the string "null".
 */
package ads.banner;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import ads.task.RequestTask;
import app.vast.request.PostRequestRaw;

public class VideoRequestHandler extends Handler {
    public final VideoAdPlayer videoPlayer;

    public VideoRequestHandler(VideoAdPlayer player) {
        this.videoPlayer = player;
    }

    public void dispatchMessage(Message msg) {
        videoPlayer.requestTask = new RequestTask(videoPlayer.getContext(), new Handler(), false, false);
        videoPlayer.requestTask.dialog = videoPlayer.progressDialog;
        PostRequestRaw req = new PostRequestRaw(videoPlayer.getContext(), String.valueOf(msg.obj), null);
        req.listener = videoPlayer.requestListener;
        videoPlayer.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
        super.dispatchMessage(msg);
    }
}
