// Stand-in: the measurement SDK's error types; value is the name sent with an error.
package f.d.a.a.a.d;

public enum ErrorType {
    GENERIC("generic");

    public final String value;

    ErrorType(String name) {
        this.value = name;
    }
}
