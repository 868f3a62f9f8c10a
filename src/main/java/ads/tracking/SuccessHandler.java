/*
 * Passes each message's obj, cast to Request.ResultCode, to its TrackingCallback's onSuccess; an
 * obj of any other type throws ClassCastException. The PrefStore argument is not stored.
 */
package ads.tracking;

import android.os.Handler;
import android.os.Message;

import app.vast.request.Request;

public class SuccessHandler extends Handler {
  public final PrefStore.TrackingCallback callback;
  
  public SuccessHandler(PrefStore helper, PrefStore.TrackingCallback callback)
  {
    this.callback = callback;
  }
  
  public void dispatchMessage(Message message)
  {
    Request.ResultCode resultCode = (Request.ResultCode)message.obj;
    callback.onSuccess(resultCode);
    super.dispatchMessage(message);
  }
}
