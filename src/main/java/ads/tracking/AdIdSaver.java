/*
 * Persists a fetched advertising id without notifying anyone: a non-null entry sets owner.adId,
 * and a worker thread writes it under "ad_id" through the owner's existing PreferenceStore.
 */
package ads.tracking;

import android.content.SharedPreferences;

import ads.callback.ResultListener;
import app.ad.support.ConfigEntry;
import app.ad.support.PreferenceStore;

public class AdIdSaver implements ResultListener {
  public final AdIdManager owner;
  
  public AdIdSaver(AdIdManager owner)
  {
    this.owner = owner;
  }
  
  public void onResult(ConfigEntry entry)
  {
    if (entry != null)
    {
      owner.adId = entry.value;
      new Thread(new Runnable()
      {
        public void run()
        {
          AdIdManager manager = AdIdSaver.this.owner;
          // owner.prefs must already be set, for example by AdIdPrefsLoader, because
          // store.preferences is read here without a null check; unlike AdIdSaveCallback, this
          // class never creates a store.
          PreferenceStore store = manager.prefs;
          String adId = manager.adId;
          SharedPreferences preferences = store.preferences;
          if (preferences != null)
          {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null)
            {
              editor.putString("ad_id", adId);
              editor.commit();
            }
          }
        }
      }).start();
    }
  }
}
