/*
 * Callback receiving a view and an integer event type for it.
 */
package ads.callback;

import android.view.View;

public interface ViewIntListener {
    void onViewEvent(View v, int eventType);
}
