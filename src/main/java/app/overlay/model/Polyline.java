/*
 * A polyline's points, in order, as a mutable list; the class adds no methods.
 */
package app.overlay.model;

import android.graphics.Point;

import java.util.ArrayList;

public class Polyline {

    /**
     * Initialized empty, so reads never see null unless reassigned.
     */
    public ArrayList<Point> points = new ArrayList<>();

}
