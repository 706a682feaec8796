package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyrelor.android.bean.CategoryBean;

import java.util.List;

public class CategoryPagerAdapter2 extends hs {
    private List<CategoryBean.ListBean> categories;

    public CategoryPagerAdapter2(hp fm, List<CategoryBean.ListBean> list) {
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

    @Override
    public Fragment a(int i) {

        Bundle bundle = new Bundle();
        bundle.putString("categoryId",categories.get(i).getCategoryId());
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
