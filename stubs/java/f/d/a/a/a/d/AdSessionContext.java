// Stand-in: the measurement SDK's ad session context; a is its context type.
package f.d.a.a.a.d;

public class AdSessionContext {
    public final j_2 a;

    public AdSessionContext(j_2 type) {
        this.a = type;
    }
}
