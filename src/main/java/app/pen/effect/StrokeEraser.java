/*
 * Holds an anti-aliased, round-capped stroke paint 20 units wide whose CLEAR mode makes every
 * pixel it draws transparent. It also holds a path and fields for the previous and current points,
 * offsets and a target canvas.
 */
package app.pen.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Paint and path state used for erasing.
 */
public class StrokeEraser {

  public Paint paint = null;
  public Path path = null;
  public float lastX;
  public float lastY;
  public float curX;
  public float curY;
  public float offsetX;
  public float offsetY;
  public float strokeWidth;
  public Canvas canvas = null;

  public StrokeEraser() {
    strokeWidth = 20f;

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeWidth(strokeWidth);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    path = new Path();
    // Reserves room for three more points in the path.
    path.incReserve(3);
  }
}
