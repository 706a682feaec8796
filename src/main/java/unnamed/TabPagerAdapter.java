package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;

public class TabPagerAdapter extends ht {
    private List<String> titles = null;
    public TabPagerAdapter(hp fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment a(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // A null title list counts as no pages.
        return titles != null ? titles.size() : 0;
    }
}
