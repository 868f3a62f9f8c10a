package app.overlay.model;

import java.util.List;

public class ShapeList {

    /**
     * Starts null, unlike PointList, so callers must assign it before use.
     */
    public List<QuadCorners> items;

}
