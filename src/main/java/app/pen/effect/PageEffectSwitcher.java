/*
 * Switches between two page effects, a PageCurlEffect at index 0 and a SlideEffect at index 1,
 * which share one listener. Size, position and paint calls go to both handlers, so either is ready
 * once picked. Capture, start, running-state and draw calls go only to current, which
 * selectHandler chooses.
 */
package app.pen.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.samsung.android.sdk.pen.engine.SpenPageEffectHandler;

public class PageEffectSwitcher implements SpenPageEffectHandler {
    public SpenPageEffectHandler[] handlers;
    public SpenPageEffectHandler current;

    public PageEffectSwitcher(SpenPageEffectHandler.Listener listener) {
        handlers = new SpenPageEffectHandler[2];
        handlers[0] = new PageCurlEffect(listener);
        handlers[1] = new SlideEffect(listener);
        current = handlers[0];
    }

    @Override
    public void a(int width, int height) {
        for (SpenPageEffectHandler handler : handlers) {
            handler.a(width, height);
        }
    }

    @Override
    public void close() {
        // close empties the array, so a, d and e must not be called after it.
        if (handlers != null) {
            handlers[0].close();
            handlers[0] = null;

            handlers[1].close();
            handlers[1] = null;

            handlers = null;
        }

        current = null;
    }

    @Override
    public void d(int x, int y, int width, int height) {
        for (SpenPageEffectHandler handler : handlers) {
            handler.d(x, y, width, height);
        }
    }

    @Override
    public void e(Paint paint) {
        for (SpenPageEffectHandler handler : handlers) {
            handler.e(paint);
        }
    }

    @Override
    public boolean b() {
        return current.b();
    }

    @Override
    public boolean g(int direction) {
        return current.g(direction);
    }

    @Override
    public boolean f() {
        return current.f();
    }

    @Override
    public void c(Canvas canvas) {
        current.c(canvas);
    }

    /**
     * Clamps out-of-range indexes: -3 picks 0 and 5 picks 1.
     */
    public void selectHandler(int index) {
        if (index < 0) {
            index = 0;
        } else if (index >= handlers.length) {
            index = handlers.length - 1;
        }

        current = handlers[index];
    }
}
