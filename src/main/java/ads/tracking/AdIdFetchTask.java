/*
 * Looks up advertising id info off the main thread through AdUtils.getAdvertisingIdInfo, then
 * hands the resulting ConfigEntry to a ResultListener on the main thread once the task finishes.
 */
package ads.tracking;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;

import ads.callback.ResultListener;
import app.ad.support.ConfigEntry;
import app.ads.util.AdUtils;

@TargetApi(3)
public class AdIdFetchTask extends AsyncTask
{
  public ResultListener callback;
  public Context context;

  public AdIdFetchTask(Context context, ResultListener callback)
  {
    this.context = context;
    this.callback = callback;
  }

  /**
   * Any exception from the lookup yields null, so the listener receives null rather than an error.
   */
  public Object doInBackground(Object[] params)
  {
    try
    {
      ConfigEntry entry = AdUtils.getAdvertisingIdInfo(this.context);
      return entry;
    }
    catch (Exception e)
    {
      e.getMessage();
    }
    return null;
  }

  public void onPostExecute(Object result)
  {
    ConfigEntry entry = (ConfigEntry)result;
    super.onPostExecute(entry);
    callback.onResult(entry);
  }
}
