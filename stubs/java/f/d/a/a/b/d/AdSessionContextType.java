// Stand-in: the second copy of the measurement SDK's ad session context type.
package f.d.a.a.b.d;

public enum AdSessionContextType {
    HTML,
    NATIVE
}
