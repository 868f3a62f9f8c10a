/*
 * Plain data with no behaviour; all four points are public and set directly.
 */
package app.overlay.model;

import android.graphics.Point;

/**
 * An arrow: its shaft from tail to tip and the ends of its two barbs; every field starts null.
 */
public class Arrow {

    public Point tail;

    public Point tip;

    public Point barb2;

    public Point barb1;

}
