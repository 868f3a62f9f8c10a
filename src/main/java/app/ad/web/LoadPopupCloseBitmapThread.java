package app.ad.web;

import android.graphics.BitmapFactory;

import com.torbebex.ad.TorbebexTouchIconAdView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the close button image of the touch icon ad into closeBitmap. On failure closeBitmap
 * keeps what it held.
 */
public class LoadPopupCloseBitmapThread extends Thread {
    public final TorbebexTouchIconAdView touchIconView;
    public LoadPopupCloseBitmapThread(TorbebexTouchIconAdView touchIconView) {
        this.touchIconView = touchIconView;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://ad.adserver.example/images/btn_close.png").openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            touchIconView.closeBitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
        }
    }
}
