package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.cyrelor.android.widget.MySwipeRefreshLayoutWithAutoRefresh;

/**
 * Passes a refresh of the layout, pulled or started by autoRefresh, on to its OnMyRefreshListener.
 */
public class AutoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final MySwipeRefreshLayoutWithAutoRefresh layout;

    public AutoRefreshListener(MySwipeRefreshLayoutWithAutoRefresh layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        if (layout.onMyRefreshListener != null) {
            layout.onMyRefreshListener.onMyRefresh();
        }
    }
}
