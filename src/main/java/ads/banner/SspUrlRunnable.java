/*
 * Builds the SSP banner request URL from a fixed base followed by
 * AdUrlBuilder.buildTypedBannerUrl. The builder is filled from the view's targeting fields, its
 * mediaType, its platform and its current size. The full string goes to successHandler as msg.obj,
 * and any exception sends empty message 0 to errorHandler. Where ImageUrlRunnable passes a path,
 * this passes platform, and the base is fixed instead of supplied.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

import ad.request.AdUrlBuilder;

public class SspUrlRunnable implements Runnable {
    public final BannerView adView;
    public final Handler successHandler;
    public final Handler errorHandler;

    public SspUrlRunnable(BannerView view, Handler successHandler, Handler errorHandler) {
        this.adView = view;
        this.successHandler = successHandler;
        this.errorHandler = errorHandler;
    }

    public void run() {
        try {
            Message msg = new Message();
            StringBuilder builder = new StringBuilder();
            builder.append("https://ssp.adserver.example/ssp.req");

            BannerView view = adView;
            // Width and height are read when run executes; before layout both are 0 and are sent
            // as "0".
            String url = new AdUrlBuilder(view.getContext()).buildTypedBannerUrl(
                    view.userAge, view.email, view.account,
                    view.userGender, view.publisher, view.media,
                    view.section, String.valueOf(view.mediaType), view.platform,
                    String.valueOf(view.getWidth()), String.valueOf(view.getHeight()),
                    view.storeUrl, view.userAgeLevel, view.keyword, view.external
            );
            builder.append(url);
            msg.obj = builder.toString();
            successHandler.sendMessage(msg);
        } catch (Exception e) {
            errorHandler.sendEmptyMessage(0);
        }
    }
}
