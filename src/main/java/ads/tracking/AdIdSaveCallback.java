/*
 * Records a fetched advertising id on the AdIdManager, persists it under "ad_id" on a worker
 * thread, then reports it to an AdIdListener through the supplied Handler. Only a non-null entry
 * does anything further; a null entry leaves owner.adId unchanged and the listener is never
 * called.
 */
package ads.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import ads.callback.ResultListener;
import app.ad.support.ConfigEntry;
import app.ad.support.PreferenceStore;

public class AdIdSaveCallback implements ResultListener {
  public final Context context;
  public final AdIdManager.AdIdListener callback;
  public final Handler handler;
  public final AdIdManager owner;
  
  public AdIdSaveCallback(AdIdManager owner, Context context, Handler handler, AdIdManager.AdIdListener callback)
  {
    this.owner = owner;
    this.context = context;
    this.handler = handler;
    this.callback = callback;
  }
  
  public void onResult(ConfigEntry entry)
  {
    // owner.prefs is replaced on every result, null ones included, and the worker thread below
    // reads this new instance.
    owner.prefs = new PreferenceStore(context);
    if (entry != null)
    {
      owner.adId = entry.value;
      if (owner.prefs != null)
        new Thread(new Runnable()
        {
          public void run()
          {
            AdIdManager manager = AdIdSaveCallback.this.owner;
            PreferenceStore store = manager.prefs;
            String adId = manager.adId;
            // With no preferences the write is skipped, but the listener is still notified
            // afterwards.
            SharedPreferences preferences = store.preferences;
            if (preferences != null)
            {
              SharedPreferences.Editor editor = preferences.edit();
              if (editor != null)
              {
                editor.putString("ad_id", adId);
                // commit() writes synchronously, which runs on the worker thread rather than on
                // the handler's thread.
                editor.commit();
              }
            }
            // Report the stored id back on the caller's handler
            AdIdSaveCallback.this.handler.post(new Runnable()
            {
              public void run()
              {
                AdIdSaveCallback.this.callback.onResult(AdIdSaveCallback.this.owner.adId);
              }
            });
          }
        }).start();
    }
  }
}
