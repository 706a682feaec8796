/*
 * Notified with the int position of an item to delete.
 */
package unnamed;

public interface DeleteListener {
    void onDelete(int position);
}
