/*
 * Backs a ViewPager with a fixed list of fragments, one page for each.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page for each fragment of the list, in list order.
 */
public class HeroTabPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;

    public HeroTabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        // The caller's list is kept, not copied, so the page count and page order follow that
        // list; getItem expects a position from 0 to size minus 1.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
