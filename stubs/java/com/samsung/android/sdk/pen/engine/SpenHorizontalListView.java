// Stand-in: the pen SDK's horizontal list of its context menu; e(dx) scrolls it by dx.
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.widget.FrameLayout;

public class SpenHorizontalListView extends FrameLayout {
    public SpenHorizontalListView(Context context) {
        super(context);
    }

    public void e(int dx) {
        scrollBy(dx, 0);
    }
}
