/*
 * Chooses, from stored preferences, which of three handlers gets an empty message. expiredHandler
 * fires when the stored "conf_period" time has arrived. errorHandler fires when a flagged package
 * target period has passed or when anything throws. defaultHandler fires otherwise. Nothing is
 * sent when the owner's packageName or appId is empty.
 */
package ads.tracking;

import android.content.Context;
import android.os.Handler;

import java.util.Calendar;

public class ConfPeriodChecker implements Runnable {
  public final PrefStore helper;
  public final Context context;
  public final AdIdManager owner;
  public final Handler expiredHandler;
  public final Handler errorHandler;
  public final Handler defaultHandler;
  
  public ConfPeriodChecker(AdIdManager owner, PrefStore helper, Context context, Handler expiredHandler, Handler errorHandler, Handler defaultHandler)
  {
    this.owner = owner;
    this.helper = helper;
    this.context = context;
    this.expiredHandler = expiredHandler;
    this.errorHandler = errorHandler;
    this.defaultHandler = defaultHandler;
  }
  
  public void run()
  {
    try
    {
      long now = Calendar.getInstance().getTimeInMillis();
      // Without a stored period the config is due now.
      long confPeriod = now;
      // A missing "conf_period", or one below the current millisecond time, routes to
      // expiredHandler. A non-numeric value makes parseLong throw and lands in errorHandler.
      if ((helper.getPreference(context, "conf_period") != null) && (!"".equals(helper.getPreference(context, "conf_period"))) && (helper.getPreference(context, "conf_period").length() > 0))
        confPeriod = Long.parseLong(helper.getPreference(context, "conf_period"));
      if ((helper.getPreference(context, "hostname") != null) && (!"".equals(helper.getPreference(context, "hostname"))))
      {
        helper.getPreference(context, "hostname").split("\\^");
      }
      if ((!"".equals(owner.packageName)) && (!"".equals(owner.appId)))
        if (now >= confPeriod)
        {
          expiredHandler.sendEmptyMessage(0);
        }
        else
        {
          helper.getPreference(context, "pkg_target_period");
          boolean pkgFlag;
          // The "pkg_flag" boolean, read from its own SharedPreferences file, counts only when a
          // "pkg_target_period" value exists; otherwise the default handler is chosen.
          if ((helper.getPreference(context, "pkg_target_period") != null) && (!"".equals(helper.getPreference(context, "pkg_target_period"))))
          {
            context.getSharedPreferences("pkg_flag", Context.MODE_PRIVATE).getBoolean("pkg_flag", false);
            pkgFlag = context.getSharedPreferences("pkg_flag", Context.MODE_PRIVATE).getBoolean("pkg_flag", false);
          }
          else
          {
            pkgFlag = false;
          }
          if (pkgFlag)
          {
            Calendar calendar = Calendar.getInstance();
            if ((helper.getPreference(context, "pkg_target_period") != null) && (!"".equals(helper.getPreference(context, "pkg_target_period"))))
            {
              long currentTime = calendar.getTimeInMillis();
              long targetPeriod = Long.valueOf(helper.getPreference(context, "pkg_target_period")).longValue();
              // Example: with pkg_flag true, a target period of 5000 and a current time of 6000,
              // targetPassed is true and errorHandler fires; at 4000, defaultHandler fires
              // instead.
              boolean targetPassed = currentTime > targetPeriod;
              if (targetPassed)
                errorHandler.sendEmptyMessage(0);
              else
                defaultHandler.sendEmptyMessage(0);
            }
            else
            {
              errorHandler.sendEmptyMessage(0);
            }
          }
          else
          {
            defaultHandler.sendEmptyMessage(0);
          }
        }
    }
    catch (Exception e)
    {
      errorHandler.sendEmptyMessage(0);
    }
  }
}
