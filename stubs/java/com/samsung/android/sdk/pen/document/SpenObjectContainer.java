// Stand-in: a pen SDK object that groups other objects (a recognised shape, a stroke frame's strokes).
package com.samsung.android.sdk.pen.document;

import java.util.ArrayList;
import java.util.List;

public class SpenObjectContainer extends SpenObjectBase {
    private final List<SpenObjectBase> objects = new ArrayList<>();

    public SpenObjectContainer() {
        super(0, 0);
    }

    public void appendObject(SpenObjectBase object) {
        objects.add(object);
    }

    public SpenObjectBase getObject(int index) {
        return objects.get(index);
    }

    public List<SpenObjectBase> getObjectList() {
        return objects;
    }
}
