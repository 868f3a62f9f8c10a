/*
 * The entry list is built once in the constructor, and penCount is its size at that time. loadPen
 * looks an entry up by class name and keeps the loaded plug-in on it, so each pen is loaded at
 * most once per loader.
 */
package ui.popup;

import android.content.Context;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;

/**
 * Lists the pen plug-ins the plug-in manager holds, one PenEntry each in the manager's order, and
 * loads a pen when the panel first needs it.
 */
public class PenInfoLoader {
    public SpenPluginManager pluginManager;
    public ArrayList<PenEntry> entries = new ArrayList<>();
    public int penCount;

    public PenInfoLoader(SpenPluginManager pluginManager) {
        this.pluginManager = pluginManager;
        for (SpenPluginInfo info : pluginManager.getPluginList("Pen")) {
            PenEntry entry = new PenEntry();
            entry.className = info.className;
            entry.pluginInfo = info;
            entries.add(entry);
        }
        penCount = entries.size();
    }

    /**
     * Returns -1 for a null or unknown class name.
     */
    public int indexOf(String className) {
        for (int i = 0; i < entries.size(); i++) {
            // The stored name is the receiver, so a null argument matches nothing; with duplicate
            // names the first entry wins.
            if (entries.get(i).className.equals(className)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An entry whose pen is already loaded, or an unknown name, is left as it is.
     */
    public void loadPen(Context context, String className) {
        int index = indexOf(className);
        if (index != -1 && entries.get(index).pen == null) {
            // The loaded object is cast to SpenPenInterface; a plug-in of another type would throw
            // ClassCastException here.
            entries.get(index).pen = (SpenPenInterface) pluginManager.loadPlugin(context, entries.get(index).pluginInfo);
        }
    }
}
