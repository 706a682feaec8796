package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Shows the refresh spinner of the layout (posted by autoRefresh).
 */
public class AutoRefreshRunnable implements Runnable {

    private final SwipeRefreshLayout layout;

    public AutoRefreshRunnable(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setRefreshing(true);
    }
}
