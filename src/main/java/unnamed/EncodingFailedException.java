/*
 * Thrown when a value has no encoder registered for its class.
 */
package unnamed;

public class EncodingFailedException extends Exception {
    public EncodingFailedException(String message) {
        super(message);
    }
}
