// Stand-in: the pen SDK's eraser settings (size of the eraser).
package com.samsung.android.sdk.pen;

public class SpenSettingEraserInfo {
    public float size;
}
