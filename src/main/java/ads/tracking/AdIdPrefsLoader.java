/*
 * Installs a fresh PreferenceStore on the owning AdIdManager and, when the stored preferences hold
 * an "ad_id" key, copies that value into owner.adId.
 */
package ads.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import app.ad.support.PreferenceStore;

public class AdIdPrefsLoader implements Runnable {
  public final Context context;
  public final AdIdManager owner;
  
  public AdIdPrefsLoader(AdIdManager owner, Context context)
  {
    this.owner = owner;
    this.context = context;
  }
  
  public void run()
  {
    owner.prefs = new PreferenceStore(context);
    PreferenceStore store = owner.prefs;
    if (store != null)
    {
      SharedPreferences preferences = store.preferences;
      // owner.adId is left untouched when the key is absent or the store has no preferences.
      if (preferences != null ? preferences.contains("ad_id") : false)
      {
        SharedPreferences storedPreferences = owner.prefs.preferences;
        owner.adId = (storedPreferences != null ? storedPreferences.getString("ad_id", "") : "");
      }
    }
  }
}
