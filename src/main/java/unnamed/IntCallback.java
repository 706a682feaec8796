/*
 * Accepts a single int argument, named index, from its caller.
 */
package unnamed;

public interface IntCallback {
    void accept(int index);
}
