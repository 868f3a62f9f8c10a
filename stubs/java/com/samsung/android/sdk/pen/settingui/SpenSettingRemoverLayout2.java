// Stand-in: the pen SDK's second remover (eraser) setting panel as its touch listeners reach it:
// the draw-eraser image (s), the text-eraser image (t) and the panel's drawable lookup (g).
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ui.popup.SpenResourceHelper;

public class SpenSettingRemoverLayout2 extends FrameLayout {
    public final ImageButton s;
    public final ImageButton t;
    public SpenResourceHelper g;

    public SpenSettingRemoverLayout2(Context context, String customImagePath, RelativeLayout relativeLayout) {
        super(context);
        g = new SpenResourceHelper(context, customImagePath, 1.0f);
        LinearLayout row = new LinearLayout(context);
        s = new ImageButton(context);
        t = new ImageButton(context);
        row.addView(s);
        row.addView(t);
        addView(row);
    }
}
