/*
 * Decodes the file named by view.viewInfo into view.adBitmap and sends message 0 to messageHandler
 * only when decoding produced a bitmap; any exception is swallowed, so a missing or unreadable
 * file yields no message.
 */
package ads.banner;

import android.graphics.BitmapFactory;

import com.dorretec.android.view.InterstitialView;

import java.io.FileInputStream;

public class BitmapLoader implements Runnable {

    public final InterstitialView view;

    public BitmapLoader(InterstitialView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            FileInputStream in = new FileInputStream(view.viewInfo);
            view.adBitmap = BitmapFactory.decodeStream(in);
            if (view.adBitmap != null) {
                view.messageHandler.sendEmptyMessage(0);
            }
            in.close();
        } catch (Exception ignored) {
            // no-op
        }
    }
}
