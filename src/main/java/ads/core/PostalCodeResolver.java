/*
 * Looks up the postal code for one coordinate pair with the platform Geocoder and stores it in
 * LocationHelper.postalCode; run it off the main thread, since the lookup can block.
 */
package ads.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

public final class PostalCodeResolver implements Runnable {
        public final Context context;
        public final double latitude;
        public final double longitude;

        public PostalCodeResolver(Context context, double latitude, double longitude) {
            this.context = context;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void run() {

            Geocoder gcd = new Geocoder(context, Locale.getDefault());

            List<Address> addresses;
            try {
                addresses = gcd.getFromLocation(latitude, longitude, 1);
                // An empty result throws here and is caught, leaving the previous postal code
                // unchanged.
                Address obj = addresses.get(0);
                if (obj.getPostalCode() != null) {
                    // Hyphens are removed, e.g. 12345-6789 becomes 123456789.
                    LocationHelper.postalCode = obj.getPostalCode().replace("-", "");
                }
            } catch (Exception ex) {
                ex.toString();
            }
        }
    }
