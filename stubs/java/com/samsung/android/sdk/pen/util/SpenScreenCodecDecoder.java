// Stand-in: the pen SDK's image decoder for its own resources; plain Android decoding here.
package com.samsung.android.sdk.pen.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class SpenScreenCodecDecoder {
    public static Bitmap decodeStream(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    public static Drawable getDrawable(Resources resources, int id) {
        return resources.getDrawable(id, null);
    }
}
