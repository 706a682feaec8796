/*
 * Builds three tab pages, typed "1", "2" and "3", whose fragment classes depend on the int type
 * given to the constructor: type 1 picks one set and any other value picks another. Pages that the
 * pager destroys are kept in a map by tab type, and getItem takes one back out before building a
 * new fragment. setPrimaryItem records the current page, so getPrimaryFragment returns it, or null
 * until the pager has set one.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.HashMap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 按 type 为每个 tab 创建 Fragment，被销毁的 Fragment 按 tab 缓存以便再次使用
 */
public class TypedPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private String[] tabTypes;
    private HashMap<String, Fragment> cachedFragments;
    private int type;
    private BaseFragment primaryFragment;

    public TypedPagerAdapter(FragmentManager fragmentManager, Context context, int type) {
        super(fragmentManager);
        this.tabTypes = new String[]{"1", "2", "3"};
        this.cachedFragments = new HashMap<>();
        this.context = context;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes tabTypes, so it must be from 0 to 2.
        String type = this.tabTypes[position];

        // remove takes the fragment out of the cache, so a cached fragment is handed out at most
        // once. If none is cached, or the cached one still reports isAdded, a new fragment is
        // built.
        Fragment fragment = this.cachedFragments.remove(type);
        if (fragment == null || fragment.isAdded() == true)
            fragment = createFragment(type);

        return fragment;
    }

    private Fragment createFragment(String type) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Every branch passes the tab type as the type argument. With type 1, "1" gives
        // FocusFragment, "2" gives TypeTwoFragment and "3" gives TopicFragment. Otherwise "1"
        // gives MasterTabFragment, "3" gives ContributeListFragment and "2" gives
        // RecommendFragment.
        if (this.type == 1) {
            if (type.equals("1")) {
                bundle.putString("type", type);
                fragment = new FocusFragment();
                fragment.setArguments(bundle);
            } else if (type.equals("2")) {
                bundle.putString("type", type);
                fragment = new TypeTwoFragment();
                fragment.setArguments(bundle);
            } else {
                bundle.putString("type", type);
                fragment = new TopicFragment();
                fragment.setArguments(bundle);
            }
        } else {
            if (type.equals("1")) {
                bundle.putString("type", type);
                fragment = new MasterTabFragment();
                fragment.setArguments(bundle);
            } else if (type.equals("3")) {
                bundle.putString("type", type);
                fragment = new ContributeListFragment();
                fragment.setArguments(bundle);
            } else {
                bundle.putString("type", type);
                fragment = new RecommendFragment();
                fragment.setArguments(bundle);
            }
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return this.tabTypes.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // Every page must be a BaseFragment or this cast throws. The destroyed fragment is
        // cached under its tab type for the next request.
        BaseFragment fragment = (BaseFragment) object;
        String type = this.tabTypes[position];
        if (type != null) this.cachedFragments.put(type, fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The page is stored before super is called, and the cast requires every page to be a
        // BaseFragment.
        this.primaryFragment = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public BaseFragment getPrimaryFragment() {
        return this.primaryFragment;
    }
}
