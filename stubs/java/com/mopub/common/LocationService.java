// Stand-in: MoPub's location helper: the freshest last known fix of the device, if any.
package com.mopub.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationService {
    /**
     * Ignores consent; MoPub's gives null while personal information may not be collected.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider
            }
        }
        return best;
    }
}
