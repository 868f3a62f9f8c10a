/*
 * Touch listener that swaps the image of the layout's s view between pressed and normal
 * text-eraser drawables on finger down and up. The drawables are fetched by name through
 * f_3.getDrawable.
 */
package ui.popup;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout;

public class EraserTextTouchListener implements View.OnTouchListener
{
    public final SpenSettingRemoverLayout layout;

    public EraserTextTouchListener(SpenSettingRemoverLayout spenSettingRemoverLayout)
    {
        this.layout = spenSettingRemoverLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Only down and up swap the image. Any other action leaves the last image in place.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.layout.s.setImageDrawable(this.layout.f_3.getDrawable("snote_eraser_popup_text_press"));
                break;
            case MotionEvent.ACTION_UP:
                this.layout.s.setImageDrawable(this.layout.f_3.getDrawable("snote_eraser_popup_text"));
        }

        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
