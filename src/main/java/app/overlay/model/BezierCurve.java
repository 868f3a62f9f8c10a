/*
 * A curve held as a list of segments, with no behaviour.
 */
package app.overlay.model;

import java.util.List;

public class BezierCurve {

    /**
     * Starts null, unlike Polygon's points, so callers must assign it before use.
     */
    public List<BezierSegment> segments;

}
