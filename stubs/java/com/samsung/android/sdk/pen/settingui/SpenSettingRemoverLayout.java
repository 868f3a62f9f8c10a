// Stand-in: the pen SDK's remover (eraser) setting panel as its touch listeners reach it: the
// text-eraser image (s) and the panel's drawable lookup (f_3).
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import ui.popup.SpenResourceHelper;

public class SpenSettingRemoverLayout extends FrameLayout {
    public final ImageButton s;
    public SpenResourceHelper f_3;

    public SpenSettingRemoverLayout(Context context, String customImagePath, RelativeLayout relativeLayout) {
        super(context);
        f_3 = new SpenResourceHelper(context, customImagePath, 1.0f);
        s = new ImageButton(context);
        addView(s);
    }
}
