package ads.banner;

import android.content.Context;
import android.os.Message;

import app.ad.data.PdAd;
import app.vast.request.Request;
import app.vast.request.RequestListener;

/**
 * Records a successful click request on the ad.
 */
public class PostResultListener implements RequestListener {

    public final BannerView adView;
    public final PdAd adData;
    public final String value;

    public PostResultListener(BannerView view, PdAd data, String val) {
        adView = view;
        adData = data;
        value = val;
    }

    @Override
    public void onStart(Context ctx, Request req, Message msg) {
        String click = adData.sspClick;
    }

    @Override
    public void onComplete(Context ctx, Request.ResultCode resultCode, Request req, Message msg) {
        if (resultCode != Request.ResultCode.NETWORK_SUCCESS) {
            String click = adData.sspClick;
        } else {
            String click = adData.sspClick;
            // Only a successful request marks the click as sent and stores value, when the URL has
            // one, as the last click key; a failure changes nothing.
            adData.chkSspClick = "1";
            if (value != null) {
                BannerView.lastClickKey = value;
            }
        }
    }
}
