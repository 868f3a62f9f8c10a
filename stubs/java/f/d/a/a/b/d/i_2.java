// Stand-in: the second copy of the measurement SDK's ad session context type under its short name.
package f.d.a.a.b.d;

public enum i_2 {
    HTML,
    NATIVE
}
