/*
 * Turns every dispatched message into a POST request: msg.obj, converted with String.valueOf, is
 * the URL, and the player's requestListener gets the result. The request runs on the shared
 * thread-pool executor with the player's progress dialog.
 */
package ads.banner;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import ads.task.RequestTask;
import app.vast.request.PostRequestPlain;
import app.vast.request.Request;

public class AdRequestHandler extends Handler {

    public final VideoAdPlayer adView;

    public AdRequestHandler(VideoAdPlayer view) {
        adView = view;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Each message replaces requestTask, so the field refers only to the latest request while
        // older ones keep running.
        adView.requestTask = new RequestTask(adView.getContext(), new Handler(), false, false);
        adView.requestTask.dialog = adView.progressDialog;
        Request req = new PostRequestPlain(adView.getContext(), String.valueOf(msg.obj), null);
        req.listener = adView.requestListener;
        adView.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
        super.dispatchMessage(msg);
    }
}
