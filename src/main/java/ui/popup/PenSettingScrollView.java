/*
 * Forwards each scroll change to one optional listener.
 */
package ui.popup;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The pen settings panel's scroll area. Its listener hears how far it is scrolled, which is how
 * much more of the colour section has come into view.
 */
public class PenSettingScrollView extends ScrollView {
    public interface OnScrollListener {
        void onScrolled(int top);
    }

    public OnScrollListener scrollListener;

    public PenSettingScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // The super call comes first, so the scroll view finishes its own handling before the
        // listener runs.
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            // top is the new vertical offset in pixels; the horizontal offsets are not passed on.
            scrollListener.onScrolled(top);
        }
    }
}
