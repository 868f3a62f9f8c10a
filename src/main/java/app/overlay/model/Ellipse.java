/*
 * Plain data for an ellipse, with public fields set and read directly; it has no methods and no
 * validation.
 */
package app.overlay.model;

import android.graphics.Point;

/**
 * Centre with the two axes and the major axis' direction; center starts null, numbers zero.
 */
public class Ellipse {

    public Point center;

    public int majorAxis;

    public int minorAxis;

    public float axisX;

    public float axisY;

}
