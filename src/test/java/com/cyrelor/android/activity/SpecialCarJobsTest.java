/*
 * Drives the special-car screens under Robolectric against the test backend: the tab in
 * MainActivity, a package's detail, the three order forms, the payment screen and the paid-order
 * list. Each test builds an activity directly with the extras the screen before it would pass. It
 * then acts on views by id and reads the next started Intent to see where control goes and what it
 * carries. Prices, names and ids asserted here come from the backend's seed data after the reset
 * in setUp. Before any niubi payment, a test earns income for the user and moves it to the
 * balance, the amount payments draw on.
 */
package com.cyrelor.android.activity;

import static com.cyrelor.android.activity.CarWalletUi.choose;
import static com.cyrelor.android.activity.CarWalletUi.pickGrade;
import static com.cyrelor.android.activity.CarWalletUi.waitFor;
import static com.cyrelor.android.activity.CarWalletUi.waitForStart;
import static com.cyrelor.android.activity.CarWalletUi.waitForText;
import static com.cyrelor.android.activity.CarWalletUi.waitForToast;
import static com.cyrelor.android.activity.CarWalletUi.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarBean;
import com.cyrelor.android.bean.SpecialCarDetailTopBean;
import com.cyrelor.android.bean.SpecialCarPayBean;
import com.cyrelor.android.util.UserUtil;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import unnamed.SpecialCarFragment;
import unnamed.UserApi;

