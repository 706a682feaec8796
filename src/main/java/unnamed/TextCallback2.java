/*
 * Same single-String accept shape as TextCallback, declared as its own type.
 */
package unnamed;

public interface TextCallback2 {
    void accept(String text);
}
