/*
 * Keeps the device's latest coordinates and postal code in static fields, filled by one shared
 * listener registered for both network and GPS updates. Each fix stores latitude and longitude as
 * strings, then starts a PostalCodeResolver thread that writes postalCode asynchronously, so the
 * three fields may briefly disagree.
 */
package ads.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * LocationHelper is a static helper class to get the device's current location.
 */
public class LocationHelper {

    public static LocationManager locationManager;
    public static LocationListener locationListener;
    /**
     * These stay empty until the first fix arrives.
     */
    public static String latitude = "";
    public static String longitude = "";
    public static String postalCode = "";

    /**
     * Starts listening for location updates from the network and GPS providers.
     */
    @SuppressLint("MissingPermission")
    public static void startLocationUpdates(final Context context) {

        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        try {
            locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    String locationProvider = LocationManager.GPS_PROVIDER;
                    // Both branches store the same values, so GPS and network fixes are recorded
                    // alike.
                    if (location != null && location.getProvider().equals(locationProvider)) {
                        latitude = location.getLatitude() + "";
                        longitude = location.getLongitude() + "";
                    } else {
                        latitude = location.getLatitude() + "";
                        longitude = location.getLongitude() + "";
                    }

                    try {
                        // Geocoding runs on its own thread because it can block on network I/O.
                        new Thread(new PostalCodeResolver(context, location.getLatitude(),
                                location.getLongitude())).start();
                    } catch (Exception ex) {
                    }
                }
                public void onStatusChanged(String provider, int status, Bundle extras){}
                public void onProviderDisabled(String provider) {}
                public void onProviderEnabled(String provider) {}
            };

            // Updates arrive at most every 1000 ms and after 1 metre of movement; network is
            // registered first, so an exception there skips the GPS registration too.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    1000,
                    1,
                    locationListener);

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    1000, 1,
                    locationListener);

        } catch (Exception ex) {
        }
    }

}
