// Stand-in: the pen SDK's font lookup: the platform typeface of that family name.
package com.samsung.android.sdk.pen.util;

import android.graphics.Typeface;

public class SpenFont {
    public static Typeface getTypeFace(String name) {
        return Typeface.create(name, Typeface.NORMAL);
    }
}
