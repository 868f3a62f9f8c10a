// Stand-in: the measurement SDK's argument checks under their short names: b refuses null, d
// refuses null or empty text, j refuses a session that has not started or has finished.
package f.d.a.a.a.i;

public class b {
    public static void b(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void d(String value, String message) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void j(f.d.a.a.a.d.m session) {
        if (!session.f_3) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (session.g) {
            throw new IllegalStateException("AdSession is finished");
        }
    }
}
