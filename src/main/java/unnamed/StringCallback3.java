/*
 * Same single-String accept shape as StringCallback2, declared as its own type.
 */
package unnamed;

public interface StringCallback3 {
    void accept(String word);
}
