/*
 * Touch listener that swaps the image of the layout's t view between pressed and normal
 * text-eraser drawables as a finger goes down and up. The drawables are fetched by name through
 * g.getDrawable.
 */
package ui.popup;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout2;

public class Eraser2TextTouchListener implements View.OnTouchListener
{
    public final SpenSettingRemoverLayout2 layout;

    public Eraser2TextTouchListener(SpenSettingRemoverLayout2 spenSettingRemoverLayout2)
    {
        this.layout = spenSettingRemoverLayout2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Only down and up swap the image. Any other action leaves the last image in place.
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.layout.t.setImageDrawable(this.layout.g.getDrawable("snote_eraser_popup_text_press"));
                break;
            case MotionEvent.ACTION_UP:
                this.layout.t.setImageDrawable(this.layout.g.getDrawable("snote_eraser_popup_text"));
        }

        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
