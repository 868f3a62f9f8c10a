// Stand-in: the pen SDK's draw listener, called on the canvas before the page is drawn.
package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface SpenDrawListener {
    void onDraw(Canvas canvas, float x, float y, float ratio, float offsetX, float offsetY, RectF updateRect);
}
