// Stand-in: the pen SDK's pen settings (colour and size of the strokes drawn).
package com.samsung.android.sdk.pen;

public class SpenSettingPenInfo {
    public int color;
    public float size;
}
