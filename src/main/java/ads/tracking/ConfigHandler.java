/*
 * On each message, asks the PrefStore to track the package name and app id currently held by the
 * AdIdManager singleton, and reports through the given TrackingCallback.
 */
package ads.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ConfigHandler extends Handler {
  public final Context context;
  public final PrefStore.TrackingCallback callback;
  public final String key;
  public final PrefStore helper;
  
  public ConfigHandler(PrefStore helper, Context context, String key, PrefStore.TrackingCallback callback)
  {
    this.helper = helper;
    this.context = context;
    this.key = key;
    this.callback = callback;
  }
  
  public void dispatchMessage(Message message)
  {
    try
    {
      String currentPackage = AdIdManager.getInstance().packageName;
      String currentAppId = AdIdManager.getInstance().appId;
      // Tracking is skipped when either id is empty. Any exception is swallowed, so the message
      // still reaches super.dispatchMessage.
      if ((!"".equals(AdIdManager.getInstance().packageName)) && (!"".equals(AdIdManager.getInstance().appId))) {
        helper.trackPackage(context, AdIdManager.getInstance().packageName, AdIdManager.getInstance().appId, key, callback);
      }
    }
    catch (Exception e) {}
    
    super.dispatchMessage(message);
  }
}
