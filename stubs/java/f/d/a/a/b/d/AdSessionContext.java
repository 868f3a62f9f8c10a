// Stand-in: the second copy of the measurement SDK's ad session context; adSessionContextType is
// its context type.
package f.d.a.a.b.d;

public class AdSessionContext {
    public final AdSessionContextType adSessionContextType;

    public AdSessionContext(AdSessionContextType type) {
        this.adSessionContextType = type;
    }
}
