/*
 * Turns each message into an asynchronous POST. It builds a fresh RequestTask that reports
 * progress through the view's listener, and it sends a PostRequestEmpty to the URL carried in
 * msg.obj. The anonymous listener then hands a successful PD ad to handlePdAd, reports -700, or
 * reloads the banner. dispatchMessage returns at once, so the outcome arrives only later, in
 * onComplete.
 */
package ads.banner;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import ads.task.RequestTask;
import app.ad.data.PdAd;
import app.vast.request.PostRequestEmpty;
import app.vast.request.Request;
import app.vast.request.RequestListener;

/**
 * Each message POSTs to the URL in msg.obj and routes the parsed result.
 */
public class PdAdRequestHandler extends Handler {
    public final BannerView adView;

    public PdAdRequestHandler(BannerView view) {
        this.adView = view;
    }

    public void dispatchMessage(Message msg) {
        // A new RequestTask is made per message and replaces the previous requestTask reference.
        adView.requestTask = new RequestTask(adView.getContext(), new Handler(), true, false);
        adView.requestTask.dialog = adView.progressListener;
        // String.valueOf turns a null obj into the text "null", which is then used as the URL.
        PostRequestEmpty request = new PostRequestEmpty(adView.getContext(), String.valueOf(msg.obj), null);
        request.listener = new RequestListener() {
            @Override
            public void onStart(Context ctx, Request req, Message msg) {
            }

            @Override
            public void onComplete(Context ctx, Request.ResultCode resultCode, Request req, Message msg) {
                // errorCode "0" loads the returned item. Otherwise, and on any network failure,
                // "5" on the view's adverInfoBean reports -700 and anything else reloads.
                if (resultCode == Request.ResultCode.NETWORK_SUCCESS) {
                    // The result is cast to PdAd on success, so any other result type throws here.
                    PdAd ad = (PdAd) req.result;
                    if (ad.errorCode.equalsIgnoreCase("0")) {
                        BannerView.handlePdAd(adView, ad);
                    } else if (adView.adverInfoBean.errorCode.equalsIgnoreCase("5")) {
                        adView.notifyFailure(-700);
                    } else {
                        BannerView.loadAd(adView);
                    }
                } else if (adView.adverInfoBean.errorCode.equalsIgnoreCase("5")) {
                    adView.notifyFailure(-700);
                } else {
                    BannerView.loadAd(adView);
                }
            }
        };
        // The request runs on the shared pool, so this returns before it completes.
        adView.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        super.dispatchMessage(msg);
    }
}
