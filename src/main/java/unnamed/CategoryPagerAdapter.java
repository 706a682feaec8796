/*
 * Supplies one fragment per category to a support-library ViewPager, choosing the fragment class
 * from the category id and reusing fragments the pager has destroyed. destroyItem parks each
 * destroyed fragment in fragmentCache under its category id, and the next getItem for that id
 * takes it out before building anything new. setPrimaryItem records the page on screen so
 * getPrimaryFragment can return it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.cyrelor.android.bean.CategoryBean;

import java.util.HashMap;
import java.util.List;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment primaryFragment;
    private String[] titles = new String[]{
            "1",
            "2",
            "3",
            "4"
    };

    private Context context;
    private int pageType;
    /**
     * Keyed by category id and holds at most one parked fragment per id, since put replaces any
     * earlier one.
     */
    private HashMap<String, Fragment> fragmentCache = new HashMap<>();
    /**
     * Gives both the page count and each position's category id, so its order decides which
     * fragment sits at each position.
     */
    private List<CategoryBean.ListBean> categories;

    public CategoryPagerAdapter(FragmentManager fm, Context context,List<CategoryBean.ListBean> categories) {
        super(fm);
        this.context = context;
        this.pageType = pageType;
        this.categories=categories;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        String type=categories.get(position).getCategoryId();
        // remove empties the slot whether or not the fragment is reused. A cached fragment that
        // still reports isAdded() is therefore dropped, and a fresh one is built instead.
        Fragment fragment1 = fragmentCache.remove(type);
        if (fragment1 != null && !fragment1.isAdded()) {
            fragment = fragment1;
        } else {
            Bundle bundle = new Bundle();
            // Ids "1" and "2" get their own fragment classes and every other id gets
            // HomePeopleNearbyFragment. Each fragment receives the id as its "type" argument.
            if (type.equals("1")) {
                bundle.putString("type", categories.get(position).getCategoryId());
                fragment = new YuezhanListFragment2();
                fragment.setArguments(bundle);
            } else if (type.equals("2")) {
                bundle.putString("type", categories.get(position).getCategoryId());
                fragment = new HomeGirlFragment();
                fragment.setArguments(bundle);
            } else {
                //附近红人
                bundle.putString("type", categories.get(position).getCategoryId());
                fragment = new HomePeopleNearbyFragment();
                fragment.setArguments(bundle);
            }
        }


        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The cast requires every page fragment to be a BaseFragment, or a ClassCastException is
        // thrown.
        BaseFragment fragment = (BaseFragment) object;
        String type = categories.get(position).getCategoryId();
        if (type != null) {
            fragmentCache.put(type, fragment);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page shown before delegating. object must be a BaseFragment.
        primaryFragment = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public BaseFragment getPrimaryFragment() {
        return primaryFragment;
    }
}
