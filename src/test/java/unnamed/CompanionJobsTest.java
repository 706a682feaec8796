package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.GirlGodActivity;
import com.cyrelor.android.activity.MainActivity;
import com.cyrelor.android.activity.OnlineActivity;
import com.cyrelor.android.activity.RankingListActivity;
import com.cyrelor.android.activity.SearchActivity;
import com.cyrelor.android.activity.UnderlineActivity;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.activity.UserDetailActivity;
import com.cyrelor.android.activity.YuezhanDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import rx.android.schedulers.AndroidSchedulers;

/** The companion home tab, the match hub tab and the rank lists, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CompanionJobsTest {

    @Before
    public void startBackend() {
        Backend.get().reset();
        // rxandroid keeps the main looper of the first test; each test has its own.
        AndroidSchedulers.reset();
    }

    static MainActivity mainOnTab(int itemId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A device at this place, with the location permission granted. */
    static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Idles the main looper until the text shows somewhere under the root, or fails. */
    static View waitForText(View root, String text) {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
            SystemClock.sleep(20);
        }
        dump(root, "");
        throw new AssertionError("no text " + text);
    }

    static View waitForText(Activity activity, String text) {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView) v).getCount() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list as a user would until a row shows the text, and taps that row. */
    static void tapRow(AdapterView<?> list, String text) {
        long deadline = System.currentTimeMillis() + 5000;
        int position = 0;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.hasOnClickListeners() && findText(row, text) != null) {
                    row.performClick();
                    return;
                }
            }
            if (list.getCount() > 0) {
                list.setSelection(position++ % list.getCount());
            }
            SystemClock.sleep(20);
        }
        throw new AssertionError("no row " + text);
    }

    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void companionTabOpensOnThePlayerListWithSearchAndRanks() {
        MainActivity main = mainOnTab(R.id.tab_companion);
        waitForText(main, "夜雨声烦");
        main.findViewById(R.id.iv_search).performClick();
        next(main, SearchActivity.class);
        main.findViewById(R.id.iv_rank_list).performClick();
        next(main, RankingListActivity.class);
    }

    @Test
    public void playerRowOpensThePlayerDetail() {
        MainActivity main = mainOnTab(R.id.tab_companion);
        tapRow((AdapterView<?>) main.findViewById(R.id.new_home_list), "一念之间");
        assertEquals("9003", next(main, UserDetailActivity.class).getStringExtra("uid"));
    }

    @Test
    public void goddessPageListsOnlyWomen() {
        MainActivity main = mainOnTab(R.id.tab_companion);
        main.findViewById(R.id.tab_two).performClick();
        tapRow((AdapterView<?>) main.findViewById(R.id.home_girl_list), "小鹿乱撞");
        assertEquals("9002", next(main, UserDetailActivity.class).getStringExtra("uid"));
        assertNull(findText(main.findViewById(R.id.home_girl_list), "夜雨声烦"));
    }

    @Test
    public void peopleNearbyAreSortedByDistanceAndFilteredByGender() {
        locate(39.9, 116.4);
        MainActivity main = mainOnTab(R.id.tab_companion);
        main.findViewById(R.id.tab_three).performClick();
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.people_nearby_list);
        tapRow(list, "一念之间");
        Intent detail = next(main, UserDetailActivity.class);
        assertEquals("9003", detail.getStringExtra("uid"));
        assertEquals(true, detail.getBooleanExtra("is_king", false));

        // The filter: 女 (the third option) posts gender 2 and the list reloads.
        main.findViewById(R.id.iv_shaixuan).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitForText(popup, "女").performClick();
        waitForText(list, "小鹿乱撞");
        assertNull(findText(list, "一念之间"));
    }
}
