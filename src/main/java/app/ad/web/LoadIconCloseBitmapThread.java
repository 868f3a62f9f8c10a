package app.ad.web;

import com.torbebex.ad.TorbebexTouchIconAdView;

/**
 * The icon's close button has the same image as the popup's.
 */
public class LoadIconCloseBitmapThread extends LoadPopupCloseBitmapThread {
    public LoadIconCloseBitmapThread(TorbebexTouchIconAdView touchIconView) {
        super(touchIconView);
    }
}
