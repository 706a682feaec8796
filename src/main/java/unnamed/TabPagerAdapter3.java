/*
 * Pages between two fragments keyed by type "1" and "2". Position 0 builds an OnlineMasterFragment
 * and position 1 a YuezhanRankFragment, and each gets its type under the "type" argument.
 * destroyItem stores a destroyed fragment under its type, and getItem takes it back out, building
 * a new one only when none is stored or the stored one is still added. setPrimaryItem records the
 * page currently shown so getPrimaryItem can return it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.HashMap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter3 extends FragmentPagerAdapter {
    private Context context;
    /**
     * The index is the page position, and the array length sets getCount. Any type other than "1"
     * gets the rank fragment.
     */
    private String[] types = {"1", "2"};
    private HashMap<String, Fragment> fragments = new HashMap<>();
    private BaseFragment2 primaryItem;

    public TabPagerAdapter3(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        String type = types[position];
        // Reuse a previously destroyed fragment unless it is still attached
        Fragment fragment = fragments.remove(type);
        if (null == fragment || fragment.isAdded()) {
            //初始化
            Bundle bundle = new Bundle();
            if (type.equals("1")) {
                bundle.putString("type", type);
                OnlineMasterFragment gameFavoritesFragment2 = new OnlineMasterFragment();
                fragment = gameFavoritesFragment2;
                gameFavoritesFragment2.setArguments(bundle);
            } else {
                bundle.putString("type", type);
                YuezhanRankFragment yueZhanFragment3 = new YuezhanRankFragment();
                fragment = yueZhanFragment3;
                yueZhanFragment3.setArguments(bundle);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The cast requires every page fragment to be a BaseFragment.
        BaseFragment fragment = (BaseFragment) object;
        String type = types[position];
        if (null != type) {
            fragments.put(type, fragment);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // This is assigned on every call, so getPrimaryItem returns the page most recently made
        // primary, or null before the first call. The cast requires each page to be a
        // BaseFragment2.
        primaryItem = (BaseFragment2) object;
        super.setPrimaryItem(container, position, object);
    }

    public BaseFragment2 getPrimaryItem() {
        return primaryItem;
    }
}
