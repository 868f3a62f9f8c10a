/*
 * Takes the file name as the text after the last "/" in imgPath, so "x/y/a.png" gives "a.png". It
 * downloads the image with the flag true, then posts AdViewUpdateRunnable to mainHandler with that
 * name, so the view update always follows the download.
 */
package ads.banner;

import app.ad.data.PdAd;

public class ImageLoadRunnable implements Runnable {
    public final BannerView adView;
    public final PdAd adResult;

    public ImageLoadRunnable(BannerView view, PdAd result) {
        this.adView = view;
        this.adResult = result;
    }

    public void run() {
        String[] segments = adResult.imgPath.split("/");
        // split drops trailing empty strings, so "x/y/" yields "y", and an imgPath with no "/" is
        // used whole.
        String filename = segments[segments.length - 1];
        adView.downloadImage(adResult.imgPath, filename, true);
        adView.mainHandler.post(new AdViewUpdateRunnable(adView, adResult, filename));
    }
}
