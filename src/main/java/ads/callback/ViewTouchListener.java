/*
 * Callback receiving a view and its MotionEvent, returning a boolean result.
 */
package ads.callback;

import android.view.MotionEvent;
import android.view.View;

public interface ViewTouchListener {
    boolean onViewTouch(View v, MotionEvent event);
}
