/*
 * Wraps a PopupWindow built from an anchor view's context and installs an interceptor that
 * dismisses it on outside touches. Callers must call setContentView before show, or show throws.
 * show applies the optional background and makes the window touchable, focusable and
 * outside-touchable.
 */
package ui.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowHelper {

    public final PopupWindow popupWindow;
    public View contentView;
    public final View anchor;
    public Drawable background;

    public PopupWindowHelper(View anchor) {

        this.anchor = anchor;

        popupWindow = new PopupWindow(anchor.getContext());

        WindowManager windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);

        popupWindow.setTouchInterceptor(new PopupDismissTouchListener(this));

    }
    public void setContentView(View contentView) {

        this.contentView = contentView;
        popupWindow.setContentView(contentView);

    }
    public void show() {

        // Fails fast when no content view has been set, since the rest of show configures the
        // window around it.
        if(contentView == null) {
            throw new IllegalStateException("illegalStateException preShow");
        }

        // A null background leaves whatever background the window already has.
        if(background != null) {
            popupWindow.setBackgroundDrawable(background);
        }

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);

    }

}
