/*
 * Makes the Robolectric application look like a device with Play services' ad-id service: the Play
 * store package is installed, and binding to AdvertisingIdBinder's action and package returns a
 * binder that answers the given id and limit-tracking flag.
 */
package com.google.android.gms.ads.identifier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * Gives the device the Play store and Play services' ad-id service, answering id and the limit flag.
 */
public class AdIdService {

    /**
     * Binding works only with an intent whose action and package both match, and the returned
     * application lets callers go on with setup.
     */
    public static Application install(String id, boolean limitAdTracking) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AdvertisingIdBinder.ACTION).setPackage(AdvertisingIdBinder.PACKAGE),
                new ComponentName(AdvertisingIdBinder.PACKAGE, "AdvertisingIdService"),
                new AdvertisingIdBinder(id, limitAdTracking));
        return app;
    }
}
