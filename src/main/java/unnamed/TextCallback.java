/*
 * Accepts one String argument, named text, per call from its caller.
 */
package unnamed;

public interface TextCallback {
    void accept(String text);
}
