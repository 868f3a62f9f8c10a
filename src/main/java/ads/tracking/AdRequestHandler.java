/*
 * On each message, starts an ad request through PrefStore.requestAd and routes its outcome to an
 * AdIdManager.CompletionListener. A TrackingCallback maps failure to listener.onComplete and
 * success to listener.onSuccess with the ResultCode. The failure, success and config handlers
 * built here share that callback and go, with it, into the ConfigResponseListener that receives
 * the response.
 */
package ads.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.vast.request.Request;

public class AdRequestHandler extends Handler {
  public final Context context;
  public final PrefStore helper;
  public final AdIdManager owner;
  public final int requestCode;
  public final String requestKey;
  public final AdIdManager.CompletionListener listener;
  
  public AdRequestHandler(AdIdManager owner, PrefStore helper, Context context, int requestCode, String requestKey, AdIdManager.CompletionListener listener)
  {
    this.owner = owner;
    this.helper = helper;
    this.context = context;
    this.requestCode = requestCode;
    this.requestKey = requestKey;
    this.listener = listener;
  }
  
  public void dispatchMessage(Message message)
  {
    PrefStore.TrackingCallback trackingCallback = new PrefStore.TrackingCallback()
    {
      public void onFailure()
      {
        AdRequestHandler.this.listener.onComplete();
      }

      public void onSuccess(Request.ResultCode result)
      {
        AdRequestHandler.this.listener.onSuccess(result);
      }
    };
    // Building the handlers and issuing the request while holding the PrefStore's monitor stops
    // this setup from interleaving with other code synchronized on the same helper.
    synchronized (this.helper)
    {
      FailureHandler failureHandler = new FailureHandler(this.helper, trackingCallback);
      SuccessHandler successHandler = new SuccessHandler(this.helper, trackingCallback);
      ConfigHandler configHandler = new ConfigHandler(this.helper, this.context, this.requestKey, trackingCallback);
      try
      {
        this.helper.requestAd(this.context, this.owner.packageName, this.owner.appId, this.owner.deviceKey, this.requestCode,
            new ConfigResponseListener(this.helper, this.context, this.requestCode, this.requestKey, trackingCallback, failureHandler, configHandler, successHandler));
      }
      catch (Exception e)
      {
        // A thrown exception is reported as failure, so the listener still gets onComplete.
        trackingCallback.onFailure();
      }
    }
    super.dispatchMessage(message);
  }
}
