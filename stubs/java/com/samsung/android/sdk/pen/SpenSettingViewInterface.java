// Stand-in: the pen SDK's interface of a drawing view that setting panels write to: pen settings,
// tool-type actions and the canvas size.
package com.samsung.android.sdk.pen;

public interface SpenSettingViewInterface {
    SpenSettingPenInfo getPenSettingInfo();

    void setPenSettingInfo(SpenSettingPenInfo info);

    int getToolTypeAction(int toolType);

    void setToolTypeAction(int toolType, int action);

    int getCanvasWidth();

    int getCanvasHeight();
}
