/*
 * Reports failure to its TrackingCallback on every dispatched message; the PrefStore argument is
 * accepted but not stored.
 */
package ads.tracking;

import android.os.Handler;
import android.os.Message;

public class FailureHandler extends Handler {
  public final PrefStore.TrackingCallback callback;
  
  public FailureHandler(PrefStore helper, PrefStore.TrackingCallback callback)
  {
    this.callback = callback;
  }
  
  public void dispatchMessage(Message message)
  {
    this.callback.onFailure();
    super.dispatchMessage(message);
  }
}
