// Stand-in: the pen SDK's note document, a list of pages of one size.
package com.samsung.android.sdk.pen.document;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpenNoteDoc {
    public final int width;
    public final int height;
    public final List<SpenPageDoc> pages = new ArrayList<>();

    public SpenNoteDoc(Context context, int width, int height) throws IOException {
        this.width = width;
        this.height = height;
    }

    public SpenPageDoc appendPage() {
        SpenPageDoc page = new SpenPageDoc(width, height);
        pages.add(page);
        return page;
    }

    public void close() throws IOException {
        pages.clear();
    }
}
