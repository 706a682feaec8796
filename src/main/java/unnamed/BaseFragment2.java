/*
 * Support-library fragment base that calls onShow each time a hide/show change makes it visible
 * again, and hands itself to the application class's refWatcher once destroyed.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.cyrelor.android.NiujiaoApplication;

public class BaseFragment2 extends Fragment {


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShow();
        }
    }

    public void onShow() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NiujiaoApplication.refWatcher.watch(this);
    }

}
