/*
 * Receives a job failure as a message along with its cause.
 */
package unnamed;

public interface JobLogger {
    void error(String message, Throwable cause);
}
