/*
 * Receives a named app event along with its data as a string.
 */
package unnamed;

public interface AppEventHandler {
    void onAppEvent(String name, String data);
}
