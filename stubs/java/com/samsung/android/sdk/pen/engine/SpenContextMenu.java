// Stand-in: the pen SDK's context menu: its item list (c), the handler its scroll ticks post to (j),
// the scroll timer (l) and the tick count (v).
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

public class SpenContextMenu {
    public final SpenHorizontalListView c;
    public final Handler j = new Handler(Looper.getMainLooper());
    public Timer l;
    public int v;

    public SpenContextMenu(Context context) {
        c = new SpenHorizontalListView(context);
    }
}
