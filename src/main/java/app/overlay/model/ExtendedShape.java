package app.overlay.model;

import android.graphics.Point;

/**
 * Three points with size, scale and flags; points start null until assigned.
 */
public class ExtendedShape {

    public Point pointA;

    public Point pointB;

    public Point pointC;

    public int width;

    public int height;

    public float scaleX;

    public float scaleY;

    public int flags;

}
