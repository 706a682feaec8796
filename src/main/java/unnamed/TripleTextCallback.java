/*
 * Accepts three strings in one call, in order: avatar, name and content.
 */
package unnamed;

public interface TripleTextCallback {
    void accept(String avatar, String name, String content);
}
