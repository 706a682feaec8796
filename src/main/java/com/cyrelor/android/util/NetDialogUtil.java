/*
 * Keeps at most one LoadingDialog at a time for a context. Each show variant creates the dialog on
 * first use, attaches the stored dismiss listener and shows it. hideWaitDialog dismisses the
 * dialog and drops the reference, so the next show builds a fresh one.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.text.TextUtils;

import unnamed.LoadingDialogDismissListener;
import unnamed.LoadingDialog;

public class NetDialogUtil {

    private Context mContext;

    private LoadingDialog loadingDialog;

    private LoadingDialogDismissListener listener;

    public NetDialogUtil(Context context) {
        this.mContext = context;
    }

    public void showWaitDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setDismissListener(listener);
        }
        loadingDialog.show();
    }


    public void showWaitDialog(int progress) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setDismissListener(listener);
        }
        // The progress value is set on the existing dialog before it is shown again.
        loadingDialog.setProgressValue(progress);
        loadingDialog.show();
    }

    public void showWaitDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setDismissListener(listener);
        }

        // A null or empty message leaves the dialog's current text unchanged.
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    public void hideWaitDialog() {
        // A dialog that exists but is not showing is kept and reused by the next show call.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void setDismissListener(LoadingDialogDismissListener listener) {
        // Stored so that dialogs created later also receive this listener.
        this.listener = listener;
        if (loadingDialog != null) {
            loadingDialog.setDismissListener(listener);
        }
    }
}
