// Stand-in: the second copy of the measurement SDK's debug settings under its short name; a turns
// on error logging.
package f.d.a.a.b;

public class c {
    public static boolean a;
}
