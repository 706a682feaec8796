package unnamed;

import com.cyrelor.android.NiujiaoApplication;

/**
 * Fragment base class
 */
public abstract class BaseFragment extends BaseFragment2 {

    protected boolean visible;
    protected boolean loaded;
    /** Set by a subclass once its views exist; its lazyLoad loads only when visible is also set. */
    protected boolean isPrepared;

    /**
     * 所有需要懒加载的逻辑在此
     */
    protected void lazyLoad() {
    }

    /** Called by a subclass's lazyLoad once its views exist and it is visible. */
    protected void onFirstVisible() {
    }

    /**
     * Runs every time the fragment becomes visible, so lazyLoad can run many times. Nothing here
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
        this.lazyLoad();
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
