/*
 * Receives two argument-free notifications: onStart, then onStop.
 */
package unnamed;

public interface ActionCallback {
    void onStart();
    void onStop();
}
