/*
 * Downloads a banner ad's image from imgPath under imgName with the flag false, then calls
 * handleAdResponse. Both calls run in order on the same thread, so response handling starts only
 * after downloadImage returns.
 */
package ads.banner;

import app.ad.data.BannerAd;

public class DownloadCompleteRunnable implements Runnable {
    public final BannerView adView;
    public final BannerAd adResult;

    public DownloadCompleteRunnable(BannerView view, BannerAd result) {
        this.adView = view;
        this.adResult = result;
    }

    public void run() {
        adView.downloadImage(adResult.imgPath, adResult.imgName.toString(), false);
        adView.handleAdResponse();
    }
}
