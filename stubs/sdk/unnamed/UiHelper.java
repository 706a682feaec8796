// Small working replacement for MagicIndicator's UI helper (the name the code calls it by).
package unnamed;

import android.content.Context;

public class UiHelper {
    public static int dp(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
