// Stand-in: the measurement SDK's ad session context type.
package f.d.a.a.a.d;

public enum AdSessionContextType {
    HTML,
    NATIVE
}
