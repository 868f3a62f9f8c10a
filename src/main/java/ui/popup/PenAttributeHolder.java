/*
 * Both methods build new lists of new objects on each call, so changing what one call returns does
 * not affect later calls.
 */
package ui.popup;

import android.content.Context;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings a pen starts with in the pen settings panel, one per entry in the entries' order,
 * and the panel's presets, which start empty.
 */
public class PenAttributeHolder {
    public Context context;
    public List<PenEntry> penEntries;
    public float density;

    public PenAttributeHolder(Context context, List<PenEntry> penEntries, float density) {
        this.context = context;
        this.penEntries = penEntries;
        this.density = density;
    }

    /**
     * Each pen starts opaque black at size 10, with no advanced setting.
     */
    public List<SpenSettingPenInfo> getPenInfoList() {
        // One info per entry, named by the entry's class name, which is the key
        // PenInfoLoader.indexOf looks up.
        List<SpenSettingPenInfo> infos = new ArrayList<>();
        for (PenEntry entry : penEntries) {
            SpenSettingPenInfo info = new SpenSettingPenInfo();
            info.name = entry.className;
            // 0xFF000000 has alpha 0xFF, so it is fully opaque, with zero red, green and blue.
            info.color = 0xFF000000;
            info.size = 10.0F;
            infos.add(info);
        }
        return infos;
    }

    public List<PenPresetItem> getPresetItems() {
        // Returns a new empty list on each call; no preset is stored here.
        return new ArrayList<>();
    }
}
