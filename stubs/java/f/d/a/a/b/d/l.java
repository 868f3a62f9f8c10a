// Stand-in: the second copy of the measurement SDK's ad session under its short name; b_3 is its
// context, f_3 tells it has started and g that it has finished.
package f.d.a.a.b.d;

public class l {
    public AdSessionContext b_3;
    public boolean f_3;
    public boolean g;
}
