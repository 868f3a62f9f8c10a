// Stand-in: the measurement SDK's argument checks: checkNotNull refuses null, checkNotNullOrEmpty
// refuses null or empty text, checkStartedAndNotFinished refuses a session that has not started or
// has finished.
package f.d.a.a.a.i;

public class Preconditions {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNullOrEmpty(String value, String message) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkStartedAndNotFinished(f.d.a.a.a.d.AdSessionImpl session) {
        if (!session.started) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (session.finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }
}
