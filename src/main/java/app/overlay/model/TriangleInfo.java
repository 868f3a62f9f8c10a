package app.overlay.model;

import android.graphics.Point;

/**
 * Three vertices plus index and count; points start null, ints zero.
 */
public class TriangleInfo {
    public int index;

    public int count;

    public Point pointA;

    public Point pointB;

    public Point pointC;
}
