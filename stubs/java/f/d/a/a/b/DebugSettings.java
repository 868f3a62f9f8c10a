// Stand-in: the second copy of the measurement SDK's debug settings; errorLogging turns on error
// logging.
package f.d.a.a.b;

public class DebugSettings {
    public static boolean errorLogging;
}
