/*
 * Builds a banner request URL by appending the string from AdUrlBuilder.buildBannerUrl to the
 * given base url, then sends it to successHandler as msg.obj. Any exception sends empty message 0
 * to errorHandler instead. The view's width and height are read at run time, so a view that has
 * not been laid out yet sends "0" for both.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

import ad.request.AdUrlBuilder;

public class ImageUrlRunnable implements Runnable {
    public final BannerView adView;
    public final String url;
    public final String path;
    public final Handler successHandler;
    public final Handler errorHandler;

    public ImageUrlRunnable(BannerView view, String url, String path, Handler successHandler, Handler errorHandler) {
        this.adView = view;
        this.url = url;
        this.path = path;
        this.successHandler = successHandler;
        this.errorHandler = errorHandler;
    }

    public void run() {
        try {
            Message msg = new Message();
            String adUrl = new AdUrlBuilder(adView.context).buildBannerUrl(
                    adView.userAge, adView.email, adView.account,
                    adView.userGender, adView.publisher, adView.media,
                    adView.section, String.valueOf(adView.mediaType), path,
                    String.valueOf(adView.getWidth()), String.valueOf(adView.getHeight()),
                    adView.storeUrl, adView.userAgeLevel, adView.keyword, adView.external
            );
            // The two strings are joined with no separator: base "u" and built string "q" give
            // "uq".
            msg.obj = url + adUrl;
            successHandler.sendMessage(msg);
        } catch (Exception e) {
            errorHandler.sendEmptyMessage(0);
        }
    }
}
