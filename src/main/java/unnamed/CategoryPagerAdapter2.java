/*
 * Supplies one VideoListFragment page for each category in the given list. Each tab is titled with
 * the category name, and each page receives the category id under the "categoryId" argument key.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyrelor.android.bean.CategoryBean;

import java.util.List;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CategoryPagerAdapter2 extends FragmentPagerAdapter {
    private List<CategoryBean.ListBean> categories;

    public CategoryPagerAdapter2(FragmentManager fm, List<CategoryBean.ListBean> list) {
        super(fm);
        this.categories = list;
    }


    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCategoryName();
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so the
     * argument bundle is attached before the fragment is added.
     */
    @Override
    public Fragment getItem(int i) {

        Bundle bundle = new Bundle();
        bundle.putString("categoryId",categories.get(i).getCategoryId());
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
