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
    public void onCanceled(int state, SpenObjectContainer container) {
        view.R0 = null;

        // If bit 0 of state is set, the history is rolled back to the tag. Otherwise the container
        // is only made visible again.
        if ((state & 1) > 0) {
            view.R(view.v.undoToTag());
            view.v.clearHistoryTag();
        } else {
            container.setVisibility(true);
            view.M();
        }

        if (view.P != null) {
            view.P.onCanceled(state, container);
        }
    }

    @Override
    public void onCompleted(int type, SpenObjectContainer container) {
        view.R0 = null;
        container.setVisibility(true);
        container.setExtraDataInt("STROKE_FRAME", 2);

        // Only a type of 0 or 1 shows one of the first two objects, hides the other and stores the
        // type in view.S0. Any other value changes neither.
        if (type == 0) {
            container.getObject(0).setVisibility(true);
            container.getObject(1).setVisibility(false);
            view.S0 = type;
        } else if (type == 1) {
            container.getObject(1).setVisibility(true);
            container.getObject(0).setVisibility(false);
            view.S0 = type;
        }

        view.v.clearHistoryTag();
        view.M();

        if (view.P != null) {
            view.P.onCompleted(type, container);
        }
    }
}
