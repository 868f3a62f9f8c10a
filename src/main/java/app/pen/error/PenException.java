/*
 * Checked exception that carries an integer code alongside its message.
 */
package app.pen.error;

public class PenException extends Exception {

    public int code = 0;

    public PenException(String message, int code) {
        super(message);

        this.code = code;
    }
}
