package app.pen.effect;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.engine.SpenInView;
import com.samsung.android.sdk.pen.engine.SpenStrokeFrameListener;

/**
 * Updates view state for each stroke frame result, then passes the same call on to view.P when it
 * is set.
 */
public class StrokeFrameForwarder implements SpenStrokeFrameListener {
    public final SpenInView view;

    public StrokeFrameForwarder(SpenInView view) {
        this.view = view;
    }

    @Override
    public void onCanceled(int i, SpenObjectContainer spenObjectContainer) {
        view.R0 = null;

        // If bit 0 of i is set, the history is rolled back to the tag. Otherwise the container is
        // only made visible again.
        if ((i & 1) > 0) {
            view.R(view.v.undoToTag());
            view.v.clearHistoryTag();
        } else {
            spenObjectContainer.setVisibility(true);
            view.M();
        }

        if (view.P != null) {
            view.P.onCanceled(i, spenObjectContainer);
        }
    }

    @Override
    public void onCompleted(int i, SpenObjectContainer spenObjectContainer) {
        view.R0 = null;
        spenObjectContainer.setVisibility(true);
        spenObjectContainer.setExtraDataInt("STROKE_FRAME", 2);

        // Only an i of 0 or 1 shows one of the first two objects, hides the other and stores i in
        // view.S0. Any other value changes neither.
        if (i == 0) {
            spenObjectContainer.getObject(0).setVisibility(true);
            spenObjectContainer.getObject(1).setVisibility(false);
            view.S0 = i;
        } else if (i == 1) {
            spenObjectContainer.getObject(1).setVisibility(true);
            spenObjectContainer.getObject(0).setVisibility(false);
            view.S0 = i;
        }

        view.v.clearHistoryTag();
        view.M();

        if (view.P != null) {
            view.P.onCompleted(i, spenObjectContainer);
        }
    }
}
