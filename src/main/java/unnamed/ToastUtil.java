package unnamed;

import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;

/**
 * Short toasts on the application context, for callers that may outlive their screen.
 */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(NiujiaoApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        show(text);
    }
}
