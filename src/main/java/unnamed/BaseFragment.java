package unnamed;

import com.cyrelor.android.NiujiaoApplication;

/**
 * Fragment base class
 */
public abstract class BaseFragment extends BaseFragment2 {

    protected boolean visible;
    protected boolean loaded;

    /**
     * 所有需要懒加载的逻辑在此
     */
    protected abstract void loadData();

    /**
     * Runs every time the fragment becomes visible, so loadData can run many times. Nothing here
     * sets loaded, so a subclass that wants one load must guard with it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    /**
     * fragment可见
     */
    protected void onVisible() {
        this.loadData();
    }

    /**
     * fragment不可见
     */
    protected void onInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NiujiaoApplication.refWatcher.watch(this);
    }
}
