/*
 * Reads a cached PD image from path on a worker thread and reports the outcome only through the
 * view's handlers. The decoded bitmap is stored in the view's bitmap field before the loaded
 * message is sent, so the receiver reads it from there. imageType and loadCount travel in that
 * message as arg1 and arg2, and the ad goes on for its impression.
 */
package ads.banner;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;

import app.ad.data.PdAd;

/**
 * Decodes a downloaded PD image from the cache and shows it. This runs on its own thread; results
 * go back through the view's handlers.
 */
public class ImageDownloadRunnable implements Runnable {
    public final BannerView adView;
    public final String path;
    public final int imageType;
    public final int loadCount;
    public final PdAd adResult;

    public ImageDownloadRunnable(BannerView view, String path, int imageType, int loadCount, PdAd result) {
        this.adView = view;
        this.path = path;
        this.imageType = imageType;
        this.loadCount = loadCount;
        this.adResult = result;
    }

    /**
     * A decoded image goes to imageLoadedHandler and the ad to pdImpressionHandler for its
     * impression. A missing or undecodable file goes to loadFailHandler instead.
     */
    public void run() {
        // Stays 1 unless a bitmap decodes, so a missing file, a failed decode and an exception all
        // end in loadFailHandler.
        int failed = 1;
        try {
            if (new File(path).exists()) {
                FileInputStream stream = new FileInputStream(path);
                adView.bitmap = BitmapFactory.decodeStream(stream);
                if (adView.bitmap != null) {
                    Message message = new Message();
                    message.arg1 = imageType;
                    message.arg2 = loadCount;
                    adView.imageLoadedHandler.sendMessage(message);
                    failed = 0;
                } else {
                    // An undecodable file is deleted, so a later download fetches it again.
                    new File(path).delete();
                }
                stream.close();
                // Sent whenever the file existed, even after a failed decode.
                adView.backgroundColorHandler.sendMessage(new Message());
            }
        } catch (Exception e) {
            // An exception reports -900, and because failed is still 1, loadFailHandler fires as
            // well.
            BannerView.fail(adView, -900);
        }
        if (failed != 0) {
            adView.loadFailHandler.sendMessage(new Message());
        } else {
            Message message = new Message();
            message.obj = adResult;
            adView.pdImpressionHandler.sendMessage(message);
        }
    }
}
