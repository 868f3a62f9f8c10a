// Stand-in: the pen SDK's page-turn effect handler (short SDK names: a view size, b capture the
// current page, c draw, d page position, e paint, f running, g start) and the listener it reports to.
package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface SpenPageEffectHandler {
    interface Listener {
        void onUpdate();

        void onFinish();

        void onUpdateCanvasLayer(Canvas canvas);

        void onUpdateCanvasLayer2(Canvas canvas);
    }

    void a(int width, int height);

    boolean b();

    void c(Canvas canvas);

    void close();

    void d(int x, int y, int width, int height);

    void e(Paint paint);

    boolean f();

    boolean g(int direction);
}
