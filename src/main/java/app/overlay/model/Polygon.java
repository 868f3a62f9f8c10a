/*
 * A polygon's vertices as a mutable list of points; no other state or behaviour.
 */
package app.overlay.model;

import android.graphics.Point;

import java.util.ArrayList;

public class Polygon {

    /**
     * Created eagerly, so callers can add without a null check.
     */
    public ArrayList<Point> points = new ArrayList<>();

}
