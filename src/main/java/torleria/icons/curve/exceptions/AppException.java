/*
 * Checked exception for application errors, with or without a message.
 */
package torleria.icons.curve.exceptions;

public final class AppException extends Exception {

    public AppException() {
        super();
    }

    public AppException(String message) {
        super(message);
    }

}
