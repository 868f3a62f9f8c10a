/*
 * Plain data for an arc of an ellipse; with no methods, nothing here keeps the ends consistent
 * with the centre or axes.
 */
package app.overlay.model;

import android.graphics.Point;

/**
 * Centre and the two ends of an arc, with the axes, the major axis' direction and the direction
 * of travel; points start null until assigned.
 */
public class EllipseArc {

    public Point center;

    public Point start;

    public Point end;

    public int majorAxis;

    public int minorAxis;

    public float axisX;

    public float axisY;

    public int direction;

}
