/*
 * Each touch event sets the panel's isSeekDragging flag and sends that same value to the slider's
 * parent as its no-intercept request.
 */
package lib.spen.ui.settings.widget.support;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout2;

/**
 * Touch on one of the pen panel's sliders: while the thumb is dragged the panel's scroll area must
 * not take the drag over, and the panel is told a slider is being dragged. The slider still handles
 * the touch itself.
 */
public class AlphaTouchListener implements View.OnTouchListener {
    public final SpenSettingPenLayout2 layout;
    public final SeekBar seekBar;

    public AlphaTouchListener(SpenSettingPenLayout2 layout, SeekBar seekBar) {
        this.layout = layout;
        this.seekBar = seekBar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Down and move keep the flag true; up or cancel clear it, which lets the parent intercept
        // again.
        layout.isSeekDragging = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        seekBar.getParent().requestDisallowInterceptTouchEvent(layout.isSeekDragging);
        // Returning false leaves the event to the SeekBar, so the thumb still moves.
        return false;
    }
}
