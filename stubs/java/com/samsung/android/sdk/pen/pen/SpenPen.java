// Stand-in: a pen SDK pen, plain: each move draws a line of the pen's colour and size into its bitmap.
package com.samsung.android.sdk.pen.pen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public class SpenPen {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float lastX;
    private float lastY;

    public SpenPen() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSize(float size) {
        paint.setStrokeWidth(size);
    }

    public void draw(MotionEvent event, RectF dirty) {
        if (event.getAction() != MotionEvent.ACTION_DOWN && bitmap != null) {
            new Canvas(bitmap).drawLine(lastX, lastY, event.getX(), event.getY(), paint);
            dirty.union(Math.min(lastX, event.getX()), Math.min(lastY, event.getY()),
                    Math.max(lastX, event.getX()), Math.max(lastY, event.getY()));
        }
        lastX = event.getX();
        lastY = event.getY();
    }
}
