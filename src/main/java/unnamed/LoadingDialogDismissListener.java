package unnamed;

/**
 * Told when the loading dialog of NetDialogUtil is dismissed.
 */
public interface LoadingDialogDismissListener {
    void onDismiss();
}
