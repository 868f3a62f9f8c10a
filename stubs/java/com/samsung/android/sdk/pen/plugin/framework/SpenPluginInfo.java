// Stand-in: the pen SDK's description of a plug-in: its class, short name and icon image names.
package com.samsung.android.sdk.pen.plugin.framework;

public class SpenPluginInfo {
    public String className;
    public String canonicalClassName;
    public String iconImageUri;
    public String selectedIconImageUri;
    public String focusedIconImageUri;
}
