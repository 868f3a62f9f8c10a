// Stand-in: the measurement SDK's error types; a is the name sent with an error.
package f.d.a.a.a.d;

public enum ErrorType {
    GENERIC("generic");

    public final String a;

    ErrorType(String name) {
        this.a = name;
    }
}