/** The special-car tab, a package's detail, the order forms, pay, my orders. */
@RunWith(RobolectricTestRunner.class)
public class SpecialCarJobsTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    private Backend backend;

    @Before
    public void setUp() {
        // Reset before each test so orders and wallets from earlier tests cannot change counts
        // such as the five-per-page order list.
        backend = Backend.get();
        backend.reset();
    }

    /**
     * Signs in with a fixed test account and returns its uid, used to fund the wallet and to
     * compare with the uid a form writes into the pay bean.
     */
    private String login() {
        return AppSession.login("13900000017", "secret").getUser().getUid();
    }

    /**
     * Builds the bean an order form hands to PaymentSpecialActivity: grades 2 to 20, sid 1, syid 2
     * and driver 2001, the same ids the form tests assert; only the price varies.
     */
    private SpecialCarPayBean payBean(String price) {
        SpecialCarPayBean bean = new SpecialCarPayBean();
        bean.setPrice(price);
        bean.setBuss_id("1");
        bean.setBuss_type("10");
        bean.setStart_grade("2");
        bean.setEnd_grade("20");
        bean.setInformation("wx 123");
        bean.setSid("1");
        bean.setSyid("2");
        bean.setLevel_uid("2001");
        return bean;
    }

    /**
     * Rebuilds the extras the special-car tab sends to the payment screen, using the business from
     * the live index; the blocking call waits for the backend's answer.
     */
    private Intent paymentFromTheTab(String price) {
        SpecialCarBean index = UserApi.getSpecialCarIndex().toBlocking().first();
        return new Intent().putExtra("special_car_pay", index.getBuss()).putExtra("from", "tab_special")
                .putExtra("paybean", payBean(price));
    }

    /** Waits for the driver row under the view to show both seed drivers, 阿飞 first. */
    private static RecyclerView showsBothDrivers(View parent) {
        // findViewById searches descendants, so the same helper works on the tab's root view and
        // on the detail's ViewPager.
        final RecyclerView drivers = (RecyclerView) parent.findViewById(R.id.recycler_view);
        waitFor(new CarWalletUi.Check() {
            @Override
            public boolean done() {
                // Two children means both drivers are bound and laid out, not only that the
                // adapter holds data, so the first row can be read and clicked.
                return drivers.getChildCount() == 2;
            }
        });
        assertEquals("阿飞", ((TextView) drivers.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        return drivers;
    }

    @Test
    public void theTabLoadsAndARecommendedDriverOpensHisPackage() {
        // setup() runs create, start and resume, so the bottom bar exists before it is clicked.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_bottom_nav)).getChildAt(0);
        // The fourth item of the bar opens the special-car tab.
        bar.getChildAt(3).performClick();
        // Idling the main looper lets the fragment switch commit before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the visible SpecialCarFragment; if none is visible tab stays null
            // and the next line throws a NullPointerException.
            tab = fragment instanceof SpecialCarFragment && fragment.isVisible() ? fragment.getView() : tab;
        }

        // This heading arriving shows the tab's home data has loaded.
        waitForText((TextView) tab.findViewById(R.id.tv_one), "段位保障");
        RecyclerView drivers = showsBothDrivers(tab);
        drivers.getChildAt(0).performClick();

        // The first driver's row opens his package detail by level uid 2001, the same id payBean
        // uses.
        Intent detail = waitForStart(main);
        assertEquals(SpecialCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("level_uid"));

        // the business tabs and the carousel come from the home data
        waitForText((TextView) tab.findViewById(R.id.tv_special_car_one), "王者专车");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.recommend_banner).getVisibility());
        tab.findViewById(R.id.tab_one).performClick();
        // The first business tab starts its screen with buss_id 1, the extra the next test builds
        // the detail from.
        assertEquals("1", waitForStart(main).getStringExtra("buss_id"));
    }

    @Test
    public void aBusinessTabsDetailShowsThePackageItsDiaryAndOrdersIt() {
        // The tab's buttons pass buss_id and buss_code only.
        SpecialCarDetailActivity detail = Robolectric.buildActivity(SpecialCarDetailActivity.class,
                new Intent().putExtra("buss_id", "1").putExtra("buss_code", "1")).setup().get();
        // The title appears once the detail request answers; the 100 price is the package price
        // the order form falls back to when the grade price is lower.
        waitForText((TextView) detail.findViewById(R.id.tv_special_car_title), "王者专车");
        assertEquals("¥100", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());

        ViewPager pages = (ViewPager) detail.findViewById(R.id.viewpager);
        // The pager holds two pages, the service introduction and the diary.
        assertEquals(2, pages.getAdapter().getCount());
        // the service introduction lists the package's drivers
        showsBothDrivers(pages);
        detail.findViewById(R.id.tv_tab_diary).performClick();
        // Tapping the diary tab moves the pager to page index 1.
        assertEquals(1, pages.getCurrentItem());

        detail.findViewById(R.id.special_car_detail_submit).performClick();
        Intent order = waitForStart(detail);
        assertEquals(KingSpecialCarOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order form receives the whole SpecialCarBean, the business together with its two
        // servers.
        SpecialCarBean car = (SpecialCarBean) order.getSerializableExtra("special_car");
        assertEquals("王者专车", car.getBuss().getBuss_name());
        assertEquals(2, car.getServer().size());
    }

    @Test
    public void fillingAnOrderPricesItAndGoesToPay() {
        // From grade id 2 to 20 is 18 steps; at 8 yuan a step, as the floor-price test reckons,
        // that makes 144, above the package's 100, so the computed price shows.
        Bundle grades = new Bundle();
        grades.putInt("now_grade_id", 2);
        grades.putInt("target_grade_id", 20);
        grades.putString("now_grade_name", "青铜III  2星");
        grades.putString("target_grade_name", "白银II  2星");
        Intent fromTab = new Intent().putExtra("special_car", UserApi.getSpecialCarIndex().toBlocking().first())
                .putExtra("grade_info", grades);
        KingSpecialCarOrderActivity form = Robolectric.buildActivity(KingSpecialCarOrderActivity.class, fromTab).setup().get();
        // The price appears before server, system or contact are chosen, from the grades and the
        // package alone.
        waitForText((TextView) form.findViewById(R.id.tv_total_price), "¥144");

        form.findViewById(R.id.tv_server).performClick();
        // choose picks a row by index in the open picker; row 0 of the server list ends up as sid
        // 1 and row 1 of the system list as syid 2.
        choose(0);
        form.findViewById(R.id.tv_system).performClick();
        choose(1);
        ((EditText) form.findViewById(R.id.et_contact_information)).setText("wx 123");
        // Submitting moves on to pay only when grades, server, system and contact are all filled,
        // as the validation test checks field by field.
        form.findViewById(R.id.tv_submit).performClick();

        Intent pay = waitForStart(form);
        assertEquals(PaymentSpecialActivity.class.getName(), pay.getComponent().getClassName());
        SpecialCarPayBean bean = (SpecialCarPayBean) pay.getSerializableExtra("paybean");
        // The price travels as the plain string 144, without the currency sign.
        assertEquals("144", bean.getPrice());
        assertEquals("1", bean.getSid());
        assertEquals("2", bean.getSyid());
        assertEquals("20", bean.getEnd_grade());
    }

    @Test
    public void theAlternativeFormPicksGradesServerAndGoesToPay() {
        // This form writes the signed-in user's uid into level_uid, so a login comes first.
        String uid = login();
        SpecialCarDetailTopBean detail = UserApi.getSpecialCarDetail("2001").toBlocking().first();
        SpecialCarOrderActivity form = Robolectric.buildActivity(SpecialCarOrderActivity.class,
                new Intent().putExtra("special_car_info", detail)).setup().get();
        // The driver's name comes from the detail extra and is there straight after setup, without
        // waiting.
        assertEquals("阿飞", ((TextView) form.findViewById(R.id.tv_car_describe)).getText().toString());

        form.findViewById(R.id.tv_now_grade).performClick();
        // pickGrade sets three wheel positions; the current grade is set at the lowest positions,
        // then the target, and the price only settles once both are set.
        pickGrade(0, 0, 0);
        form.findViewById(R.id.tv_target_grade).performClick();
        pickGrade(1, 2, 2);
        waitForText((TextView) form.findViewById(R.id.tv_total_price), "¥136");
        form.findViewById(R.id.tv_server).performClick();
        // Server row 1 gives sid 2 here, as row 0 gave sid 1 in the tab's form.
        choose(1);
        ((EditText) form.findViewById(R.id.et_contact_information)).setText("qq 456");
        form.findViewById(R.id.tv_submit).performClick();

        Intent pay = waitForStart(form);
        SpecialCarPayBean bean = (SpecialCarPayBean) pay.getSerializableExtra("paybean");
        assertEquals("136", bean.getPrice());
        assertEquals("2", bean.getSid());
        assertEquals(uid, bean.getLevel_uid());
        // Besides the pay bean, the payment screen receives the detail bean under detailcar.
        assertEquals("王者专车", ((SpecialCarDetailTopBean) pay.getSerializableExtra("detailcar")).getBuss_name());
    }

    @Test
    public void theVipOrderTakesAPackageAndGoesToPay() {
        SpecialCarDetailTopBean detail = UserApi.getSpecialCarDetail("2002").toBlocking().first();
        SpecialCarOrderVipActivity form = Robolectric.buildActivity(SpecialCarOrderVipActivity.class,
                new Intent().putExtra("special_car_info", detail)).setup().get();
        final ListView vips = (ListView) form.findViewById(R.id.listview);
        waitFor(new CarWalletUi.Check() {
            @Override
            public boolean done() {
                // Both the adapter count and the laid-out children are checked, because clicking a
                // row needs its view to exist.
                return vips.getAdapter().getCount() == 2 && vips.getChildCount() == 2;
            }
        });
        // Picking the second VIP package sets the total to that package's price, 598, at once.
        vips.getChildAt(1).performClick();
        assertEquals("¥598", ((TextView) form.findViewById(R.id.tv_total_price)).getText().toString());
        ((EditText) form.findViewById(R.id.et_contact_information)).setText("wx 789");
        form.findViewById(R.id.tv_submit).performClick();

        SpecialCarPayBean bean = (SpecialCarPayBean) waitForStart(form).getSerializableExtra("paybean");
        assertEquals("598", bean.getPrice());
        // The VIP pay bean still carries start grade 2 and the contact text typed above.
        assertEquals("2", bean.getStart_grade());
        assertEquals("wx 789", bean.getInformation());
    }

    @Test
    public void payingByWechatIsUnpaidAndByNiubiTakesTheBalance() {
        String uid = login();
        // Income is earned and then moved to the niubi balance, so 200 is available before paying.
        backend.wallet().earn(uid, "200");
        UserApi.incomeToBalance(uid, "200").toBlocking().first();
        PaymentSpecialActivity pay = Robolectric.buildActivity(PaymentSpecialActivity.class, paymentFromTheTab("144")).setup().get();
        assertEquals("¥144", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());

        // With the default method, wechatAnswers gives an answer that is not a payment, so the
        // screen shows the cancel toast and stays open.
        pay.findViewById(R.id.tv_topay).performClick();
        wechatAnswers(pay);
        waitForToast("取消支付！");

        // Switching to niubi and paying again succeeds, and the screen finishes itself.
        pay.findViewById(R.id.rlyt_pay_niubi).performClick();
        pay.findViewById(R.id.tv_topay).performClick();
        final PaymentSpecialActivity paying = pay;
        waitFor(new CarWalletUi.Check() {
            @Override
            public boolean done() {
                return paying.isFinishing();
            }
        });
        // 200 minus 144 leaves 56.00 on the balance.
        assertEquals("56.00", backend.wallet().balance(uid));
    }

    @Test
    public void myOrdersListThePaidOrdersFiveAPage() {
        String uid = login();
        backend.wallet().earn(uid, "1000");
        UserApi.incomeToBalance(uid, "1000").toBlocking().first();
        // Six orders of 100 each, paid from a balance of 1000, one more than the five a page
        // holds.
        for (int i = 0; i < 6; i++) {
            final PaymentSpecialActivity pay = Robolectric.buildActivity(PaymentSpecialActivity.class, paymentFromTheTab("100")).setup().get();
            pay.findViewById(R.id.rlyt_pay_niubi).performClick();
            pay.findViewById(R.id.tv_topay).performClick();
            waitFor(new CarWalletUi.Check() {
                @Override
                public boolean done() {
                    return pay.isFinishing();
                }
            });
        }
        SpecialCarOrderListActivity list = Robolectric.buildActivity(SpecialCarOrderListActivity.class).setup().get();
        final ListView orders = (ListView) list.findViewById(R.id.lv_order_list);
        // The list wraps its adapter with header or footer views, so orders are counted on the
        // wrapped adapter.
        final ListAdapter adapter = ((HeaderViewListAdapter) orders.getAdapter()).getWrappedAdapter();
        waitFor(new CarWalletUi.Check() {
            @Override
            public boolean done() {
                return adapter.getCount() == 5;
            }
        });
        // scrolled to its end, the list asks for the next page once
        waitFor(new CarWalletUi.Check() {
            @Override
            public boolean done() {
                // The last row is selected again on each poll so the list stays at its end until
                // the next page loads; 6 means the second page added the remaining order.
                orders.setSelection(orders.getCount() - 1);
                return adapter.getCount() == 6;
            }
        });
        assertTrue(orders.getChildCount() > 0);
        assertEquals("¥100", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        // the timeline's step: the date and minute of the payment
        String paid = ((TextView) orders.getChildAt(0).findViewById(R.id.tv_time)).getText().toString();
        // The text is the assertion message, so a failure shows the format that was displayed.
        assertTrue(paid, paid.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void theOrderFormsCheckGradesFieldsAndTheFloorPrice() {
        Intent fromTab = new Intent().putExtra("special_car", UserApi.getSpecialCarIndex().toBlocking().first());
        KingSpecialCarOrderActivity form = Robolectric.buildActivity(KingSpecialCarOrderActivity.class, fromTab).setup().get();
        View submit = form.findViewById(R.id.tv_submit);
        // These toasts appear as soon as the button is clicked, so the latest toast is read
        // without waiting.
        submit.performClick();
        assertEquals("请选择当前段位", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_target_grade).performClick();
        // A target grade alone still fails, because the current grade is checked first.
        pickGrade(0, 1, 1);
        submit.performClick();
        assertEquals("请选择当前段位", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_now_grade).performClick();
        // A current grade above the chosen target is refused when it is picked, before any submit.
        pickGrade(0, 2, 0);
        assertEquals("当前段位不能高于目标段位", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_now_grade).performClick();
        pickGrade(0, 0, 0);
        // 4 steps at 8 yuan are below the package's 100, so the package price shows with the tip.
        waitForText((TextView) form.findViewById(R.id.tv_total_price), "¥100");
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_tips).getVisibility());
        // With valid grades, the remaining checks run in order: server, then system, then contact.
        submit.performClick();
        assertEquals("请选择游戏区服", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_server).performClick();
        choose(0);
        submit.performClick();
        assertEquals("请选择手机系统", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_system).performClick();
        choose(0);
        submit.performClick();
        assertEquals("请填写您的联系方式", ShadowToast.getTextOfLatestToast());

        // Each of the other forms refuses first on its own field: the VIP form on its package, the
        // alternative form on its current grade.
        SpecialCarDetailTopBean detail = UserApi.getSpecialCarDetail("2001").toBlocking().first();
        SpecialCarOrderVipActivity vip = Robolectric.buildActivity(SpecialCarOrderVipActivity.class,
                new Intent().putExtra("special_car_info", detail)).setup().get();
        vip.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择您的VIP服务", ShadowToast.getTextOfLatestToast());
        SpecialCarOrderActivity other = Robolectric.buildActivity(SpecialCarOrderActivity.class,
                new Intent().putExtra("special_car_info", detail)).setup().get();
        other.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择您的当前段位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingNeedsALoginAndEnoughNiubi() {
        // Clearing the stored user info signs the device out before the payment screen is built.
        UserUtil.deleteUserInfo(NiujiaoApplication.getInstance());
        PaymentSpecialActivity pay = Robolectric.buildActivity(PaymentSpecialActivity.class, paymentFromTheTab("144")).setup().get();
        pay.findViewById(R.id.tv_topay).performClick();
        // Paying while signed out starts LoginActivity instead of any payment.
        assertEquals(LoginActivity.class.getName(), waitForStart(pay).getComponent().getClassName());

        String uid = login();
        backend.wallet().earn(uid, "100");
        UserApi.incomeToBalance(uid, "100").toBlocking().first();
        // Selects niubi; the 100 on the balance is below the 144 price.
        pay.findViewById(R.id.pay_checked_niubi).performClick();
        pay.findViewById(R.id.tv_topay).performClick();
        waitForToast("牛币余额不足，请先充值");
        // A refused payment leaves the balance untouched.
        assertEquals("100.00", backend.wallet().balance(uid));
    }
}
