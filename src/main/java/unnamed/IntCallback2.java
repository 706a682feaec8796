/*
 * Same single-int accept shape as IntCallback, declared as its own type.
 */
package unnamed;

public interface IntCallback2 {
    void accept(int index);
}
