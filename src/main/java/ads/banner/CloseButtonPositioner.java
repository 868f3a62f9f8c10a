/*
 * Places the interstitial's close icon once layout has been measured, then makes it visible
 * shortly after. As a one-shot global-layout listener it unregisters itself and reads the measured
 * icon and container sizes. It then picks layout params for view.closePosition and posts a
 * runnable on view.handler that shows the icon and clears view.closeRunnable.
 */
package ads.banner;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorretec.android.view.InterstitialView;

public class CloseButtonPositioner implements ViewTreeObserver.OnGlobalLayoutListener {

    public final InterstitialView view;
    public final ImageView image;
    public final RelativeLayout layout;

    public CloseButtonPositioner(InterstitialView view, ImageView image, RelativeLayout layout) {
        this.view = view;
        this.image = image;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first keeps later layout passes from repositioning the icon and
        // posting more runnables.
        image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int iconW = image.getMeasuredWidth();
        int iconH = image.getMeasuredHeight();
        ImageView icon = view.closeImage;
        RelativeLayout.LayoutParams params = null;

        int position = view.closePosition;
        // For a 1080 by 1920 layout with a 60 by 60 icon, centerX is 540 - 30 = 510, centerY is
        // 960 - 30 = 930 and bottomY is 1920 - 60 - 30 = 1830, which keeps the icon 30 px off the
        // bottom.
        int centerX = (layout.getWidth() / 2) - (iconW / 2);
        int centerY = (layout.getHeight() / 2) - (iconH / 2);
        int bottomY = (layout.getHeight() - iconH - 30);

        switch (position) {
            case 1: // top-left
                params = view.createLayoutParams(9, 6, 30, 30, 0, 0);
                break;
            case 2: // top-center
                params = view.createLayoutParams(9, 6, centerX, 30, 0, 0);
                break;
            case 3: // top-right
                params = view.createLayoutParams(11, 6, 0, 30, 30, 0);
                break;
            case 4: // center-left
                params = view.createLayoutParams(9, 6, 30, centerY, 0, 0);
                break;
            case 5: // center-right
                params = view.createLayoutParams(11, 6, 0, centerY, 30, 0);
                break;
            case 6: // bottom-left
                params = view.createLayoutParams(9, 8, 30, bottomY, 0, 0);
                break;
            case 7: // bottom-center
                params = view.createLayoutParams(9, 8, centerX, bottomY, 0, 0);
                break;
            case 8: // bottom-right
                params = view.createLayoutParams(11, 8, 0, bottomY, 30, 0);
                break;
            // Any position outside 1 to 8, including 0, gets the same params as case 3.
            default:
                params = view.createLayoutParams(11, 6, 0, 30, 30, 0);
                break;
        }

        icon.setLayoutParams(params);
        view.closeRunnable = new Runnable() {
            @Override
            public void run() {
                view.closeImage.setVisibility(View.VISIBLE);
                if (view.closeRunnable != null) {
                    view.handler.removeCallbacks(view.closeRunnable);
                    view.closeRunnable = null;
                }
            }
        };
        // After 10 ms the runnable shows the icon and nulls closeRunnable, so the field is
        // non-null only while the show is still pending.
        view.handler.postDelayed(view.closeRunnable, 10L);
    }
}
