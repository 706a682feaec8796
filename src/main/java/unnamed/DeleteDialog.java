/*
 * Shows a two-button delete confirmation and reports the choice to a Callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cyrelor.android.R;

/**
 * 删除确认对话框
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

    private Callback callback;

    public DeleteDialog(Context context, Callback callback) {
        super(context, R.style.custom_dialog);
        this.callback = callback;
        setContentView(R.layout.dialog_delete);
        findViewById(R.id.delete_cancel).setOnClickListener(this);
        findViewById(R.id.delete_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses the dialog before the callback runs, and any view other than the
        // confirm button counts as cancel.
        dismiss();
        if (v.getId() == R.id.delete_confirm) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
