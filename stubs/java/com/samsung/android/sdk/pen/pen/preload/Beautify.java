// Stand-in: the pen SDK's beautify pen as its settings tab reaches it: the style tabs (e), the
// selected tab (m), the four sliders (g, h, i, j); b(index) selects a tab.
package com.samsung.android.sdk.pen.pen.preload;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;

public class Beautify {
    public final ArrayList<View> e = new ArrayList<>();
    public int m;
    public final SeekBar g;
    public final SeekBar h;
    public final SeekBar i;
    public final SeekBar j;

    public Beautify(Context context) {
        for (int k = 0; k < 6; k++) {
            e.add(new View(context));
        }
        g = new SeekBar(context);
        h = new SeekBar(context);
        i = new SeekBar(context);
        j = new SeekBar(context);
    }

    public void b(int index) {
        e.get(m).setSelected(false);
        m = index;
        e.get(m).setSelected(true);
    }
}
