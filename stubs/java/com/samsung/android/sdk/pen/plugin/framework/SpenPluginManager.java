// Stand-in: the pen SDK's plug-in manager, holding the preloaded pens. A loaded pen is a plain pen
// that keeps its size, colour and advanced setting; Marker, Brush and MagicPen take an alpha
// (attribute 1), ChineseBrush and Beautify have an advanced setting (attribute 4) and show a plain
// view for it.
package com.samsung.android.sdk.pen.plugin.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;
import java.util.List;

public class SpenPluginManager {
    private static SpenPluginManager instance;
    private final List<SpenPluginInfo> pens = new ArrayList<>();

    private SpenPluginManager() {
        for (String name : new String[]{"InkPen", "Pencil", "ChineseBrush", "Brush", "Marker", "MagicPen", "Beautify"}) {
            SpenPluginInfo info = new SpenPluginInfo();
            info.className = "com.samsung.android.sdk.pen.pen.preload." + name;
            info.canonicalClassName = name;
            info.iconImageUri = "snote_popup_pensetting_brush";
            info.selectedIconImageUri = "snote_popup_pensetting_brush_select";
            info.focusedIconImageUri = "snote_popup_pensetting_brush_focus";
            pens.add(info);
        }
    }

    public static SpenPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpenPluginManager();
        }
        return instance;
    }

    public List<SpenPluginInfo> getPluginList(String type) {
        return "Pen".equals(type) ? pens : new ArrayList<SpenPluginInfo>();
    }

    public Object loadPlugin(Context context, SpenPluginInfo info) {
        // The context and the class name are ignored, and a plain in-memory pen named by the short
        // name is returned; the SDK loads and instantiates the plug-in's class.
        return new Pen(info.canonicalClassName);
    }

    private static class Pen implements SpenPenInterface {
        private final String name;
        private float size = 10.0F;
        private int color = 0xFF000000;
        private String advancedSetting = "";
        private View advancedView;

        Pen(String name) {
            this.name = name;
        }

        @Override
        public boolean getPenAttribute(int attribute) {
            if (attribute == 1) {
                return name.equals("Marker") || name.equals("Brush") || name.equals("MagicPen");
            }
            return attribute == 4 && (name.equals("ChineseBrush") || name.equals("Beautify"));
        }

        @Override
        public float getMinSettingValue() {
            return 0.5F;
        }

        @Override
        public float getMaxSettingValue() {
            return 40.0F;
        }

        @Override
        public float getSize() {
            return size;
        }

        @Override
        public void setSize(float size) {
            this.size = size;
        }

        @Override
        public int getColor() {
            return color;
        }

        @Override
        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public String getAdvancedSetting() {
            return advancedSetting;
        }

        @Override
        public void setAdvancedSetting(String advancedSetting) {
            this.advancedSetting = advancedSetting;
        }

        @Override
        public void showAdvancedSetting(Context context, ChangeListener listener, ViewGroup parent) {
            advancedView = new View(context);
            parent.addView(advancedView);
        }

        @Override
        public void hideAdvancedSetting() {
            if (advancedView != null && advancedView.getParent() != null) {
                ((ViewGroup) advancedView.getParent()).removeView(advancedView);
            }
            advancedView = null;
        }
    }
}
