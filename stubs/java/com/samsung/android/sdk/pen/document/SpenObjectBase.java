// Stand-in: an object on a pen SDK page; here a stroke, its points drawn with the pen it was drawn with.
package com.samsung.android.sdk.pen.document;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpenObjectBase {
    public final List<PointF> points = new ArrayList<>();
    public int color;
    public float size;
    public boolean visible = true;
    public final Map<String, Object> extraData = new HashMap<>();

    public SpenObjectBase(int color, float size) {
        this.color = color;
        this.size = size;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public void setExtraDataInt(String key, int value) {
        extraData.put(key, value);
    }

    public void setExtraDataString(String key, String value) {
        extraData.put(key, value);
    }

    public String getExtraDataString(String key) {
        return (String) extraData.get(key);
    }

    /**
     * The SDK's objects have no such test; here any point within radius plus half the stroke size
     * hits, so radius 10 with size 4 reaches 12.
     */
    public boolean touches(float x, float y, float radius) {
        for (PointF p : points) {
            if (Math.hypot(p.x - x, p.y - y) <= radius + size / 2) {
                return true;
            }
        }
        return false;
    }

    public void draw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (PointF p : points) {
            path.lineTo(p.x, p.y);
        }
        canvas.drawPath(path, paint);
    }
}
