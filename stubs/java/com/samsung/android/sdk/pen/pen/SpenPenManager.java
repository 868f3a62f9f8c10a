// Stand-in: the pen SDK's pen manager: it lists the pens that the plug-in manager holds; each pen it
// makes is a plain pen.
package com.samsung.android.sdk.pen.pen;

import android.content.Context;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;

import java.util.ArrayList;
import java.util.List;

public class SpenPenManager {
    private final Context context;

    public SpenPenManager(Context context) {
        this.context = context;
    }

    public List<SpenPenInfo> getPenInfoList() {
        List<SpenPenInfo> pens = new ArrayList<>();
        for (SpenPluginInfo plugin : SpenPluginManager.getInstance(context).getPluginList("Pen")) {
            SpenPenInfo info = new SpenPenInfo();
            info.className = plugin.className;
            info.iconImageUri = plugin.iconImageUri;
            pens.add(info);
        }
        return pens;
    }

    public SpenPen createPen(SpenPenInfo info) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return new SpenPen();
    }

    public void destroyPen(SpenPen pen) {
    }
}
