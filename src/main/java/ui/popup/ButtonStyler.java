/*
 * Every background request goes through apply, which runs it at once after initialize and
 * otherwise queues it. This lets views be styled before the resources are ready; queued requests
 * run in call order, so the last one for a view decides its background.
 */
package ui.popup;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the pen settings panel's views their backgrounds, looked up by name. The images are loaded
 * when the panel is first shown (initialize); until then each request waits in a list.
 */
public class ButtonStyler {
    public SpenResourceHelper resourceHelper;
    public boolean initialized;
    /**
     * Holds the requests queued before initialize, in call order.
     */
    public final List<Runnable> pending = new ArrayList<>();

    public ButtonStyler(SpenResourceHelper resourceHelper) {
        this.resourceHelper = resourceHelper;
    }

    public void initialize() {
        // The flag is set before the queue runs, so a request made during the loop runs at once
        // instead of being added to the list being iterated.
        initialized = true;
        for (Runnable request : pending) {
            request.run();
        }
        // Clearing the list means a second initialize runs nothing again.
        pending.clear();
    }

    public final void apply(Runnable request) {
        if (initialized) {
            request.run();
        } else {
            pending.add(request);
        }
    }

    public void setDrawable(final View view, final String name) {
        apply(() -> view.setBackground(resourceHelper.getDrawable(name)));
    }

    /**
     * Normal, pressed and focused images, each scaled to width x height dp.
     */
    public void setImageButtonStyle(final View view, final String normal, final String pressed, final String focused,
                                    final int width, final int height) {
        apply(() -> view.setBackground(resourceHelper.createScaledSelectorDrawable(normal, pressed, focused, width, height)));
    }

    public void setButtonStyle(final View view, final String normal, final String pressed, final String focused) {
        apply(() -> view.setBackground(resourceHelper.createSelectorDrawable(normal, pressed, focused)));
    }
}
