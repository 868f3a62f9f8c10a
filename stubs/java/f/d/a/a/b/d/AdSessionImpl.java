// Stand-in: the second copy of the measurement SDK's ad session; adSessionContext is its context,
// started tells it has started and finished that it has finished.
package f.d.a.a.b.d;

public class AdSessionImpl {
    public AdSessionContext adSessionContext;
    public boolean started;
    public boolean finished;
}
