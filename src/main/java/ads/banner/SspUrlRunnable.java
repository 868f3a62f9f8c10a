package ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ad.request.AdUrlBuilder;
import ad.request.OptBridge;

public class SspUrlRunnable implements Runnable {
    public final BannerView adView;
    public final Handler successHandler;
    public final Handler errorHandler;

    public SspUrlRunnable(BannerView view, Handler successHandler, Handler errorHandler) {
        this.adView = view;
        this.successHandler = successHandler;
        this.errorHandler = errorHandler;
    }

    /**
     * Builds the SSP request URL and posts it to successHandler. Any exception instead posts empty
     * message 0 to errorHandler.
     */
    public void run() {
        try {
            Message msg = new Message();
            StringBuilder builder = new StringBuilder();
            OptBridge instance = OptBridge.getInstance();
            Context ctx = adView.getContext();
            instance.getClass();
            builder.append("https://ssp.adserver.example/ssp.req");

            BannerView v = adView;
            // Width and height are read when this runs, so a view not yet laid out sends 0.
            String url = new AdUrlBuilder(v.getContext()).buildTypedBannerUrl(
                    v.userAge, v.email, v.account,
                    v.userGender, v.publisher, v.media,
                    v.section, String.valueOf(v.mediaType), v.platform,
                    String.valueOf(v.getWidth()), String.valueOf(v.getHeight()),
                    v.storeUrl, v.userAgeLevel, v.keyword, v.external
            );
            builder.append(url);
            msg.obj = builder.toString();
            successHandler.sendMessage(msg);
        } catch (Exception e) {
            errorHandler.sendEmptyMessage(0);
        }
    }
}
