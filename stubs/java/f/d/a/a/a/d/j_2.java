// Stand-in: the measurement SDK's ad session context type under its short name.
package f.d.a.a.a.d;

public enum j_2 {
    HTML,
    NATIVE
}
