package app.overlay.model;

import android.graphics.Point;

/**
 * Center point with size and scale; center starts null, numbers zero.
 */
public class PointInfo {

    public Point center;

    public int width;

    public int height;

    public float scaleX;

    public float scaleY;

}
