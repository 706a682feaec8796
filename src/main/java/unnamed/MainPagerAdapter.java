/*
 * Serves a caller-supplied list of fragments to a ViewPager, and setFragments must run before the
 * pager asks for any page.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.List;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = new String[]{
            "1",
            "2"
    };

    List<Fragment> fragments;

    private Context context;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count comes from titles, fixed at 2, so the fragments list needs at least two
        // entries or getItem throws.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
