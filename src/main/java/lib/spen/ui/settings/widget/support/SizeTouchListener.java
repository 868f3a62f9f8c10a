/*
 * Uses the same touch handling as AlphaTouchListener, kept as its own type for the size slider.
 */
package lib.spen.ui.settings.widget.support;

import android.widget.SeekBar;

import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout2;

/**
 * Touch on the pen panel's size slider, handled as the alpha slider's is.
 */
public class SizeTouchListener extends AlphaTouchListener {
    /**
     * Adds no state or behaviour of its own.
     */
    public SizeTouchListener(SpenSettingPenLayout2 layout, SeekBar seekBar) {
        super(layout, seekBar);
    }
}
