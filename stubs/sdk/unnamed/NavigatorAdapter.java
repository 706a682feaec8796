// Small working replacement for MagicIndicator's navigator adapter (the name the code calls it by).
package unnamed;

import android.content.Context;

public abstract class NavigatorAdapter {
    public abstract int getCount();

    /** Must return a View. */
    public abstract TitleView getTitleView(Context context, int index);

    /** Must return a View, or null for none. */
    public abstract IndicatorView getIndicator(Context context);
}
