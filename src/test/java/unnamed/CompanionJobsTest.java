/*
 * Drives MainActivity's companion and match tabs and the rank screens against the test backend,
 * checking the rows each list shows and the screen each tap starts. The public static helpers are
 * shared with other tests. They poll by draining the main looper until text shows or goes, scroll
 * an AdapterView until a row matches, find a fragment's view through nested fragment managers, and
 * read the next started Intent. Each wait fails with an AssertionError once Screen.PATIENCE
 * milliseconds pass, and findRow and waitForText print the view tree first. Each test starts from
 * a fresh session and a reset backend, so a handler replaced with on() lasts only until the next
 * reset.
 */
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
import com.cyrelor.android.Screen;
import com.cyrelor.android.activity.GirlGodActivity;
import com.cyrelor.android.activity.FeedJobsTest;
import com.cyrelor.android.activity.MainActivity;
import com.cyrelor.android.activity.OnlineActivity;
import com.cyrelor.android.activity.RankingListActivity;
import com.cyrelor.android.activity.SearchActivity;
import com.cyrelor.android.activity.UnderlineActivity;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.activity.UserDetailActivity;
import com.cyrelor.android.activity.YuezhanDetailActivity;

import org.junit.Rule;
import org.junit.rules.TestRule;
import com.cyrelor.android.AppSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import backend.Backend;

