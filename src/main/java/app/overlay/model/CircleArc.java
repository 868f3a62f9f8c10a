/*
 * Plain data for an arc of a circle; the class has no methods and checks no values.
 */
package app.overlay.model;

import android.graphics.Point;

/**
 * A circle arc: radius and large-arc flag, centre and the two ends; points start null, ints zero.
 */
public class CircleArc {
    public int radius;

    public int largeArc;

    public Point center;

    public Point start;

    public Point end;
}
