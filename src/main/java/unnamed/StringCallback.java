/*
 * Delivers a single String result to the implementer through onResult.
 */
package unnamed;

public interface StringCallback {
    void onResult(String text);
}
