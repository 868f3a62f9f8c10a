// Stand-in: the measurement SDK's video properties of the loaded event under their short name.
package f.d.a.a.a.d.n;

public class d_2 {
}
