package app.overlay.model;

import android.graphics.Point;

import java.util.ArrayList;

public class PointListHolder {

    /**
     * Initialized empty, so reads never see null unless reassigned.
     */
    public ArrayList<Point> points = new ArrayList<>();

}
