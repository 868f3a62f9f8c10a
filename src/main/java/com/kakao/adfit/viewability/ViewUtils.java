/*
 * Static helpers that convert dp to pixels and read the default display and its real size.
 */
package com.kakao.adfit.viewability;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ViewUtils {

    /**
     * dp to pixels at the context's density, rounded: 50 dp at density 2.0 gives 100.
     */
    public static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Display getDefaultDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * The display's full size in pixels, written into point. Bit 2 of defaults means point was
     * left out and a new one is made.
     */
    public static Point getDisplaySize(Display display, Point point, int defaults) {
        // With bit 2 clear, the caller's point is reused and filled in place, so it must not be
        // null.
        if ((defaults & 2) != 0) {
            point = new Point();
        }
        // getRealSize includes system decorations such as the navigation bar, unlike getSize.
        display.getRealSize(point);
        return point;
    }
}
