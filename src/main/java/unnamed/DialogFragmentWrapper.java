package unnamed;

import android.app.Dialog;
import android.os.Bundle;

/**
 * 类描述：对话框碎片包装类
 */
public class DialogFragmentWrapper extends wj {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a new dialog on every call, passing the fragment's context and theme.
        return new br(getContext(), getTheme());
    }
}
