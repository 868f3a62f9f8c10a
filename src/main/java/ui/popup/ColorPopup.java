/*
 * The popup's child views exist from construction, so setColor works before show. show builds the
 * row and adds it to the parent only once; after that it only toggles visibility, and dismiss sets
 * GONE without removing the row. The position is kept in positionX and positionY and clamped
 * against the canvas size, so setCanvasSize must come before the position is set or shown for
 * clamping to apply.
 */
package ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The colour popup shown over the canvas while a colour is picked from it: a swatch of the picked
 * colour (swatchView), a done button (doneButton) and a close button (closeButton). Its view is
 * built the first time it is shown, so popupView stays null until then.
 */
public class ColorPopup {
    public Context context;
    public RelativeLayout parent;
    public float density;
    public View popupView;
    public View doneButton;
    public View swatchView;
    public View closeButton;
    public int pickedColor;
    public int positionX;
    public int positionY;
    public int canvasWidth;
    public int canvasHeight;

    public ColorPopup(Context context, RelativeLayout parent, float density, int x, int y) {
        this.context = context;
        this.parent = parent;
        this.density = density;
        this.positionX = x;
        this.positionY = y;
        swatchView = new View(context);
        Button done = new Button(context);
        done.setText("Done");
        doneButton = done;
        Button close = new Button(context);
        close.setText("Close");
        closeButton = close;
    }

    public void show() {
        if (popupView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setBackgroundColor(Color.LTGRAY);
            // Swatch side in px is 48 times the given density times the display density; 1.0 and
            // 2.0 give 96.
            int size = Math.round(48 * density * context.getResources().getDisplayMetrics().density);
            layout.addView(swatchView, new LinearLayout.LayoutParams(size, size));
            layout.addView(doneButton);
            layout.addView(closeButton);
            // -2 is WRAP_CONTENT for both width and height.
            parent.addView(layout, new RelativeLayout.LayoutParams(-2, -2));
            popupView = layout;
        }
        popupView.setVisibility(View.VISIBLE);
        // Reapplies the stored position, clamping it now if the canvas size arrived after the
        // position was set.
        setPosition(positionX, positionY);
    }

    public void dismiss() {
        if (popupView != null) {
            popupView.setVisibility(View.GONE);
        }
    }

    /**
     * View.VISIBLE (0) while shown, otherwise View.GONE.
     */
    public int getVisibilityState() {
        // Before the first show there is no view, which counts as GONE.
        return popupView == null ? View.GONE : popupView.getVisibility();
    }

    /**
     * The popup's top left corner, kept within the canvas once its size is known.
     */
    public void setPosition(int x, int y) {
        // Only the upper bound is clamped, and only when the size is positive: x 500 on a canvas
        // 400 wide gives 400, while a negative x is kept.
        positionX = canvasWidth > 0 ? Math.min(x, canvasWidth) : x;
        positionY = canvasHeight > 0 ? Math.min(y, canvasHeight) : y;
        if (popupView != null) {
            popupView.setX(positionX);
            popupView.setY(positionY);
        }
    }

    public void setColor(int color) {
        pickedColor = color;
        swatchView.setBackgroundColor(color);
    }

    public void refreshPopup() {
        if (popupView != null) {
            // Raises the popup above views that were added to the parent after it.
            popupView.bringToFront();
        }
    }

    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }
}
