package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lzy.widget.HeaderScrollHelper;

/**
 * Base of the pages under a HeaderViewPager. The header scrolls with the view a page gives:
 * its list from getListView, or else its whole content from getContentView.
 */
public abstract class CommonSubscriber extends Fragment implements HeaderScrollHelper.ScrollableContainer {

    public View getListView() {
        return null;
    }

    public View getContentView() {
        return null;
    }

    @Override
    public View getScrollableView() {
        View listView = getListView();
        return listView != null ? listView : getContentView();
    }
}
