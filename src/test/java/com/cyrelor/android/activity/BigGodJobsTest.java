/*
 * These Robolectric tests drive the order flow for one fixed god account from its screens: the
 * detail pages, placing an order, choosing a cafe, paying, the quick-match call, the grab-order
 * centre and its settings. A test logs in through AppSession, builds an activity, taps views and
 * waits for the screen with waitFor. It then checks the result on the screen, in the started
 * intents, in the Backend wallet or by asking UserApi and UserService directly. Screens do not
 * start one another here, so each test builds the next activity from the intent the previous one
 * started and hands back results by hand. Live pushes are faked by delivering messages through
 * RongIMClient.
 */
package com.cyrelor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.CompanionJobsTest.mainOnTab;
import static unnamed.CompanionJobsTest.tapRow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.Screen;
import com.cyrelor.android.bean.BigGodGetOrderListDefaultBean;
import com.cyrelor.android.bean.BigGodSettingsDefaultData;
import com.cyrelor.android.bean.ChooseKingBean;
import com.cyrelor.android.bean.PlaceOrderAndPayBean;
import com.cyrelor.android.bean.YuezhanDetailNewBean;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.wxapi.WXPayEntryActivity;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;
import unnamed.UserApi;
import unnamed.UserService;

/** The big-god order jobs, driven from their screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BigGodJobsTest {

    /**
     * Gives every test a new AppSession state; logins made in one test are not seen by the next.
     */
    @Rule
    public final TestRule fresh = AppSession.fresh();

    /**
     * The uid of the god whose pages, prices and open-call list every test works on; also the
     * otherid put into every pay bean.
     */
    private static final String GOD = "90001";
    /**
     * Shared by the tests that read wallet balances; obtained and reset before each test in
     * startBackend.
     */
    private Backend backend;

    /**
     * Runs before each test, so wallet amounts and open calls made in one test do not carry into
     * the next.
     */
    @Before
    public void startBackend() {
        backend = Backend.get();
        backend.reset();
    }

    // ---- helpers: wait for the screen, find and tap what the user sees ----

    private interface Check {
        /**
         * A condition that waitFor polls; it must be cheap to repeat and may store what it found,
         * as several anonymous checks below do.
         */
        boolean ok();
    }

    /**
     * Polls the check until it holds, failing the test once Screen.PATIENCE milliseconds have
     * passed. The check runs after each idle and before the deadline test, so it gets at least one
     * try even with no patience left. fail throws, which is the only way out of the loop besides
     * success.
     */
    private static void waitFor(Check check) {
        long deadline = System.currentTimeMillis() + Screen.PATIENCE;
        while (true) {
            // the clock moves too, so that the screens lay out what arrived
            Screen.idle();
            // Checked before the deadline, so a result that arrives on the last idle still passes.
            if (check.ok()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("the screen did not show the result in time");
            }
        }
    }

    /**
     * Depth-first search, root first, for the first TextView whose whole text equals the given
     * string; partial matches do not count, and null means no view matched.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Children are searched in index order, so with two matching views the one earlier in the
        // tree wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches the activity's whole decor view on each poll, so text in dialogs attached to the
     * window counts but text in separate popup windows does not.
     */
    private static Check shows(final Activity activity, final String text) {
        return new Check() {
            @Override
            public boolean ok() {
                return find(activity.getWindow().getDecorView(), text) != null;
            }
        };
    }

    /** A row of the list, as the user sees it when scrolled to it, shows the text. */
    private static Check row(final ListView list, final String text) {
        return new Check() {
            @Override
            public boolean ok() {
                // Each position is inflated afresh with a null convertView, so rows scrolled off
                // screen are found too. Headers of a wrapped adapter are counted as positions as
                // well.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (find(list.getAdapter().getView(i, null, list), text) != null) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Only the most recent toast is compared, so a later toast hides an earlier one that matched.
     */
    private static Check toast(final String text) {
        return new Check() {
            @Override
            public boolean ok() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Throws if the id is not in the activity's layout or the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps an item of the bottom menu (SelectPopup) that is open. */
    private static void choose(String item) {
        // Uses the most recent popup window of the application; if the item text is absent, find
        // returns null and the click throws. Idling the main looper afterwards runs the work the
        // click posted, such as closing the popup and filling the field.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the first wheel of the open picker dialog to a row and confirms. */
    private static void pick(int row) {
        // The last shown dialog is taken as the open picker, so a dialog shown after it would be
        // used instead.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        View root = dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
        NumberPicker wheel = first(root, NumberPicker.class);
        // NumberPicker.setValue sets the value, not an index, so row equals the visible row only
        // when the wheel's minimum is zero; setValue also does not call the change listener.
        wheel.setValue(row);
        // The confirm button is found by its label, so the dialog must show exactly that text.
        find(root, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same depth-first order as find, but matches by class; the root itself can match, and null
     * means none was found.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so calling next twice looks at two
     * different starts.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        // A null screen skips the class check, for starts that go by data URI rather than by
        // component.
        if (screen == null) {
            return intent;
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The caller's phone asks for a quick match; returns the order id. */
    private static String call(String uid, String gpid) {
        // The call is for two rounds (num "2"); uid and gpid vary per test, while sid and syid
        // stay fixed at "1".
        Map<String, String> params = new HashMap<>();
        params.put("gpid", gpid);
        params.put("num", "2");
        params.put("sid", "1");
        params.put("syid", "1");
        params.put("uid", uid);
        // Blocking makes the call reach the backend before the god's list is read.
        UserApi.addMatching(params).toBlocking().first();
        // Returns the id at position 0 of the god's open list; this is the new call only when the
        // backend lists it there.
        return UserService.getBigGodOrderList(GOD).toBlocking().first().getList().get(0).getOrderId();
    }

    /**
     * Price and number are per-unit price and count; with ("25", "2") the payment page shows ¥50,
     * that is 25 × 2.
     */
    private static PlaceOrderAndPayBean payBean(String price, String number) {
        PlaceOrderAndPayBean bean = new PlaceOrderAndPayBean();
        bean.setOtherid(GOD);
        bean.setNickname("夜神月");
        bean.setGame_model("钻石局");
        bean.setGpid("13");
        bean.setPrice(price);
        bean.setNumber(number);
        bean.setSid(1);
        return bean;
    }

    // ---- one test per job ----

    /** The detail page shows the god's header and first comments, pages on, and orders with the voice price first. */
    @Test
    public void bigGodDetailShowsProfileCommentsAndOpensTheOrderPage() {
        // Logged in so the order button leads to the order page instead of the login screen, as
        // orderRulesLoginChecksAndUnits shows.
        AppSession.login("13800000001", "secret1");
        YuezhanDetailActivity detail = Robolectric.buildActivity(YuezhanDetailActivity.class,
                new Intent().putExtra("uid", GOD)).setup().get();
        // The name appears only once the detail answer has arrived, so the later checks run on
        // loaded data.
        waitFor(shows(detail, "夜神月"));
        assertTrue(shows(detail, "好评4.6分").ok());
        assertTrue(shows(detail, "胜率86%").ok());
        assertTrue(shows(detail, "¥20/小时").ok());
        ListView comments = (ListView) detail.findViewById(R.id.yue_detail_lv);
        // The list has a header, so its adapter is a HeaderViewListAdapter; counting the wrapped
        // adapter counts only comments, 5 on the first page and 7 after the next page.
        final ListAdapter adapter = ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter();
        assertEquals(5, adapter.getCount());
        // onLoadMore is called directly rather than by scrolling; the wait below lets the second
        // page arrive.
        detail.onLoadMore();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return adapter.getCount() == 7;
            }
        });

        detail.findViewById(R.id.yue_detail_yue).performClick();
        Intent order = next(detail, PlaceOrderActivity.class);
        // The order page is told which screen opened it; this one passes 12.
        assertEquals(12, order.getIntExtra("from", 0));
        List<?> prices = (List<?>) order.getSerializableExtra("priceList");
        assertEquals(4, prices.size());
        // Four prices are handed on, and the first must be the voice price.
        assertEquals("语音陪玩", ((YuezhanDetailNewBean.MiddleBean.PriceBean) prices.get(0)).getTitle());

        // any god of the match tab opens his page: name, price and when he was last seen
        MainActivity main = mainOnTab(R.id.tab_match);
        // tapRow and mainOnTab come from CompanionJobsTest; the tap starts the detail page, whose
        // intent is used to build it here.
        tapRow((AdapterView<?>) main.findViewById(R.id.recommend_online_gv), "风之子");
        YuezhanDetailActivity other = Robolectric.buildActivity(YuezhanDetailActivity.class, next(main, YuezhanDetailActivity.class)).setup().get();
        waitFor(shows(other, "风之子"));
        assertTrue(shows(other, "¥80").ok());
        // tv_time is read directly so that the text is checked in that exact view, not anywhere on
        // the page.
        assertEquals("刚刚", text(other, R.id.tv_time));
    }

    /** User detail opens on the orders tab with the score and prices; the profile tab holds the rank. */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void userDetailShowsOrdersTabAndProfile() {
        // The tall screen qualifier gives the pager and its tabs the whole page height to lay out
        // in.
        AppSession.login("13800000002", "secret2");
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("uid", GOD)).setup().get();
        // The score comes from the orders tab and the rank from the screen's own answer, so both
        // are awaited separately.
        waitFor(shows(detail, "好评4.6分"));
        // the profile comes in the screen's own answer, the score in the orders tab's
        waitFor(shows(detail, "最强王者"));
        assertTrue(shows(detail, "金牌大神").ok());
        // Position 1 of the pager is the orders tab the screen opens on.
        assertEquals(1, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());

        // the screen's own bar, not the one of the orders tab inside the pager
        ViewGroup root = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        // Only the direct children of the content root are searched, because the same ids also
        // exist inside the pager.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.yue_detail_bottom) {
                root.getChildAt(i).findViewById(R.id.yue_detail_yue).performClick();
            }
        }
        Intent order = next(detail, PlaceOrderActivity.class);
        // The same four prices reach the order page as from the god's detail page.
        assertEquals(4, ((List<?>) order.getSerializableExtra("priceList")).size());

        // any god row of the companion tab opens his page: the price on the orders tab, the time in the header
        MainActivity main = mainOnTab(R.id.tab_companion);
        tapRow((AdapterView<?>) main.findViewById(R.id.new_home_list), "甜甜圈");
        UserDetailActivity other = Robolectric.buildActivity(UserDetailActivity.class, next(main, UserDetailActivity.class)).setup().get();
        // 线下陪玩 comes from the orders tab and 刚刚 from the header, so each is awaited on its own.
        waitFor(shows(other, "线下陪玩"));
        waitFor(shows(other, "刚刚"));
        assertEquals("刚刚", text(other, R.id.tv_time));
    }

    /** Model, count and account platform make the price and go on to payment. */
    @Test
    public void placeOrderPricesTheChoiceAndGoesToPayment() {
        AppSession.login("13800000003", "secret3");
        // Starts from the god's detail page, so the order page gets the intent the detail page
        // builds.
        PlaceOrderActivity place = openPlaceOrder();
        place.findViewById(R.id.place_order_model).performClick();
        // Row 1 of the model wheel is 钻石局.
        pick(1);
        assertEquals("钻石局", text(place, R.id.model_tv));
        place.findViewById(R.id.place_order_count).performClick();
        // Row 1 of the count wheel gives two rounds, and with 25 each the total shows ¥50.0.
        pick(1);
        assertEquals("2局", text(place, R.id.count_tv));
        assertEquals("¥50.0", text(place, R.id.money_tv));
        place.findViewById(R.id.place_order_server).performClick();
        // The platform is chosen from a bottom popup, not a wheel, hence choose rather than pick.
        choose("QQ");

        place.findViewById(R.id.place_order_pay).performClick();
        PlaceOrderAndPayBean pay = (PlaceOrderAndPayBean) next(place, Payment2Activity.class).getSerializableExtra("payBean");
        // The pay bean keeps the unit price "25" and the count "2" separately, not the ¥50 total.
        assertEquals("25", pay.getPrice());
        assertEquals("2", pay.getNumber());
        // sid 1 goes with the QQ choice made above.
        assertEquals(1, pay.getSid());
        assertEquals(GOD, pay.getOtherid());
    }

    /**
     * Waits for the god's name before tapping, so the detail page has its prices to hand on when
     * the order button is pressed.
     */
    private PlaceOrderActivity openPlaceOrder() {
        YuezhanDetailActivity detail = Robolectric.buildActivity(YuezhanDetailActivity.class,
                new Intent().putExtra("uid", GOD)).setup().get();
        waitFor(shows(detail, "夜神月"));
        detail.findViewById(R.id.yue_detail_yue).performClick();
        return Robolectric.buildActivity(PlaceOrderActivity.class, next(detail, PlaceOrderActivity.class)).setup().get();
    }

    /** Cafes near the phone's location, nearest first; typing filters; a pick fills the order's place. */
    @Test
    public void searchLocationListsNearbyCafesAndReturnsThePick() {
        AppSession.login("13800000004", "secret4");
        // The shadow LocationManager must hold a last known GPS fix before the order page opens,
        // so the search screen finds the phone's position.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2351);
        here.setLongitude(121.4801);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        PlaceOrderActivity place = openPlaceOrder();
        place.findViewById(R.id.place_order_locale).performClick();
        // Taken as started for a result, so receiveResult below can route the answer back to the
        // order page.
        Intent search = shadowOf(place).getNextStartedActivityForResult().intent;
        assertEquals(GOD, search.getStringExtra("uid"));
        final SearchLocationActivity cafes = Robolectric.buildActivity(SearchLocationActivity.class, search).setup().get();
        final ListView list = (ListView) cafes.findViewById(R.id.lv_location);
        waitFor(row(list, "极速网吧"));
        // Position 0 shows 0.0km, the nearest cafe at the phone's own coordinates.
        assertTrue(find(list.getAdapter().getView(0, null, list), "0.0km") != null);

        ((EditText) cafes.findViewById(R.id.et_search)).setText("王者");
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // The wrapped adapter is counted so the list header is not included; one cafe is
                // left after typing 王者.
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1;
            }
        });
        shadowOf(list).performItemClick(0);
        // Picking a row ends the search screen with RESULT_OK and the cafe in the result intent.
        assertTrue(cafes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cafes).getResultCode());
        // Robolectric does not return results between activities built separately, so the result
        // is handed to the order page by hand.
        shadowOf(place).receiveResult(search, Activity.RESULT_OK, shadowOf(cafes).getResultIntent());
        assertEquals("王者电竞馆", text(place, R.id.locale_tv));
    }

    /** WeChat answers unpaid; niubi pays from the balance and opens the chat with the god. */
    @Test
    public void paymentWithWechatIsUnpaidAndNiubiTakesTheBalance() {
        String uid = AppSession.login("13800000005", "secret5").getUser().getUid();
        // The money is earned and then moved to the balance, which leaves 100.00 to pay from.
        backend.wallet().earn(uid, "100");
        UserApi.incomeToBalance(uid, "100").toBlocking().first();
        final Payment2Activity pay = Robolectric.buildActivity(Payment2Activity.class,
                new Intent().putExtra("payBean", payBean("25", "2"))).setup().get();
        // Total 25 × 2 shown as ¥50, and the count as 2局.
        assertEquals("¥50", text(pay, R.id.tv_money));
        assertEquals("2局", text(pay, R.id.tv_begin_hour));
        assertEquals("QQ", text(pay, R.id.tv_server));

        pay.findViewById(R.id.tv_topay).performClick();
        // An array holder lets the anonymous check store the intent it finds, since it cannot
        // assign a local variable.
        final Intent[] wechat = new Intent[1];
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // Assigns and tests in one step, so the first started intent is kept for building
                // the WeChat screen.
                return (wechat[0] = shadowOf(pay).getNextStartedActivity()) != null;
            }
        });
        // Building the WeChat result screen from that intent stands for the return from WeChat;
        // here it reports a cancel.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat[0]).setup();
        waitFor(toast("取消支付！"));
        // The balance is unchanged at 100.00, because the WeChat attempt took nothing.
        assertEquals("100.00", backend.wallet().balance(uid));

        // Switches the method to niubi before paying again on the same screen.
        pay.findViewById(R.id.rlyt_pay_niubi).performClick();
        pay.findViewById(R.id.tv_topay).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return pay.isFinishing();
            }
        });
        // 100.00 minus the ¥50 total leaves 50.00.
        assertEquals("50.00", backend.wallet().balance(uid));
        // The chat is started by URI, so the class check is skipped and the target id is read from
        // the data.
        Uri chat = next(pay, null).getData();
        assertEquals(GOD, chat.getQueryParameter("targetId"));
    }

    /** The IM cloud hands the phone a message of the order system. */
    private static void push(io.rong.imlib.model.MessageContent content) {
        // Sends a message in the system conversation and idles the main looper, so the screens'
        // receivers have run before the caller checks them.
        RongIMClient.getInstance().deliver(new Message(Conversation.ConversationType.SYSTEM, "76a23da04a315506", content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the call form: grade 钻石, Android, QQ, 2 rounds. */
    private static void fillCall(ChooseKingActivity choose) {
        choose.findViewById(R.id.tv_target_level).performClick();
        // Wheel row 2 is the 钻石 grade, which the quick-match test reads back.
        pick(2);
        choose.findViewById(R.id.tv_system).performClick();
        choose("安卓系统");
        choose.findViewById(R.id.tv_server).performClick();
        choose("QQ");
        choose.findViewById(R.id.tv_count).performClick();
        // Count row 1 gives two rounds, matching number "2" in the pay bean later.
        pick(1);
    }

    /** The caller asks for a god; a god who grabbed arrives live and leads to payment. */
    @Test
    public void quickMatchListsTheGodWhoGrabbedAndLeadsToPayment() {
        String caller = AppSession.login("13800000006", "secret6").getUser().getUid();
        ChooseKingActivity choose = Robolectric.buildActivity(ChooseKingActivity.class).setup().get();
        waitFor(shows(choose, "王者驾到"));
        fillCall(choose);
        assertEquals("钻石", text(choose, R.id.tv_target_level));
        choose.findViewById(R.id.tv_submit).performClick();
        // Submitting shows the waiting layout at once, before the backend has the call.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.layout_waiting).getVisibility());
        final String[] order = new String[1];
        // Polls the backend for the call to appear among the god's open orders, and keeps its id
        // in the array holder.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                List<BigGodGetOrderListDefaultBean.ListBean> open = UserService.getBigGodOrderList(GOD).toBlocking().first().getList();
                return !open.isEmpty() && (order[0] = open.get(0).getOrderId()) != null;
            }
        });

        // the god's phone grabs it, and the cloud tells the caller who did
        UserService.getPushPlayerData(GOD, order[0]).toBlocking().first();
        // The grabbers are read for the caller and pushed back as a type "2" command message
        // carrying that list.
        ChooseKingBean state = UserApi.pushUser(caller).toBlocking().first();
        push(new CommandMessage("{\"type\":\"2\",\"list\":" + new Gson().toJson(state.getList()) + "}"));
        waitFor(shows(choose, "已经为您匹配1位大神"));
        waitFor(shows(choose, "夜神月"));

        ListView kings = (ListView) choose.findViewById(R.id.listview);
        // The first row is clicked as a child view, so it must already be laid out.
        kings.getChildAt(0).performClick();
        PlaceOrderAndPayBean pay = (PlaceOrderAndPayBean) next(choose, Payment2Activity.class).getSerializableExtra("payBean");
        // The pay bean carries the grabbed order id with the unit price 25 and the count 2.
        assertEquals(order[0], pay.getOrderId());
        assertEquals("25", pay.getPrice());
        assertEquals("2", pay.getNumber());
    }

    /** The god sees an open call, grabs it, gets new calls and the assignment live. */
    @Test
    public void grabOrderCenterGrabsAndFollowsLiveOrders() {
        // The caller is a different uid from the logged-in god, so the god sees the call as
        // someone else's.
        String caller = "20007";
        String order = call(caller, "13");
        AppSession.login("13800000007", "secret7");
        GetOrdersCenterActivity center = Robolectric.buildActivity(GetOrdersCenterActivity.class).setup().get();
        waitFor(shows(center, "马上抢单"));
        // The call made with gpid 13 shows as 钻石 and 2局.
        assertTrue(shows(center, "钻石").ok());
        assertTrue(shows(center, "2局").ok());

        ListView list = (ListView) center.findViewById(R.id.get_orders_list);
        list.getChildAt(0).performClick();
        waitFor(shows(center, "等待客户选择大神"));
        // After the grab, the caller's grabber list holds exactly one god.
        assertEquals(1, UserApi.pushUser(caller).toBlocking().first().getList().size());

        // A new order built here is pushed as if from the cloud, with its own id so it is not a
        // duplicate of the listed call.
        BigGodGetOrderListDefaultBean.ListBean fresh = new BigGodGetOrderListDefaultBean.ListBean();
        fresh.setOrderId("m99");
        fresh.setRank("王者");
        fresh.setNumber(3);
        fresh.setStatus("0");
        fresh.setStart_time("0");
        fresh.setNow_time("0");
        BigGodGetOrderListDefaultBean pushed = new BigGodGetOrderListDefaultBean();
        pushed.setList(new java.util.ArrayList<>(java.util.Arrays.asList(fresh)));
        // Gson writes an object starting with "{"; dropping that character and adding the type
        // field turns {"list":[...]} into {"type":"5","list":[...]}.
        String json = new Gson().toJson(pushed);
        push(new TextMessage("新订单", "{\"type\":\"5\"," + json.substring(1)));
        // The pushed order asks for three rounds, so 3局 shows only once the push has been listed.
        waitFor(shows(center, "3局"));

        // The type "4" command names the order grabbed above and a battle id.
        push(new CommandMessage("{\"type\":\"4\",\"list\":{\"orderId\":\"" + order + "\",\"battleId\":\"5001\"}}"));
        waitFor(shows(center, "恭喜你，马上联系客户"));

        // The settings screen opens from the options menu item.
        shadowOf(center).clickMenuItem(R.id.setting_get_order);
        next(center, SettingGetOrdersActivity.class);
    }

    /** A switch sends its setting at once; calls in a grade switched off no longer reach the god. */
    @Test
    public void grabSettingsSwitchOffAGrade() {
        AppSession.login("13800000008", "secret8");
        SettingGetOrdersActivity settings = Robolectric.buildActivity(SettingGetOrdersActivity.class).setup().get();
        waitFor(shows(settings, "钻石"));
        final CompoundButton diamond = switchOf(settings, "钻石");
        // The 钻石 switch starts on.
        assertTrue(diamond.isChecked());
        diamond.performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // Each poll builds a new settings screen, so the switch state must come back from
                // the backend rather than from the open screen.
                SettingGetOrdersActivity again = Robolectric.buildActivity(SettingGetOrdersActivity.class).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // The grade text is checked before its switch, because switchOf throws while the
                // list has not loaded.
                return find(again.getWindow().getDecorView(), "钻石") != null && !switchOf(again, "钻石").isChecked();
            }
        });

        // Calls in gpid 13 (钻石) and 14 are made after the setting is saved.
        call("20008", "13");
        call("20018", "14");
        GetOrdersCenterActivity center = Robolectric.buildActivity(GetOrdersCenterActivity.class).setup().get();
        // Waiting for the other call's 星耀 row first shows that the list has loaded, so the missing
        // 钻石 is not just an empty screen.
        waitFor(shows(center, "星耀"));
        assertFalse(shows(center, "钻石").ok());
    }

    /**
     * Finds the grade label and then the first switch under the label's parent; the label and
     * switch must share a parent.
     */
    private static CompoundButton switchOf(Activity activity, String grade) {
        return first((View) find(activity.getWindow().getDecorView(), grade).getParent(), CompoundButton.class);
    }

    // ---- rules and error paths ----

    /** Ordering and paying need a login; the order page checks mode, platform and count in turn, and counts hours for the hourly mode. */
    @Test
    public void orderRulesLoginChecksAndUnits() {
        // Clears the stored user so the tests that follow run logged out.
        UserUtil.deleteUserInfo(NiujiaoApplication.getInstance());
        YuezhanDetailActivity detail = Robolectric.buildActivity(YuezhanDetailActivity.class,
                new Intent().putExtra("uid", GOD)).setup().get();
        waitFor(shows(detail, "夜神月"));
        detail.findViewById(R.id.yue_detail_yue).performClick();
        // Without a login, the order button starts the login screen instead of the order page.
        next(detail, LoginActivity.class);
        Payment2Activity pay = Robolectric.buildActivity(Payment2Activity.class,
                new Intent().putExtra("payBean", payBean("25", "2"))).setup().get();
        pay.findViewById(R.id.tv_topay).performClick();
        // Paying without a login also leads to the login screen.
        next(pay, LoginActivity.class);

        AppSession.login("13800000009", "secret9");
        PlaceOrderActivity place = openPlaceOrder();
        place.findViewById(R.id.place_order_pay).performClick();
        // The toast is read right after the click without waiting, so each check must be made on
        // the click itself; mode is checked first.
        assertEquals("请选择模式", ShadowToast.getTextOfLatestToast());
        place.findViewById(R.id.place_order_model).performClick();
        // Row 3 of the model wheel is 娱乐陪玩, the hourly mode.
        pick(3);
        assertEquals("娱乐陪玩", text(place, R.id.model_tv));
        place.findViewById(R.id.place_order_pay).performClick();
        // The platform is checked after the mode.
        assertEquals("请选择区服", ShadowToast.getTextOfLatestToast());
        place.findViewById(R.id.place_order_server).performClick();
        choose("微信");
        place.findViewById(R.id.place_order_pay).performClick();
        // The count is checked last.
        assertEquals("请选择数量", ShadowToast.getTextOfLatestToast());
        place.findViewById(R.id.place_order_count).performClick();
        pick(2);
        // For the hourly mode, row 2 of the count wheel reads as 3小时 rather than as rounds.
        assertEquals("3小时", text(place, R.id.count_tv));
        // The total for three hours is ¥90.0.
        assertEquals("¥90.0", text(place, R.id.money_tv));
    }

    /** Niubi short of the price is refused and nothing is taken; without a location cafes show no distance. */
    @Test
    public void paymentWithoutEnoughNiubiAndCafesWithoutLocation() {
        String uid = AppSession.login("13800000010", "secret10").getUser().getUid();
        // 30 is moved to the balance, short of the ¥50 total for 25 × 2.
        backend.wallet().earn(uid, "30");
        UserApi.incomeToBalance(uid, "30").toBlocking().first();
        Payment2Activity pay = Robolectric.buildActivity(Payment2Activity.class,
                new Intent().putExtra("payBean", payBean("25", "2"))).setup().get();
        // Here the niubi method is chosen through its check box rather than its row.
        pay.findViewById(R.id.pay_checked_niubi).performClick();
        pay.findViewById(R.id.tv_topay).performClick();
        waitFor(toast("牛币余额不足，请先充值"));
        // After the refusal the page stays open and the balance is still 30.00.
        assertFalse(pay.isFinishing());
        assertEquals("30.00", backend.wallet().balance(uid));

        // No last known location is set in this test, so the rows show 无定位 in place of a distance.
        SearchLocationActivity cafes = Robolectric.buildActivity(SearchLocationActivity.class,
                new Intent().putExtra("uid", GOD)).setup().get();
        ListView list = (ListView) cafes.findViewById(R.id.lv_location);
        waitFor(row(list, "星际网咖"));
        assertTrue(row(list, "无定位").ok());
    }

    /** The call form checks grade, system and platform in turn; cancelling three times a day blocks calling. */
    @Test
    public void quickMatchChecksTheFormAndLimitsCancels() {
        final String uid = AppSession.login("13800000011", "secret11").getUser().getUid();
        ChooseKingActivity choose = Robolectric.buildActivity(ChooseKingActivity.class).setup().get();
        waitFor(shows(choose, "王者驾到"));
        // The toast is asserted without waiting each time, so the refusal comes straight from the
        // click; the grade is checked first, then the system, then the platform.
        choose.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择您的目标段位", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.tv_target_level).performClick();
        // Any grade row satisfies the first check; row 0 is used.
        pick(0);
        choose.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择您的所属系统", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.tv_system).performClick();
        choose("苹果系统");
        choose.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择您的所属区服", ShadowToast.getTextOfLatestToast());

        // Three rounds of call and cancel, each confirmed through the backend before the next
        // starts.
        for (int i = 0; i < 3; i++) {
            choose = Robolectric.buildActivity(ChooseKingActivity.class).setup().get();
            waitFor(shows(choose, "王者驾到"));
            fillCall(choose);
            choose.findViewById(R.id.tv_submit).performClick();
            // the call is sent in the background; the screen is left once the backend holds it
            waitFor(new Check() {
                @Override
                public boolean ok() {
                    // is_create turns 1 once the backend holds the call.
                    return UserApi.pushUser(uid).toBlocking().first().getIs_create() == 1;
                }
            });
            // Leaving the screen does not cancel the call; reopening resumes it.
            choose.finish();
            // opened again, the screen resumes the waiting call; back offers to cancel it
            final ChooseKingActivity again = Robolectric.buildActivity(ChooseKingActivity.class).setup().get();
            waitFor(new Check() {
                @Override
                public boolean ok() {
                    return "等待大神".equals(text(again, R.id.tv_actionbar_title));
                }
            });
            // Back asks for confirmation, and the positive button cancels the call and closes the
            // screen.
            again.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(again.isFinishing());
            waitFor(new Check() {
                @Override
                public boolean ok() {
                    // is_create drops back to 0 once the cancel reaches the backend.
                    return UserApi.pushUser(uid).toBlocking().first().getIs_create() == 0;
                }
            });
        }
        choose = Robolectric.buildActivity(ChooseKingActivity.class).setup().get();
        waitFor(shows(choose, "王者驾到"));
        fillCall(choose);
        choose.findViewById(R.id.tv_submit).performClick();
        // The fourth call of the day is refused at once, with no waiting layout.
        assertEquals("您今天已多次取消订单,不能再呼叫老司机", ShadowToast.getTextOfLatestToast());
    }

    /** The call ends by itself after ten minutes. */
    @Test
    public void quickMatchCallEndsAfterTenMinutes() {
        AppSession.login("13800000012", "secret12");
        ChooseKingActivity choose = Robolectric.buildActivity(ChooseKingActivity.class).setup().get();
        waitFor(shows(choose, "王者驾到"));
        fillCall(choose);
        choose.findViewById(R.id.tv_submit).performClick();
        // Advancing the paused main looper by eleven minutes, one past the limit, fires the
        // delayed timeout.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(11));
        assertEquals("您的订单已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(choose.isFinishing());
    }

    /** Grab all takes every open call; with none left it says so. */
    @Test
    public void grabAllTakesOpenCallsOrSaysNone() {
        call("20013", "13");
        // Two calls from different callers, with gpid 13 and 15.
        call("20023", "15");
        AppSession.login("13800000013", "secret13");
        GetOrdersCenterActivity center = Robolectric.buildActivity(GetOrdersCenterActivity.class).setup().get();
        waitFor(shows(center, "王者"));
        center.findViewById(R.id.tv_get_all_orders).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // Each caller has exactly one grabber, so grab all took both calls.
                return UserApi.pushUser("20013").toBlocking().first().getList().size() == 1
                        && UserApi.pushUser("20023").toBlocking().first().getList().size() == 1;
            }
        });
        waitFor(shows(center, "等待客户选择大神"));
        // No 马上抢单 button remains once every call is grabbed.
        assertFalse(shows(center, "马上抢单").ok());
        center.findViewById(R.id.tv_get_all_orders).performClick();
        // The second tap finds nothing open and says so at once.
        assertEquals("暂时没有订单可抢", ShadowToast.getTextOfLatestToast());
    }

    /** A live push that repeats the orders already listed adds only the new one. */
    @Test
    public void aPushRepeatingListedOrdersAddsOnlyTheNewOne() {
        call("20017", "13");
        AppSession.login("13800000007", "secret7");
        GetOrdersCenterActivity center = Robolectric.buildActivity(GetOrdersCenterActivity.class).setup().get();
        waitFor(shows(center, "马上抢单"));
        final ListView list = (ListView) center.findViewById(R.id.get_orders_list);
        final int listed = list.getAdapter().getCount();
        // The pushed list starts as the god's current open orders, so it repeats what the screen
        // already shows.
        BigGodGetOrderListDefaultBean pushed = UserService.getBigGodOrderList(GOD).toBlocking().first();
        BigGodGetOrderListDefaultBean.ListBean fresh = new BigGodGetOrderListDefaultBean.ListBean();
        fresh.setOrderId("m98");
        fresh.setRank("王者");
        fresh.setNumber(3);
        fresh.setStatus("0");
        fresh.setStart_time("0");
        fresh.setNow_time("0");
        // Only m98 is new in the push.
        pushed.getList().add(fresh);
        String json = new Gson().toJson(pushed);
        push(new TextMessage("新订单", "{\"type\":\"5\"," + json.substring(1)));
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // This wait lets any growth through; the exact count is checked next.
                return list.getAdapter().getCount() > listed;
            }
        });
        // The count grows by exactly one, so the repeated orders were not added again.
        assertEquals(listed + 1, list.getAdapter().getCount());
    }

    /** The god's page shows his signature. */
    @Test
    public void bigGodDetailShowsTheSignature() {
        AppSession.login("13800000001", "secret1");
        YuezhanDetailActivity detail = Robolectric.buildActivity(YuezhanDetailActivity.class,
                new Intent().putExtra("uid", GOD)).setup().get();
        // The signature is one text, label and words together, so find needs the whole string.
        waitFor(shows(detail, "战斗签名:稳定上分"));
        // isShown also requires every parent to be visible, so a signature that is present but
        // hidden fails here.
        assertTrue(find(detail.getWindow().getDecorView(), "战斗签名:稳定上分").isShown());
    }
}
