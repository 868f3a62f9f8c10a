// Stand-in: the base Application class that the app's Controller extends (a library's
// Application under its short name). Plain: it adds nothing to android.app.Application.
package e.p;

import android.app.Application;

public class f_2 extends Application {
}
