/*
 * Builds the video ad request URL by appending the AdUrlBuilder.buildVideoUrl output for the
 * player's targeting and placement fields to a fixed base. The URL is posted as msg.obj to
 * successHandler; any exception while building sends an empty message 0 to errorHandler instead.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

import ad.request.AdUrlBuilder;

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

            String urlBuilder = new StringBuilder()
                    .append("https://ssp.adnetwork.example/ssp")
                    .append(new AdUrlBuilder(adView.context).buildVideoUrl(
                            adView.age,
                            adView.mail,
                            adView.account,
                            adView.gender,
                            "",
                            "",
                            "",
                            adView.publisher,
                            adView.media,
                            adView.section,
                            "java",
                            adView.storeUrl,
                            adView.ageLevel,
                            adView.keyword,
                            ""))
                    .toString();

            msg.obj = urlBuilder;
            successHandler.sendMessage(msg);
        } catch (Exception ignored) {
            errorHandler.sendEmptyMessage(0);
        }
    }
}
