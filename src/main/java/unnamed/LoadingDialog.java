/*
 * A modal progress dialog that shows a spinner and an optional text line, and passes its dismissal
 * to a single listener that can be changed later.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cyrelor.android.R;

/**
 * 等待对话框：转圈，可带一行文字或进度
 */
public class LoadingDialog extends Dialog {

    private TextView messageText;
    private LoadingDialogDismissListener dismissListener;

    public LoadingDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_loading);
        messageText = (TextView) findViewById(R.id.loading_message);
        // A touch outside does not close it, so only the back key or code can dismiss it.
        setCanceledOnTouchOutside(false);
        // Closing the dialog, by code or with the back key, is reported to the listener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener is read when the dismissal happens, so a listener set after the
                // dialog is shown is still called.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void setMessage(String message) {
        messageText.setText(message);
        // The text line is made visible here, so it appears even if the layout starts with it
        // hidden.
        messageText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress as a percentage, e.g. 40 shows "40%".
     */
    public void setProgressValue(int progress) {
        setMessage(progress + "%");
    }

    public void setDismissListener(LoadingDialogDismissListener listener) {
        this.dismissListener = listener;
    }
}
