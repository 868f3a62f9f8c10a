package ads.banner;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import ads.task.RequestTask;
import app.vast.request.PostRequest;

public class BannerRequestHandler extends Handler {
    public final BannerView adView;

    public BannerRequestHandler(BannerView view) {
        this.adView = view;
    }

    /**
     * Each message starts a new POST to msg.obj on the pool. The result goes to adResponseListener,
     * and the new task replaces the previous requestTask.
     */
    public void dispatchMessage(Message msg) {
        adView.requestTask = new RequestTask(adView.getContext(), new Handler(), false, false);
        adView.requestTask.dialog = adView.progressListener;
        PostRequest request = new PostRequest(adView.getContext(), String.valueOf(msg.obj), null);
        request.listener = adView.adResponseListener;
        adView.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        super.dispatchMessage(msg);
    }
}
