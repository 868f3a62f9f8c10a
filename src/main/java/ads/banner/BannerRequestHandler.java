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
     * Each message starts a new POST to msg.obj on the pool. The result goes to requestCallback,
     * and the new task replaces the previous adLoader.
     */
    public void dispatchMessage(Message msg) {
        adView.adLoader = new RequestTask(adView.getContext(), new Handler(), false, false);
        adView.adLoader.dialog = adView.emptyDownloadListener;
        PostRequest request = new PostRequest(adView.getContext(), String.valueOf(msg.obj), null);
        request.listener = adView.requestCallback;
        adView.adLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        super.dispatchMessage(msg);
    }
}