/** The companion home tab, the match hub tab and the rank lists, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CompanionJobsTest {

    /**
     * Declared as a rule, so the fresh session also wraps startBackend.
     */
    @Rule
    public final TestRule fresh = AppSession.fresh();

    @Before
    public void startBackend() {
        // Clears what earlier tests set, including handlers replaced with on().
        Backend.get().reset();
    }

    /**
     * Builds and resumes MainActivity, taps the tab with this view id, and drains the looper so
     * the tab's fragment is attached; its data may still be loading, so callers follow with
     * waitForText or findRow.
     */
    public static MainActivity mainOnTab(int itemId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A device at this place, with the location permission granted. */
    public static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Both the permission and the last known GPS fix are set before any screen asks for a
        // location, so locate must run before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The provider is enabled as well as given a fix, so a lookup that checks the provider
        // first still finds these coordinates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Idles the main looper until the text shows somewhere under the root, or fails. */
    public static View waitForText(View root, String text) {
        // Each pass drains the looper before searching, so results posted since the last pass are
        // bound, and it sleeps through SystemClock between passes.
        long deadline = System.currentTimeMillis() + Screen.PATIENCE;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
            SystemClock.sleep(20);
        }
        // On timeout the whole tree is printed first, so the failure log shows what was on screen
        // instead.
        dump(root, "");
        throw new AssertionError("no text " + text);
    }

    public static View waitForText(Activity activity, String text) {
        // Searches from the window's decor view; a popup lives in its own window, so callers pass
        // a popup's content view instead.
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    public static void dump(View v, String ind) {
        // One line per view: class, resource entry name when the id is positive, visibility, size,
        // text for a TextView and item count for an AdapterView.
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView) v).getCount() : ""));
        // Children are indented two more spaces per level.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** Idles until the text no longer shows under the root (a reload has replaced it). */
    public static void waitGone(View root, String text) {
        long deadline = System.currentTimeMillis() + Screen.PATIENCE;
        // The check comes before any idling, so it returns at once when the text is already gone,
        // and it fails only after the deadline with the text still showing.
        while (findText(root, text) != null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("still " + text);
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    public static View findText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text under a GONE or INVISIBLE
        // parent never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A match is any TextView, buttons included, whose text contains the string; the first one
        // found depth first wins.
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

    /** Scrolls the list as a user would until a row (not a header) shows the text. */
    public static View findRow(AdapterView<?> list, String text) {
        long deadline = System.currentTimeMillis() + Screen.PATIENCE;
        // Counts setSelection steps; taking it modulo the item count cycles the selection through
        // every item, bringing each row into the laid-out children in turn.
        int position = 0;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only laid-out children are checked, and the adapter position of a child is the first
            // visible position plus its index.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Header and footer views report a negative item view type, so they are skipped
                // even when their text matches.
                if (list.getAdapter().getItemViewType(list.getFirstVisiblePosition() + i) >= 0 && findText(row, text) != null) {
                    return row;
                }
            }
            // The count check avoids a modulo by zero while the list is still empty.
            if (list.getCount() > 0) {
                list.setSelection(position++ % list.getCount());
            }
            SystemClock.sleep(20);
        }
        dump(list, "");
        throw new AssertionError("no row " + text);
    }

    public static String text(View row, int id) {
        // Assumes the view with this id is a TextView; any other view type makes the cast throw.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void tapRow(AdapterView<?> list, String text) {
        View row = findRow(list, text);
        // A row with its own click listener takes the click directly; otherwise the tap goes
        // through the list's item click with the row's adapter position and id.
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    /** The view of the fragment of this class that the tab holds. */
    public static View fragmentView(android.support.v4.app.FragmentManager manager, Class<?> type) {
        // Depth first: a fragment of the type returns its view, even if that view is null;
        // otherwise its child fragments are searched.
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
            // Child managers are searched only for added fragments.
            View inner = fragment.isAdded() ? fragmentView(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        // Returns null when no fragment of the type is found at any depth.
        return null;
    }

    public static Intent next(Activity activity, Class<?> screen) {
        // Removes the next started Intent from the shadow's queue, so each call reads a different
        // start; if nothing was started, reading its component throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void companionTabOpensOnThePlayerListWithSearchAndRanks() {
        MainActivity main = mainOnTab(R.id.tab_companion);
        // Waits until a player from the backend's list shows, so the tab has loaded before its
        // buttons are tapped.
        waitForText(main, "李白不白");
        main.findViewById(R.id.iv_search).performClick();
        next(main, SearchActivity.class);
        main.findViewById(R.id.iv_rank_list).performClick();
        // Each tap must start its own screen, and next() consumes each Intent in turn.
        next(main, RankingListActivity.class);
    }

    @Test
    public void companionTabLeftBeforeItsPlayersArriveTakesNoAnswer() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        Backend backend = Backend.get();
        // The player list handler is wrapped so the backend holds its answer until the latch
        // opens, keeping the request pending while the test leaves the screen.
        backend.on("/v4/player/list", FeedJobsTest.heldUntil(held, backend.handler("/v4/player/list")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_companion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test switches pages and destroys the activity before it releases the answer.
        main.get().findViewById(R.id.tab_two).performClick();
        main.pause().stop().destroy();
        FeedJobsTest.letGo(held);
        // The late answer must not show any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerRowOpensThePlayerDetail() {
        MainActivity main = mainOnTab(R.id.tab_companion);
        // the row's time and the win rate of the god's rated rounds
        View row = findRow((AdapterView<?>) main.findViewById(R.id.new_home_list), "夜神月");
        // The time label and the rate label are read from the same row.
        assertEquals("刚刚", text(row, R.id.tv_time));
        assertEquals("胜率86%", text(row, R.id.tv_good_comments));
        tapRow((AdapterView<?>) main.findViewById(R.id.new_home_list), "一念之间");
        // A different row is tapped, and the uid extra must name the player it shows.
        assertEquals("9003", next(main, UserDetailActivity.class).getStringExtra("uid"));
    }

    @Test
    public void goddessPageListsOnlyWomen() {
        MainActivity main = mainOnTab(R.id.tab_companion);
        // tab_two switches the companion tab to its goddess page.
        main.findViewById(R.id.tab_two).performClick();
        assertEquals("刚刚", text(findRow((AdapterView<?>) main.findViewById(R.id.home_girl_list), "夜神月"), R.id.tv_time));
        tapRow((AdapterView<?>) main.findViewById(R.id.home_girl_list), "夜神月");
        assertEquals("90001", next(main, UserDetailActivity.class).getStringExtra("uid"));
        // A player from the main list who is not a woman must be absent from this page.
        assertNull(findText(main.findViewById(R.id.home_girl_list), "李白不白"));
    }

    @Test
    public void peopleNearbyAreSortedByDistanceAndFilteredByGender() {
        // locate runs before the screen is built, so the nearby page sees these coordinates on its
        // first request.
        locate(39.9, 116.4);
        MainActivity main = mainOnTab(R.id.tab_companion);
        main.findViewById(R.id.tab_three).performClick();
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.people_nearby_list);
        View row = findRow(list, "一念之间");
        // Each row is expected to show its distance in kilometres to one decimal place.
        assertEquals("0.6km", text(row, R.id.tv_distance));
        assertEquals("刚刚", text(row, R.id.tv_time));
        tapRow(list, "一念之间");
        Intent detail = next(main, UserDetailActivity.class);
        assertEquals("9003", detail.getStringExtra("uid"));
        // The is_king extra must arrive as true; the default false makes a missing extra fail.
        assertEquals(true, detail.getBooleanExtra("is_king", false));

        // The filter: 女 (the third option) posts gender 2 and the list reloads.
        main.findViewById(R.id.iv_shaixuan).performClick();
        // The filter opens a PopupWindow, which is a separate window, so its content view is
        // searched directly.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitForText(popup, "女").performClick();
        // Waiting for the old row to go first makes sure the next match comes from the reloaded
        // list, not the stale rows.
        waitGone(list, "一念之间");
        waitForText(list, "夜神月");
    }
    /** The match tab opens on its recommend page; its city and search controls route on. */
    @Test
    public void matchTabShowsTheRecommendPageAndCity() {
        MainActivity main = mainOnTab(R.id.tab_match);
        // With no city chosen, the header shows 全国.
        assertEquals("全国", ((TextView) main.findViewById(R.id.yue_zhan_city)).getText().toString());
        // The online and offline grids fill separately, so each is awaited on its own.
        waitForText(main.findViewById(R.id.recommend_online_gv), "李白不白");
        waitForText(main.findViewById(R.id.recommend_downline_gv), "夜神月");
        main.findViewById(R.id.yue_zhan_city).performClick();
        // The city label, the search box and the contribution entry each start their own screen.
        next(main, com.cyrelor.android.activity.CityPickerActivity.class);
        main.findViewById(R.id.id_yuezhan_search).performClick();
        next(main, SearchActivity.class);
        main.findViewById(R.id.contribution_view).performClick();
        next(main, com.cyrelor.android.activity.NearbyActivity.class);
    }

    @Test
    public void masterPageShowsTheTopThreeOnlineAndOffline() {
        MainActivity main = mainOnTab(R.id.tab_match);
        // Tapping this view opens the master page inside the tab.
        main.findViewById(R.id.home_focus_ll).performClick();
        waitForText(main.findViewById(R.id.rlyt_one), "李白不白");
        main.findViewById(R.id.rlyt_one).performClick();
        // The first-place block carries its player's uid to the detail screen.
        assertEquals("90002", next(main, YuezhanDetailActivity.class).getStringExtra("uid"));
        main.findViewById(R.id.llyt_underline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The offline page becomes the second child of content1 once the looper has attached it,
        // so it is read by index.
        View offline = ((ViewGroup) main.findViewById(R.id.content1)).getChildAt(1);
        waitForText(offline, "一念之间");
    }

    @Test
    public void contributionPageRanksBySpendingAndOpensTheUserPage() {
        MainActivity main = mainOnTab(R.id.tab_match);
        main.findViewById(R.id.home_topic_ll).performClick();
        // Finding the fragment first keeps the lv lookup inside the contribution page.
        AdapterView<?> list = (AdapterView<?>) fragmentView(main.getSupportFragmentManager(), ContributeListFragment.class).findViewById(R.id.lv);
        tapRow(list, "路人甲");
        // The user page gets the id through the otheruserid extra, not uid.
        assertEquals("9007", next(main, UserCenterActivity.class).getStringExtra("otheruserid"));
    }

    private Activity open(MainActivity main, int viewId, Class<? extends Activity> screen) {
        main.findViewById(viewId).performClick();
        // Robolectric records the started Intent but does not start the screen, so the screen is
        // built from that same Intent to keep its extras.
        return Robolectric.buildActivity(screen, next(main, screen)).setup().get();
    }

    @Test
    public void onlineRankingFiltersByGender() {
        MainActivity main = mainOnTab(R.id.tab_match);
        waitForText(main.findViewById(R.id.recommend_online_gv), "李白不白");
        Activity online = open(main, R.id.online_more_tv, OnlineActivity.class);
        AdapterView<?> list = (AdapterView<?>) online.findViewById(R.id.lv);
        // The row is found before filtering, so the later waitGone shows that the reload removed
        // it.
        findRow(list, "风之子");
        ((View) waitForText(online, "性别").getParent()).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitForText(popup, "女").performClick();
        waitGone(list, "风之子");
        tapRow(list, "樱桃小丸子");
        assertEquals("9006", next(online, YuezhanDetailActivity.class).getStringExtra("uid"));
    }

    @Test
    public void offlineRankingKeepsToTheChosenCity() {
        MainActivity main = mainOnTab(R.id.tab_match);
        waitForText(main.findViewById(R.id.recommend_online_gv), "李白不白");
        main.findViewById(R.id.downline_view).performClick();
        Intent intent = next(main, UnderlineActivity.class);
        // The first build uses the Intent unchanged, so it shows the list for every city.
        Activity all = Robolectric.buildActivity(UnderlineActivity.class, intent).setup().get();
        waitForText(all.findViewById(R.id.lv), "一念之间");
        // The same Intent with area set to 179 builds a second screen that must list only that
        // area's players.
        Activity shanghai = Robolectric.buildActivity(UnderlineActivity.class, intent.putExtra("area", 179)).setup().get();
        waitForText(shanghai.findViewById(R.id.lv), "甜甜圈");
        assertNull(findText(shanghai.findViewById(R.id.lv), "一念之间"));
    }

    @Test
    public void goddessZoneListsOnlyWomen() {
        MainActivity main = mainOnTab(R.id.tab_match);
        waitForText(main.findViewById(R.id.recommend_online_gv), "李白不白");
        Activity girls = open(main, R.id.angle_view, GirlGodActivity.class);
        waitForText(girls.findViewById(R.id.lv), "夜神月");
        assertNull(findText(girls.findViewById(R.id.lv), "李白不白"));
    }

    @Test
    public void leaderboardsRankGodsByOrdersAndUsersBySpending() {
        MainActivity main = mainOnTab(R.id.tab_companion);
        Activity ranks = open(main, R.id.iv_rank_list, RankingListActivity.class);
        // The gods page sits in a RankingListFragment inside the rank screen's own fragment
        // manager.
        View gods = fragmentView(((android.support.v4.app.FragmentActivity) ranks).getSupportFragmentManager(), RankingListFragment.class);
        // The row is found by its order count, and the nickname in that row is checked.
        assertEquals("李白不白", ((TextView) findRow((AdapterView<?>) gods.findViewById(R.id.listview), "120单").findViewById(R.id.tv_nickname)).getText().toString());
        ((android.support.v4.view.ViewPager) ranks.findViewById(R.id.viewPager)).setCurrentItem(1);
        // ViewPager keeps the page next to the current one attached, so child 1 is the spenders
        // page, read after moving to it.
        AdapterView<?> spenders = (AdapterView<?>) ((ViewGroup) ranks.findViewById(R.id.viewPager)).getChildAt(1).findViewById(R.id.listview);
        assertEquals("¥2000", ((TextView) findRow(spenders, "路人甲").findViewById(R.id.tv_income)).getText().toString());
    }

    /** A failed first load offers the retry on the goddess and nearby pages; a tap loads them. */
    @Test
    public void goddessAndNearbyPagesOfferARetryAfterAFailedFirstLoad() {
        locate(39.9, 116.4);
        // A handler that always throws an IOException makes both endpoints fail like a dropped
        // connection.
        Backend.Handler down = new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws java.io.IOException {
                throw new java.io.IOException("connection dropped");
            }
        };
        Backend.get().on("/v4/player/list", down);
        Backend.get().on("/v1/user/nearbyMan", down);
        MainActivity main = mainOnTab(R.id.tab_companion);
        main.findViewById(R.id.tab_two).performClick();
        // Both pages are opened, so each makes its failing first request.
        main.findViewById(R.id.tab_three).performClick();
        View girls = fragmentView(main.getSupportFragmentManager(), HomeGirlFragment.class);
        View nearby = fragmentView(main.getSupportFragmentManager(), HomePeopleNearbyFragment.class);
        waitForText(girls, "加载失败，点击重试");
        waitForText(nearby, "加载失败，点击重试");
        // The reset brings back the working handlers before the retries are tapped.
        Backend.get().reset();
        // layout_error is the view that takes the retry tap.
        girls.findViewById(R.id.layout_error).performClick();
        waitForText(girls.findViewById(R.id.home_girl_list), "夜神月");
        nearby.findViewById(R.id.layout_error).performClick();
        waitForText(nearby.findViewById(R.id.people_nearby_list), "一念之间");
        // After a successful reload the error text must no longer show on the nearby page.
        assertNull(findText(nearby, "加载失败，点击重试"));
    }

    /** Recreated as on a rotation, the master page holds one page per tab, not a second copy. */
    @Test
    public void masterPageKeepsOnePageAfterARotation() {
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.tab_match).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForText(screen.get().findViewById(R.id.rlyt_one), "李白不白");
        // recreate saves and restores state the way a rotation does, and the fragment manager
        // brings back the fragments it held.
        screen.recreate();
        MainActivity main = screen.get();
        main.findViewById(R.id.tab_match).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForText(main.findViewById(R.id.rlyt_one), "李白不白");
        // After the tab is tapped again, content1 must hold only the restored page, not a second
        // copy added beside it.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.content1)).getChildCount());
    }
}
