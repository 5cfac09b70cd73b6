/*
 * Receives a boolean state change together with the object it concerns.
 */
package unnamed;

public interface StateHandler {
    void onStateChanged(Object receiver, boolean isTrue);
}
