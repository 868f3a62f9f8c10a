// Stand-in: the pen SDK's stroke frame listener.
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;

public interface SpenStrokeFrameListener {
    void onCanceled(int state, SpenObjectContainer container);

    void onCompleted(int type, SpenObjectContainer container);
}
