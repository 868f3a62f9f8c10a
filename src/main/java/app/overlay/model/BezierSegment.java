/*
 * Plain data with public fields; it computes nothing, so callers set and read each point directly.
 */
package app.overlay.model;

import android.graphics.Point;

/**
 * One cubic Bézier segment: its ends and two control points; fields start null until assigned.
 */
public class BezierSegment {

    public Point start;

    public Point control1;

    public Point control2;

    public Point end;

}
