/*
 * Records the start of package tracking and sends a built request URL to resultHandler, unless the
 * stored "pkg_target_period" rules it out, in which case handler gets an empty message instead.
 * The start time and a start marker are saved under keys combining packageName and suffix.
 * "package_info" is cleared and "pkg_flag" reset to false before the URL goes out as message.obj.
 */
package ads.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ad.request.AdUrlBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PackageTrackRunnable implements Runnable {
  public final PrefStore helper;
  public final Context context;
  public final String packageName;
  public final String suffix;
  public final Handler handler;
  public final Handler resultHandler;
  
  public PackageTrackRunnable(PrefStore helper, Context context, Handler handler, String packageName, String suffix, Handler resultHandler)
  {
    this.helper = helper;
    this.context = context;
    this.handler = handler;
    this.packageName = packageName;
    this.suffix = suffix;
    this.resultHandler = resultHandler;
  }
  
  public void run()
  {
    String targetPeriod = helper.getPreference(context, "pkg_target_period");
    // Only an exact empty string stops here. A null preference falls through, fails parseLong, is
    // caught, and tracking proceeds.
    if ("".equals(targetPeriod)) {
      handler.sendEmptyMessage(0);
      return;
    }
    if (!PrefStore.trackingEnabled) {
      PrefStore.trackingEnabled = true;
    }
    try
    {
      long lastTimestamp = helper.getTimestamp(context, packageName, suffix);
      long targetTime = Long.parseLong(targetPeriod);
      // Already tracked before the current target period
      if (lastTimestamp != -1L) {
        // Example: a last timestamp of 100 with a target of 200 stops here and clears
        // trackingEnabled, while 300 or -1 goes on to record a new start.
        if (lastTimestamp < targetTime)
        {
          PrefStore.trackingEnabled = false;
          handler.sendEmptyMessage(0);
          
          return;
        }
      }
    }
    catch (Exception e)
    {
    }
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss");
    String startTime = dateFormat.format(new Date());
    helper.putString(context, "pkgtime" + packageName + suffix, startTime);
    helper.putString(context, "package_start" + packageName + suffix, "package_start");
    
    helper.putString(context, "package_info", "");
    helper.putBoolean(context, "pkg_flag", false);
    try
    {
      Message message = new Message();
      
      AdUrlBuilder builder = new AdUrlBuilder(context);
      message.obj = ("https://tracking.example/pkg_ag_list.do" + builder.buildPublisherUrl(packageName, suffix));
      resultHandler.sendMessage(message);
    }
    catch (Exception e) {}
  }
}
