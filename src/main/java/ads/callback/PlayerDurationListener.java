/*
 * Callback pair reporting an integer duration value for an ad player view.
 */
package ads.callback;

import android.view.View;

public interface PlayerDurationListener {
    void onAdPlayerDurationReceive(View view, int duration);
    void onAdPlayerReceive(View view, int duration);
}
