/*
 * Touch interceptor that closes the helper's popup window on an outside touch and reports only
 * that event as handled.
 */
package ui.popup;

import android.view.MotionEvent;
import android.view.View;

public class PopupDismissTouchListener implements View.OnTouchListener
{
    public final PopupWindowHelper popupWindowHelper;

    public PopupDismissTouchListener(PopupWindowHelper popupWindowHelper)
    {
        this.popupWindowHelper = popupWindowHelper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        boolean handled = false;

        // Dismiss when touched outside the popup
        if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            this.popupWindowHelper.popupWindow.dismiss();
            handled = true;
        }

        // Every other action returns false, so the popup window goes on to process it normally.
        return handled;
    }
}
