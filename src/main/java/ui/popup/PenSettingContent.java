/*
 * A plain LinearLayout subtype with no behaviour of its own; its orientation stays horizontal
 * unless it is set.
 */
package ui.popup;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The column inside the pen settings panel's scroll area that stacks its sections.
 */
public class PenSettingContent extends LinearLayout {
    public PenSettingContent(Context context) {
        super(context);
    }
}
