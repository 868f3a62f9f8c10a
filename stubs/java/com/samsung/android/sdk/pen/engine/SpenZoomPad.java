// Stand-in: the pen SDK's zoom pad; its buttons call g(step) to set the zoom step and h() to reset it.
package com.samsung.android.sdk.pen.engine;

public class SpenZoomPad {
    public int step;

    public void g(int step) {
        this.step = step;
    }

    public void h() {
        step = 0;
    }
}
