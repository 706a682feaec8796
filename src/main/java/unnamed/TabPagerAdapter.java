/*
 * Pages fragments through FragmentStatePagerAdapter, one page per title in the list given to the
 * constructor; a null title list gives zero pages.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> titles = null;
    public TabPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return titles != null ? titles.size() : 0;
    }
}
