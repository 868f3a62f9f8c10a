// Stand-in: the pen SDK's text setting panel; only its flag telling that its colour picker is open.
package com.samsung.android.sdk.pen.settingui;

public class SpenSettingTextLayout2 {
    public static boolean isColorPickerOpen;
}
