/*
 * Receives the outcome of a banner impression request: onStart does nothing, and onComplete reads
 * adData.impressionApi into a local in both branches, so no result code changes the view, the ad
 * data or any other state.
 */
package ads.banner;

import android.content.Context;
import android.os.Message;

import app.ad.data.BannerAd;
import app.vast.request.Request;
import app.vast.request.RequestListener;

public class ResultLogger implements RequestListener {

    public final BannerView adView;
    public final BannerAd adData;

    public ResultLogger(BannerView view, BannerAd data) {
        adView = view;
        adData = data;
    }

    @Override
    public void onStart(Context ctx, Request req, Message msg) {
        // no-op
    }

    @Override
    public void onComplete(Context ctx, Request.ResultCode resultCode, Request req, Message msg) {
        if (resultCode == Request.ResultCode.NETWORK_SUCCESS) {
            String api = adData.impressionApi;
        } else {
            String api = adData.impressionApi;
        }
    }
}
