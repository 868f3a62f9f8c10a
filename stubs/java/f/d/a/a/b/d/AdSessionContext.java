// Stand-in: the second copy of the measurement SDK's ad session context; a is its context type.
package f.d.a.a.b.d;

public class AdSessionContext {
    public final i_2 a;

    public AdSessionContext(i_2 type) {
        this.a = type;
    }
}
