// Small working replacement for MagicIndicator's tab indicator (the name the code calls it by):
// a view drawn over the titles that follows the pager.
package unnamed;

import android.view.ViewGroup;

public interface IndicatorView {
    /** The row of title views whose bounds the indicator follows. */
    void setTitles(ViewGroup titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
