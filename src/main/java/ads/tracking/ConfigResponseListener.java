/*
 * Handles the config response on a fresh background thread. On success it stores version, host
 * names, the config expiry time and the A/B interval, then decides package targeting. When
 * pkgTargetUse matches PrefStore.targetUseEnabled, it stores the target period, raises pkg_flag on
 * a changed info version and signals successHandler. Otherwise it lowers pkg_flag and signals
 * failHandler. A timeout goes to errorHandler, any other result to failHandler; fail and error are
 * sent only with a callback, success always.
 */
package ads.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

import app.ad.data.NtInitInfo;
import app.vast.request.Request;
import app.vast.request.RequestListener;

public class ConfigResponseListener implements RequestListener {

    public final Context context;
    public final int adType;
    public final String placement;
    public final PrefStore.TrackingCallback callback;
    public final Handler failHandler;
    public final Handler successHandler;
    public final Handler errorHandler;
    public final PrefStore owner;

    public ConfigResponseListener(PrefStore owner,
                                  Context ctx,
                                  int type,
                                  String placement,
                                  PrefStore.TrackingCallback cb,
                                  Handler fail,
                                  Handler success,
                                  Handler error) {
        this.owner = owner;
        this.context = ctx;
        this.adType = type;
        this.placement = placement;
        this.callback = cb;
        this.failHandler = fail;
        this.successHandler = success;
        this.errorHandler = error;
    }

    @Override
    public void onStart(Context ctx, Request req, Message msg) {
        // No-op
    }

    @Override
    public void onComplete(final Context ctx, final Request.ResultCode statusCode, final Request req, final Message msg) {
        // Every completion starts its own thread, so preference writes happen off the caller's
        // thread and two close responses can run concurrently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (statusCode == Request.ResultCode.NETWORK_SUCCESS) {
                    // On success msg.obj must be a ConfigCodes and req.result an NtInitInfo, or
                    // these casts throw.
                    PrefStore.ConfigCodes pkgInfo = (PrefStore.ConfigCodes) msg.obj;
                    NtInitInfo initInfo = (NtInitInfo) req.result;
                    owner.putString(ctx, "version", initInfo.version);
                    owner.putString(ctx, "hostname", initInfo.hostNames);

                    // Process confPeriod; ten minutes when the server sends none
                    long now = Calendar.getInstance().getTimeInMillis();
                    // With confPeriod null, "" or "0" the expiry stays now plus 600000 ms, while
                    // "3600000" gives now plus one hour; the stored value is an absolute time in
                    // ms, not the period.
                    long expiry = now + 600000L;
                    String confPeriod = initInfo.confPeriod;
                    if (confPeriod != null) {
                        boolean emptyOrZero = "".equals(confPeriod) || "0".equals(initInfo.confPeriod);
                        if (!emptyOrZero) {
                            // A non-numeric confPeriod makes parseLong throw on this thread;
                            // nothing here catches it, so the remaining writes and signals for
                            // this response do not happen.
                            expiry = Long.parseLong(initInfo.confPeriod) + Calendar.getInstance().getTimeInMillis();
                        }
                    }
                    owner.putString(ctx, "conf_period", String.valueOf(expiry));

                    // Store abInterval
                    SharedPreferences.Editor editor = context.getSharedPreferences("mezzo", Context.MODE_PRIVATE).edit();
                    // The key joins publisher, media, section, placement and ad type with
                    // underscores, so p1, m2, s3, top and 2 give p1_m2_s3_top_2_ab_interval. It is
                    // written through the listener's own context field, not the ctx of the
                    // callback.
                    editor.putString(pkgInfo.publisher + "_" + pkgInfo.media + "_" + pkgInfo.section + "_" + placement + "_" + adType + "_ab_interval", initInfo.abInterval);
                    editor.commit();

                    // The target period is cleared first, so it stays empty whenever targeting is
                    // not enabled.
                    owner.putString(ctx, "pkg_target_period", "");

                    // Decide target handling
                    if (!PrefStore.targetUseEnabled.equals(initInfo.pkgTargetUse)) {
                        owner.putBoolean(ctx, "pkg_flag", false);
                        if (callback != null) {
                            failHandler.sendEmptyMessage(0);
                        }
                    } else {
                        owner.putString(ctx, "pkg_target_period", initInfo.pkgTargetPeriod);
                        String verKey = owner.getPreference(ctx, "pkg_target_info_ver");
                        // pkg_flag is raised only when no version is stored yet or the stored one
                        // differs. A matching version leaves pkg_flag, pkg_target_use and the
                        // stored version as they were.
                        if ("".equals(verKey) || !verKey.equals(initInfo.pkgTargetInfoVer)) {
                            owner.putBoolean(ctx, "pkg_flag", true);
                            owner.putString(ctx, "pkg_target_use", initInfo.pkgTargetUse);
                            owner.putString(ctx, "pkg_target_info_ver", initInfo.pkgTargetInfoVer);
                        }
                        // successHandler is signalled even without a callback, unlike every fail
                        // and error path.
                        successHandler.sendEmptyMessage(0);
                    }
                } else if (statusCode == Request.ResultCode.TIMEOUT) {
                    if (callback != null) {
                        Message errMsg = new Message();
                        errMsg.obj = statusCode;
                        // The error message carries the TIMEOUT code in obj for its receiver.
                        errorHandler.sendMessage(errMsg);
                    }
                } else {
                    if (callback != null) {
                        failHandler.sendEmptyMessage(0);
                    }
                }
            }
        }).start();
    }
}
