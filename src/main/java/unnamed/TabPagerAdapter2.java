/*
 * A pager adapter for three tabs keyed "1", "2" and "3", which build MyPublishFragment,
 * MyZanFragment and MyCommentFragment, each given its key as the "type" argument. destroyItem
 * stores the destroyed fragment under its key. getItem removes it from that map and reuses it if
 * it is not currently added; otherwise it builds a new fragment.
 */
package unnamed;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.HashMap;

public class TabPagerAdapter2 extends FragmentStatePagerAdapter {

	private String[] titles = new String[] { "1", "2", "3" };
	private HashMap<String, Fragment> cachedFragments = new HashMap<String, Fragment>();
	private Context context;
	
	public TabPagerAdapter2(FragmentManager fm , Context context) {
		super(fm);
		this.context = context;
	}
	
	@Override
	public Fragment getItem(int position) {
		String title = titles[position];
		
		// Reuse a fragment cached by destroyItem unless it is still added
		Fragment fragment = cachedFragments.remove(title);
		// The entry is removed before this check, so a cached fragment that is still added is
		// dropped from the map and replaced by a new one.
		if (fragment == null || fragment.isAdded()) {
			Bundle bundle = new Bundle();
			if (title.equals("1")) {
				bundle.putString("type", title);
				fragment = new MyPublishFragment();
				fragment.setArguments(bundle);
			} else if(title.equals("2")) {
				bundle.putString("type", title);
				fragment = new MyZanFragment();
				fragment.setArguments(bundle);
			} else {
				bundle.putString("type", title);
				fragment = new MyCommentFragment();
				fragment.setArguments(bundle);
			}
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return titles.length;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);

		// The cast requires every page object to be a BaseFragment; each one is cached under its
		// tab key for getItem to reuse.
		BaseFragment fragment = (BaseFragment) object;
		String title = titles[position];
		
		if (title != null) {
			cachedFragments.put(title, fragment);
		}
	}

}
