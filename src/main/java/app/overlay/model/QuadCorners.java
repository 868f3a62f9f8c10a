package app.overlay.model;

import android.graphics.Point;

/**
 * The same four corners as QuadPoints; fields start null until assigned.
 */
public class QuadCorners {

    public Point topLeft;

    public Point topRight;

    public Point bottomRight;

    public Point bottomLeft;

}
