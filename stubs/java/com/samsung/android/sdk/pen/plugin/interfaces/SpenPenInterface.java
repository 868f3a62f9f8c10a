// Stand-in: the pen SDK's pen plug-in interface: a pen's size, colour, advanced setting and
// attributes (1: its colour takes an alpha, 4: it has an advanced setting), and its own
// advanced-setting view.
package com.samsung.android.sdk.pen.plugin.interfaces;

import android.content.Context;
import android.view.ViewGroup;

public interface SpenPenInterface {
    interface ChangeListener {
        void onChanged(String advancedSetting);
    }

    boolean getPenAttribute(int attribute);

    float getMinSettingValue();

    float getMaxSettingValue();

    float getSize();

    void setSize(float size);

    int getColor();

    void setColor(int color);

    String getAdvancedSetting();

    void setAdvancedSetting(String advancedSetting);

    void showAdvancedSetting(Context context, ChangeListener listener, ViewGroup parent);

    void hideAdvancedSetting();
}
