// Stand-in: the pen SDK's inner drawing view as the stroke frame reaches it: its page (v), the
// stroke frame in progress (R0), the frame type kept (S0), the app's stroke frame listener (P);
// R(infos) shows a history update and M() refreshes the view.
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class SpenInView extends View {
    public SpenPageDoc v;
    public Object R0;
    public int S0;
    public SpenStrokeFrameListener P;

    public SpenInView(Context context, SpenPageDoc page) {
        super(context);
        v = page;
    }

    public void R(SpenPageDoc.HistoryUpdateInfo[] infos) {
        invalidate();
    }

    public void M() {
        invalidate();
    }
}
