package unnamed;

import android.support.v4.app.Fragment;

/**
 * Fragment that loads its data only when it is shown in a pager. A subclass sets isPrepared (or
 * its own flag) once its views exist and loads in lazyLoad when visibleToUser is also true.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected boolean visibleToUser;
    protected boolean isPrepared;

    /**
     * Called each time the fragment becomes visible, and by subclasses after their views are
     * built.
     */
    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }
}
