/*
 * A mutable record that PenInfoLoader fills; its fields are public and written directly.
 */
package ui.popup;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

/**
 * One pen plug-in of the pen settings panel. The pen object stays null until PenInfoLoader.loadPen
 * loads it; isInitialized tells that the panel has applied its first settings to it.
 */
public class PenEntry {
    /**
     * This is the key that PenInfoLoader.indexOf compares with equals.
     */
    public String className;
    public SpenPluginInfo pluginInfo;
    public SpenPenInterface pen;
    public boolean isInitialized;
}
