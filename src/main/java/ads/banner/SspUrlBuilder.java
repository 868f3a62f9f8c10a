package ads.banner;

import android.os.Handler;
import android.os.Message;

import ad.request.AdUrlBuilder;
import ad.request.OptBridge;

/**
 * Builds the video ad request URL and hands it to successHandler as msg.obj.
 */
public class SspUrlBuilder implements Runnable {

    public final VideoAdPlayer adView;
    public final Handler successHandler;
    public final Handler errorHandler;

    public SspUrlBuilder(VideoAdPlayer view, Handler success, Handler error) {
        adView = view;
        successHandler = success;
        errorHandler = error;
    }

    @Override
    public void run() {
        try {
            Message msg = new Message();
            OptBridge.getInstance();

            String urlBuilder = new StringBuilder()
                    .append("https://ssp.adnetwork.example/ssp")
                    .append(new AdUrlBuilder(adView.context).buildVideoUrl(
                            adView.account,
                            adView.publisher,
                            adView.media,
                            adView.mail,
                            adView.sspImpUrl,
                            adView.dspImpUrl,
                            adView.storeUrl,
                            adView.landingUrl,
                            adView.dspClickUrl,
                            adView.sspClickUrl,
                            "java",
                            adView.gender,
                            adView.age,
                            adView.keyword,
                            adView.ageLevel))
                    .toString();

            msg.obj = urlBuilder;
            // Any exception while building sends an empty message to errorHandler instead.
            successHandler.sendMessage(msg);
        } catch (Exception ignored) {
            errorHandler.sendEmptyMessage(0);
        }
    }
}
