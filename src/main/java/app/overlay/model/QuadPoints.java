package app.overlay.model;

import android.graphics.Point;

/**
 * Four corner points of a quadrilateral; every field starts null.
 */
public class QuadPoints {

    public Point topLeft;

    public Point topRight;

    public Point bottomRight;

    public Point bottomLeft;

}
