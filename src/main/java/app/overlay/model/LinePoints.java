/*
 * Mutable pair of points marking a line's start and end. Both fields start as null.
 */
package app.overlay.model;

import android.graphics.Point;

public class LinePoints {

    public Point start;

    public Point end;

}
