// Stand-in: the pen SDK's pen setting panel (the project's SpenSettingPenLayout2 is to take its
// place): the pen settings it is given go to the drawing view it is bound to.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

public class SpenSettingPenLayout extends FrameLayout {
    public SpenSettingPenInfo info = new SpenSettingPenInfo();
    public int viewMode;
    private SpenSurfaceView canvasView;

    public SpenSettingPenLayout(Context context, String customImagePath, RelativeLayout relativeLayout) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(200, 120));
        setBackgroundColor(Color.GRAY);
    }

    public void setCanvasView(SpenSurfaceView canvasView) {
        this.canvasView = canvasView;
    }

    public void setInfo(SpenSettingPenInfo info) {
        this.info = info;
        if (canvasView != null) {
            canvasView.setPenSettingInfo(info);
        }
    }

    public SpenSettingPenInfo getInfo() {
        return info;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void close() {
        canvasView = null;
    }
}
