package ui.popup;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The pen settings panel's scroll area. Its listener hears how far it is scrolled, which is how
 * much more of the colour section has come into view.
 */
public class PenAdvancedController extends ScrollView {
    public interface OnHeightChangedListener {
        void onHeightChanged(int height);
    }

    public OnHeightChangedListener heightListener;

    public PenAdvancedController(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (heightListener != null) {
            heightListener.onHeightChanged(top);
        }
    }
}
