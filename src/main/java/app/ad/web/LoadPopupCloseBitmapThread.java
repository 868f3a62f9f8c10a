/*
 * Runs once on its own thread. It does a blocking HTTP fetch and decode, then posts the image
 * update to the view's handler, so the ImageView is changed only on that handler's thread and
 * never on this download thread.
 */
package app.ad.web;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.torbebex.ad.TorbebexTouchIconAdView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the close button image of the touch icon ad into closeBitmap. On failure closeBitmap
 * keeps what it held. Either way closeButton then shows closeBitmap, set on the view's handler.
 */
public class LoadPopupCloseBitmapThread extends Thread {
    public final TorbebexTouchIconAdView touchIconView;
    public final ImageView closeButton;
    public LoadPopupCloseBitmapThread(TorbebexTouchIconAdView touchIconView, ImageView closeButton) {
        this.touchIconView = touchIconView;
        this.closeButton = closeButton;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://ad.adserver.example/images/btn_close.png").openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so such a response leaves
            // closeBitmap null.
            touchIconView.closeBitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
        }
        // The update is posted even after a failure, so the button always receives whatever
        // closeBitmap holds at that point.
        touchIconView.handler.post(new Runnable() {
            @Override
            public void run() {
                closeButton.setImageBitmap(touchIconView.closeBitmap);
            }
        });
    }
}
