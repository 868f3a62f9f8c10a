// Stand-in: the pen SDK's pen manager: no pen plug-ins are installed here; a pen is made by
// loading the class its info names.
package com.samsung.android.sdk.pen.pen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpenPenManager {
    public SpenPenManager(Context context) {
    }

    public List<SpenPenInfo> getPenInfoList() {
        return new ArrayList<>();
    }

    public SpenPen createPen(SpenPenInfo info) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return (SpenPen) Class.forName(info.className).newInstance();
    }

    public void destroyPen(SpenPen pen) {
    }
}
