// Stand-in: the measurement SDK's entry point; activating it does nothing here.
package f.d.a.a.a;

import android.content.Context;

public class Omid {
    public static void activate(Context context) {
    }
}
