/*
 * On each message, calls PrefStore.trackPackage with the owner's packageName and appId and the
 * request key, wrapping the CompletionListener in a TrackingCallback.
 */
package ads.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.vast.request.Request;

public class ConfigRequestHandler extends Handler {
  public final Context context;
  public final PrefStore helper;
  public final AdIdManager owner;
  public final String requestKey;
  public final AdIdManager.CompletionListener listener;
  
  public ConfigRequestHandler(AdIdManager owner, PrefStore helper, Context context, String requestKey, AdIdManager.CompletionListener listener)
  {
    this.owner = owner;
    this.helper = helper;
    this.context = context;
    this.requestKey = requestKey;
    this.listener = listener;
  }
  
  public void dispatchMessage(Message message)
  {
    PrefStore.TrackingCallback trackingCallback = new PrefStore.TrackingCallback()
    {
      public void onFailure()
      {
        ConfigRequestHandler.this.listener.onComplete();
      }

      public void onSuccess(Request.ResultCode result)
      {
        ConfigRequestHandler.this.listener.onSuccess(result);
      }
    };
    // The ids are passed as they are, with no empty check, and an exception from trackPackage
    // propagates out of dispatchMessage before super.dispatchMessage runs.
    this.helper.trackPackage(this.context, this.owner.packageName, this.owner.appId, this.requestKey, trackingCallback);
    super.dispatchMessage(message);
  }
}
