/*
 * Runnable that asks the held list view for a new layout pass when run, so the request can be
 * posted or scheduled.
 */
package app.pen.effect;

import com.samsung.android.sdk.pen.engine.SpenHorizontalListView;

public class LayoutRequest implements Runnable {
    public final SpenHorizontalListView view;

    public LayoutRequest(SpenHorizontalListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
