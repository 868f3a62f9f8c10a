/*
 * Loads the touch icon's close button with exactly the download and post steps of
 * LoadPopupCloseBitmapThread, changing none of them.
 */
package app.ad.web;

import android.widget.ImageView;

import com.torbebex.ad.TorbebexTouchIconAdView;

/**
 * The icon's close button has the same image as the popup's.
 */
public class LoadIconCloseBitmapThread extends LoadPopupCloseBitmapThread {
    public LoadIconCloseBitmapThread(TorbebexTouchIconAdView touchIconView, ImageView closeButton) {
        super(touchIconView, closeButton);
    }
}
