// Stand-in: the measurement SDK's argument checks under their short names: b refuses null, d
// refuses null or empty text.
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
}
