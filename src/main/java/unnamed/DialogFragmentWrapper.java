/*
 * App-compat dialog fragment whose onCreateDialog always returns a BottomSheetDialog built from
 * the fragment's context and theme.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * 类描述：对话框碎片包装类
 */
public class DialogFragmentWrapper extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }
}
