package unnamed;

/**
 * Told when the user confirms a yes/no dialog.
 */
public interface ConfirmListener {
    void onConfirm();
}
