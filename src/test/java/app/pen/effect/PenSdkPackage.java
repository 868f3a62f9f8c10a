package app.pen.effect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

/** Installs the pen SDK's package, whose resources the pen parts look their art up in. */
public class PenSdkPackage {
    public static Context install() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo sdk = new PackageInfo();
        sdk.packageName = "com.samsung.android.sdk.spen30";
        sdk.applicationInfo = new ApplicationInfo();
        sdk.applicationInfo.packageName = sdk.packageName;
        shadowOf(context.getPackageManager()).installPackage(sdk);
        return context;
    }
}
