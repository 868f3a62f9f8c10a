/*
 * Calls the listener's onComplete for every message it dispatches; the owner argument is accepted
 * but not kept.
 */
package ads.tracking;

import android.os.Handler;
import android.os.Message;

public class CallbackHandler extends Handler {
  public final AdIdManager.CompletionListener listener;
  
  public CallbackHandler(AdIdManager owner, AdIdManager.CompletionListener listener)
  {
    this.listener = listener;
  }
  
  public void dispatchMessage(Message message)
  {
    this.listener.onComplete();
    super.dispatchMessage(message);
  }
}
