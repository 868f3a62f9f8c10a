/*
 * Places the interstitial's placeholder logo after layout and shows it at once. As a one-shot
 * global-layout listener it unregisters itself and scales a 20 by 20 size with
 * AdUtils.scaleForDensity. It computes center and bottom offsets from the container, picks sized
 * params for view.logoPosition and sets them on view.placeholderImage.
 */
package ads.banner;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorretec.android.view.InterstitialView;

import app.ads.util.AdUtils;

public class ImagePositionListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final InterstitialView view;
    public final ImageView image;
    public final ViewGroup container;

    public ImagePositionListener(InterstitialView view, ImageView image, ViewGroup container) {
        this.view = view;
        this.image = image;
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later layout passes from resizing or moving the logo again.
        image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ImageView logo = view.placeholderImage;
        RelativeLayout.LayoutParams params = null;

        int position = view.logoPosition;
        int logoWidth = 20;
        int logoHeight = 20;
        int scaledW = AdUtils.scaleForDensity(view.getApplicationContext(), logoWidth);
        int scaledH = AdUtils.scaleForDensity(view.getApplicationContext(), logoHeight);
        // If the scaled size is 60 by 60 in a 1080 by 1920 container, centeredW is 540 - 30 = 510,
        // centeredH is 960 - 30 = 930 and bottomTopY is 1920 - 60 - 25 = 1835.
        int centeredW = (container.getWidth() / 2) - (scaledW / 2);
        int centeredH = (container.getHeight() / 2) - (scaledH / 2);
        int bottomTopY = (container.getHeight() - scaledH - 25);

        switch (position) {
            case 1: // top-left
                // Left and center columns pass 9 as the first argument and right columns 11; top
                // and center rows pass 6 and bottom rows 8, with a fixed margin of 25 on the
                // pinned sides.
                params = view.createSizedLayoutParams(9, 6, 25, 25, 0, 0, scaledW, scaledH);
                break;
            case 2: // top-center
                params = view.createSizedLayoutParams(9, 6, centeredW, 25, 0, 0, scaledW, scaledH);
                break;
            case 3: // top-right
                params = view.createSizedLayoutParams(11, 6, 0, 25, 25, 0, scaledW, scaledH);
                break;
            case 4: // center-left
                params = view.createSizedLayoutParams(9, 6, 25, centeredH, 0, 0, scaledW, scaledH);
                break;
            case 5: // center-right
                params = view.createSizedLayoutParams(11, 6, 0, centeredH, 25, 0, scaledW, scaledH);
                break;
            case 6: // bottom-left
                params = view.createSizedLayoutParams(9, 8, 25, bottomTopY, 0, 0, scaledW, scaledH);
                break;
            case 7: // bottom-center
                params = view.createSizedLayoutParams(9, 8, centeredW, bottomTopY, 0, 0, scaledW, scaledH);
                break;
            case 8: // bottom-right
                params = view.createSizedLayoutParams(11, 8, 0, bottomTopY, 25, 0, scaledW, scaledH);
                break;
            // Any position outside 1 to 8 falls back to the case 3 params.
            default:
                params = view.createSizedLayoutParams(11, 6, 0, 25, 25, 0, scaledW, scaledH);
                break;
        }

        logo.setLayoutParams(params);
        // Unlike the close button, the logo becomes visible in the same pass, with no delay.
        view.placeholderImage.setVisibility(View.VISIBLE);
    }
}
