// Stand-in: the pen SDK's pen settings (pen class, colour, size and advanced setting of the strokes
// drawn); a new one names the ink pen.
package com.samsung.android.sdk.pen;

public class SpenSettingPenInfo {
    public String name = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    public int color;
    public float size;
    public String advancedSetting = "";
    public boolean isCurvable;
}
