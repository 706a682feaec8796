/*
 * Covers the wallet screens under Robolectric: buying niubi packages, moving earnings to the
 * balance, withdrawing and its records, red-packet records, and the checks on amounts. Each test
 * logs in one account and keeps its uid and token, used to seed the wallet through
 * backend.wallet() and to call UserApi directly. WeChat payment is steered by the static
 * WXPaySwitch, which a test may turn on and the After method turns off again. Amounts read back as
 * two-decimal strings, so a seeded 300 shows as 300.00.
 */
package com.cyrelor.android.activity;

import static com.cyrelor.android.activity.CarWalletUi.waitFor;
import static com.cyrelor.android.activity.CarWalletUi.waitForStart;
import static com.cyrelor.android.activity.CarWalletUi.waitForText;
import static com.cyrelor.android.activity.CarWalletUi.waitForToast;
import static com.cyrelor.android.activity.CarWalletUi.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXPaySwitch;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.apache.commons.codec.digest.DigestUtils;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import unnamed.UserApi;
import unnamed.UserService;

/** My account and recharge, my earnings, withdraw and its records, red packets, pay. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    private Backend backend;
    private String uid;
    private String token;

    @Before
    public void setUp() {
        backend = Backend.get();
        backend.reset();
        // Logging in after the reset gives each test an account with an empty wallet.
        LoginBean login = AppSession.login("13900000018", "secret");
        uid = login.getUser().getUid();
        token = login.getUser().getToken();
    }

    @After
    public void unpaid() {
        // The switch is static, so it is set back to unpaid after every test; left on, a later
        // recharge would succeed.
        WXPaySwitch.paid(false);
    }

    /**
     * Binds through the API with the saved token and a fixed nickname, which the withdraw screen
     * later shows.
     */
    private void bindWechat(String openId) {
        Map<String, String> bind = new HashMap<>();
        bind.put("uid", uid);
        bind.put("token", token);
        bind.put("openId", openId);
        bind.put("nickname", "wx-18");
        UserApi.bindWechat(bind).toBlocking().first();
    }

    /** Types into the amount dialog that is open and taps 完成. */
    private void enterAmount(String amount) {
        // The latest dialog is the amount dialog opened by the tap just before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_mark)).setText(amount);
        dialog.findViewById(R.id.ok).performClick();
        // Idling runs the main-thread work the tap queued before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rechargeByWechatIsUnpaidUnlessWechatSaysPaid() {
        final MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitForText((TextView) account.findViewById(R.id.niubi_num), "0.00");
        final ListView packages = (ListView) account.findViewById(R.id.listview);
        waitFor(new CarWalletUi.Check() {
            @Override
            public boolean done() {
                // Three packages, and at least two laid out, since the second row is clicked.
                return packages.getAdapter().getCount() == 3 && packages.getChildCount() >= 2;
            }
        });
        assertEquals("520牛币", ((TextView) packages.getChildAt(1).findViewById(R.id.item_niubi)).getText().toString());

        // Position 1 and id 1 name the second package, the 520 niubi one.
        packages.performItemClick(packages.getChildAt(1), 1, 1);
        wechatAnswers(account);
        waitForToast("取消充值！");

        // With the switch on, the purchase starts a screen instead of reporting unpaid;
        // waitForStart returns its intent.
        WXPaySwitch.paid(true);
        packages.performItemClick(packages.getChildAt(1), 1, 1);
        Intent wechat = waitForStart(account);
        // The backend records the payment before the result screen is built, so the check that
        // screen starts finds it paid.
        backend.wallet().wechatPaid(uid);
        // Building WXPayEntryActivity with that intent delivers the payment result back to the
        // app.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        waitForToast("充值成功！");
        // 0.00 plus the 520 package gives 520.00.
        waitForText((TextView) account.findViewById(R.id.niubi_num), "520.00");
    }

    @Test
    public void earningsMoveToTheBalanceAndWechatBindingIsCancelled() {
        backend.wallet().earn(uid, "300");
        MyProfitsActivity profits = Robolectric.buildActivity(MyProfitsActivity.class).setup().get();
        TextView income = (TextView) profits.findViewById(R.id.tv_balance_value);
        waitForText(income, "300.00");
        assertEquals(View.VISIBLE, profits.findViewById(R.id.layout_unbind_webchat).getVisibility());

        profits.findViewById(R.id.tv_recharge).performClick();
        enterAmount("120");
        // 300 minus 120 leaves 180 of income, and the 120 appears on the balance.
        waitForText(income, "180.00");
        assertEquals("120.00", backend.wallet().balance(uid));

        // The sign-in stand-in answers "cancelled": nothing is bound and 确定 works again.
        profits.findViewById(R.id.tv_bind_webchat).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        View confirm = bind.findViewById(R.id.tv_confirm);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still clickable: after the cancelled sign-in, confirm can be tapped again.
        assertTrue(confirm.isClickable());
        assertEquals(View.VISIBLE, profits.findViewById(R.id.layout_unbind_webchat).getVisibility());
    }

    @Test
    public void withdrawingTakesTheIncomeAndShowsInTheRecords() {
        bindWechat("openid-18");
        backend.wallet().earn(uid, "500");
        MyProfitsActivity profits = Robolectric.buildActivity(MyProfitsActivity.class).setup().get();
        waitForText((TextView) profits.findViewById(R.id.tv_balance_value), "500.00");
        profits.findViewById(R.id.bt_withdrawals).performClick();
        Intent toWithdraw = waitForStart(profits);
        // The withdraw intent carries the bound openId.
        assertEquals("openid-18", toWithdraw.getStringExtra("wx_openid"));

        final WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, toWithdraw).setup().get();
        assertEquals("wx-18", ((TextView) withdraw.findViewById(R.id.tv_webchat_account)).getText().toString());
        ((EditText) withdraw.findViewById(R.id.tv_rmb_value)).setText("150");
        withdraw.findViewById(R.id.bt_withdrawals).performClick();
        waitFor(new CarWalletUi.Check() {
            @Override
            public boolean done() {
                return withdraw.isFinishing();
            }
        });
        // 500 minus 150 leaves 350.00 once the withdraw screen has finished.
        waitForText((TextView) profits.findViewById(R.id.tv_balance_value), "350.00");

        shadowOf(profits).clickMenuItem(R.id.withdrawals_record);
        WithdrawableRecordActivity records = Robolectric.buildActivity(WithdrawableRecordActivity.class,
                waitForStart(profits)).setup().get();
        // One withdrawal has been counted.
        waitForText((TextView) records.findViewById(R.id.tv_total_get), "1");
        final ListView list = (ListView) records.findViewById(R.id.lv_withdrawable_record);
        waitFor(new CarWalletUi.Check() {
            @Override
            public boolean done() {
                return list.getChildCount() == 1;
            }
        });
        // A withdrawal row shows its amount as negative.
        assertEquals("-150.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_withdraw_num)).getText().toString());
    }

    @Test
    public void redPacketRecordsShowReceivedAndSent() {
        // redPacket takes sender, receiver and amount: two packets to this user and one from him.
        backend.wallet().redPacket("777", uid, "8.88");
        backend.wallet().redPacket("778", uid, "6.66");
        backend.wallet().redPacket(uid, "777", "1.00");
        RedPackageRecordActivity records = Robolectric.buildActivity(RedPackageRecordActivity.class).setup().get();
        waitForText((TextView) records.findViewById(R.id.tv_received), "2");
        assertEquals("1", ((TextView) records.findViewById(R.id.tv_send)).getText().toString());
        ListView list = (ListView) records.findViewById(R.id.listview_record);
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The received side shows first, with its two rows.
        assertEquals(2, rows.getCount());
        assertEquals("8.88", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("收到红包", ((TextView) list.getChildAt(0).findViewById(R.id.tv_type_name)).getText().toString());

        // Switching to the sent side reloads the list with one row.
        records.findViewById(R.id.layout_send).performClick();
        waitFor(new CarWalletUi.Check() {
            @Override
            public boolean done() {
                return rows.getCount() == 1;
            }
        });
    }

    @Test
    public void redPacketRecordsPageOnAtTheBottomOfTheList() {
        for (int i = 1; i <= 12; i++) {
            backend.wallet().redPacket("777", uid, i + ".00");
        }
        RedPackageRecordActivity records = Robolectric.buildActivity(RedPackageRecordActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.listview_record);
        waitForText((TextView) records.findViewById(R.id.tv_received), "12");
        // ListView.getCount counts header and footer views along with rows, so 11 is not a row
        // count; 13 after paging means the rest of the twelve packets arrived.
        assertEquals(11, list.getCount());
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll listener is read from a private field and told scrolling stopped, as it would
        // be after a fling ends at the bottom.
        AbsListView.OnScrollListener scrolled = ReflectionHelpers.getField(list, "mOnScrollListener");
        scrolled.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(new CarWalletUi.Check() {
            @Override
            public boolean done() {
                return list.getCount() == 13;
            }
        });
    }

    @Test
    public void amountsAreCheckedBeforeMovingOrWithdrawing() {
        backend.wallet().earn(uid, "300");
        MyProfitsActivity profits = Robolectric.buildActivity(MyProfitsActivity.class).setup().get();
        waitForText((TextView) profits.findViewById(R.id.tv_balance_value), "300.00");
        profits.findViewById(R.id.tv_recharge).performClick();
        // An empty amount, an amount above the 300 income, and zero are each refused with a toast.
        enterAmount("");
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        enterAmount("301");
        assertEquals("请填写正确的充值金额", ShadowToast.getTextOfLatestToast());
        enterAmount("0");
        assertEquals("请填写正确的充值金额", ShadowToast.getTextOfLatestToast());

        // The extras claim 3000 of profit, so the screen's own checks measure against 3000.
        Intent extras = new Intent().putExtra("nickname", "wx").putExtra("profitamount", "3000")
                .putExtra("wx_openid", "openid").putExtra("tips", "");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, extras).setup().get();
        EditText money = (EditText) withdraw.findViewById(R.id.tv_rmb_value);
        View button = withdraw.findViewById(R.id.bt_withdrawals);
        // In order: empty, above 3000, below the 100 minimum, above the 2000 maximum, and text
        // that does not parse as a number.
        String[][] cases = {{"", "请输入提现金额！"}, {"3001", "提现金额不能大于账户余额！"},
                {"99.5", "提现金额最少为100元！"}, {"2000.5", "提现金额最多为2000元！"}, {"1e", "账户异常,请退出当前页面稍后再试!"}};
        for (String[] c : cases) {
            money.setText(c[0]);
            button.performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // The server keeps its own limits: the account has 300, not 3000.
        money.setText("500");
        // This amount passes the screen's checks, so the request reaches the server, which asks
        // for a WeChat binding first.
        button.performClick();
        waitForToast("请先绑定微信");
    }

    @Test
    public void aStaleLoginOpensTheLoginScreen() {
        // Signing in again elsewhere gives a new token; the one this device keeps is stale.
        UserService.login("13900000018", DigestUtils.md5Hex("secret" + "PASSWORD_SALT")).toBlocking().first();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The account screen's request fails on the stale token, and the screen starts
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), waitForStart(account).getComponent().getClassName());
    }
}
