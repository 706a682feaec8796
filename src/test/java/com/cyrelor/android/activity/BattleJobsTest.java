/*
 * Drives the battle screens end to end under Robolectric against the Backend test server. Each
 * test resets Backend, signs in an owner and creates battles through GameApi.saveGame, then builds
 * activities or hosts list fragments in a bare FragmentActivity and acts on their views. Answers
 * arrive asynchronously, so most checks go through waitFor with a Callable that is polled until it
 * returns true. findText and findById search every window root, dialogs and popups included, from
 * the top-most down. AppSession.login switches the signed-in user and use switches back to an
 * earlier login, while the after-method tears down the detail screens that are kept in details.
 */
package com.cyrelor.android.activity;

import static com.cyrelor.android.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.CreateOrderBean;
import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.bean.MyGroupBean;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import backend.Backend;
import unnamed.GameApi;
import unnamed.StringListHolder;
import unnamed.UserApi;
import unnamed.YueMasterFragment;
import unnamed.YuezhanApi;
import unnamed.YuezhanListFragment;

/** Battle jobs: lists, create, detail, pay, my orders, cancel, rate, complain. */
@RunWith(RobolectricTestRunner.class)
public class BattleJobsTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    /**
     * The first signed-in user, who creates most of the battles; it is set anew before every test.
     */
    private LoginBean owner;
    /**
     * Controllers of every YuezhanOneToOneActivity built through detail, kept so that closeDetails
     * can tear each one down after the test.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> details = new ArrayList<>();

    @Before
    public void startBackend() {
        // The reset comes first, so the owner's login is made against the backend in its reset
        // state.
        Backend.get().reset();
        owner = AppSession.login("13800000001", "secret1");
    }

    /** Stops the detail screens' 30-second refresh timers. */
    @org.junit.After
    public void closeDetails() {
        // Each controller goes through pause, stop and destroy in that order, and a screen from a
        // test that failed midway is still torn down here.
        for (org.robolectric.android.controller.ActivityController<?> controller : details) {
            controller.pause().stop().destroy();
        }
    }

    // ---- the two battle lists (hosted as a pager would host them) ----

    @Test
    public void battleListFiltersByServerAndOpensDetail() throws Exception {
        // Pattern 1 and price 0 make a free one-to-one battle; its id is what the tapped grid item
        // must pass on as battle_id.
        String id = saveBattle(owner, 1, 0);
        FragmentActivity host = host(new YuezhanListFragment());
        final AdapterView<?> grid = (AdapterView<?>) host.findViewById(R.id.gridView);
        // The list loads asynchronously, so the test waits for a non-null first item before
        // tapping it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getCount() > 0 && grid.getAdapter().getItem(0) != null;
            }
        });
        // performItemClick with a null view at position 0 runs the grid's item click listener as a
        // tap would.
        grid.performItemClick(null, 0, 0);
        assertEquals(id, shadowOf(host).getNextStartedActivity().getStringExtra("battle_id"));

        final View empty = host.findViewById(R.id.tv_no_data);
        // Picks wheel index 1, a server the saved battle is not on, so the filtered list is empty
        // and tv_no_data becomes visible.
        pickInDialog(host.findViewById(R.id.layout_server), 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // The row's label follows the picked server even when nothing matches.
        assertEquals("祖安", ((TextView) host.findViewById(R.id.tv_server)).getText().toString());
    }

    @Test
    public void bigGodListShowsOneToOneBattlesAndOpensDetail() throws Exception {
        // The pattern-0 battle is saved first and must be left out; only the pattern-1 battle may
        // show.
        saveBattle(owner, 0, 0);
        String id = saveBattle(owner, 1, 0);
        FragmentActivity host = host(new YueMasterFragment());
        final android.widget.ListView list = (android.widget.ListView) host.findViewById(R.id.focus_lv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getCount includes the footer views, so they are subtracted to get the number of
                // battle rows.
                return list.getCount() - list.getFooterViewsCount() > 0;
            }
        });
        // Exactly one row: 2 saved battles minus the 1 of pattern 0.
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
        list.performItemClick(null, 0, 0);
        assertEquals(id, shadowOf(host).getNextStartedActivity().getStringExtra("battle_id"));
    }

    // ---- create a battle ----

    @Test
    public void createBattleWithAStartTimeOpensItsDetail() throws Exception {
        // The price field becoming visible marks that the form's setup data has arrived.
        final SendYueZhanActivity send = Robolectric.buildActivity(SendYueZhanActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return send.findViewById(R.id.send_yuezhan_price).getVisibility() == View.VISIBLE;
            }
        });
        // Wheel index 2 of the server picker; its label 诺克萨斯 is checked on the form now and on the
        // detail screen later.
        pickInDialog(send.findViewById(R.id.send_yuezhan_server), 2);
        // Index 0 of the time wheel sets a start time; without one the form refuses to submit, as
        // createRulesAskForTimeAndTitle shows.
        pickInDialog(send.findViewById(R.id.send_yuezhan_time), 0);
        assertEquals("诺克萨斯", ((TextView) send.findViewById(R.id.yuezhan_server)).getText().toString());
        // For a user who is not a big god, the form offers 完成, which saves the battle at once and
        // opens its detail.
        com.cyrelor.android.Screen.find(send.getWindow().getDecorView(), "完成").performClick();
        Intent detail = nextStarted(send);
        assertEquals(YuezhanOneToOneActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        // Opening the new battle and waiting for 诺克萨斯 checks that the picked server was saved.
        detail(detail.getStringExtra("battle_id"));
        waitForText(null, "诺克萨斯");
    }

    @Test
    public void aBigGodGoesOnToTitleAndPicturesThatSaveTheBattle() throws Exception {
        // a big god (level 1), as the certification makes one, goes on with 下一步
        MyLoginInfoData me = UserUtil.getUserInfo(RuntimeEnvironment.getApplication());
        // Level 1 is written to the stored user info before the form is built, so the form already
        // reads it during setup and offers 下一步 instead of 完成.
        me.setLevel(1);
        UserUtil.setUserInfo(RuntimeEnvironment.getApplication(), me);
        final SendYueZhanActivity send = Robolectric.buildActivity(SendYueZhanActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return send.findViewById(R.id.send_yuezhan_price).getVisibility() == View.VISIBLE;
            }
        });
        pickInDialog(send.findViewById(R.id.send_yuezhan_time), 0);
        com.cyrelor.android.Screen.find(send.getWindow().getDecorView(), "下一步").performClick();
        // The picture screen is built from the intent the form started, which carries the battle
        // being made.
        YueAddPictureActivity add = Robolectric.buildActivity(YueAddPictureActivity.class, nextStarted(send)).setup().get();
        ((EditText) add.findViewById(R.id.send_yuezhan_et)).setText("今晚上分");
        shadowOf(add).clickMenuItem(R.id.action_finish);
        Intent detail = nextStarted(add);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        detail(detail.getStringExtra("battle_id"));
        waitForText(null, "今晚上分");
    }

    @Test
    public void createRulesAskForTimeAndTitle() {
        SendYueZhanActivity send = Robolectric.buildActivity(SendYueZhanActivity.class).setup().get();
        // Submitting with no start time picked shows a toast and leaves the form open.
        shadowOf(send).clickMenuItem(R.id.action_finish);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        // A bean with the fields the form would set and an empty picture list lets the picture
        // screen be tested on its own; with no title, submitting shows a toast and starts nothing.
        Intent intent = new Intent().putExtra("yuezhan", battleBean()).putStringArrayListExtra("imgs", new ArrayList<String>());
        YueAddPictureActivity add = Robolectric.buildActivity(YueAddPictureActivity.class, intent).setup().get();
        shadowOf(add).clickMenuItem(R.id.action_finish);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    // ---- battle detail ----

    @Test
    public void passerByJoinsAFreeBattleThenQuits() throws Exception {
        // A second user opens the owner's free battle; the bottom button reads 约TA before joining
        // and 聊天 after.
        String id = saveBattle(owner, 1, 0);
        AppSession.login("13800000002", "secret2");
        YuezhanOneToOneActivity detail = detail(id);
        TextView button = (TextView) detail.findViewById(R.id.yue_detail_bottom_right);
        waitForText(detail, "约TA");
        button.performClick();
        waitForText(detail, "聊天");
        assertTrue(ShadowToast.showedToast("已加入约战"));

        // Quitting goes through the cancel view, a menu entry and a confirm dialog, each found by
        // its text in whatever window shows it.
        detail.findViewById(R.id.yue_detail_cancel).performClick();
        clickText("退出约战");
        clickText("确定");
        waitForText(detail, "约TA");
        assertTrue(ShadowToast.showedToast("已退出约战"));
    }

    @Test
    public void detailRulesFollowTheRoleAndTheBattle() throws Exception {
        // On the owner's own battle the button reads 等TA约我, and cancelling it finishes the detail
        // screen.
        String id = saveBattle(owner, 1, 0);
        YuezhanOneToOneActivity mine = detail(id);
        waitForText(mine, "等TA约我");
        mine.findViewById(R.id.yue_detail_cancel).performClick();
        clickText("取消约战");
        clickText("确定");
        waitFor(finished(mine));
        assertTrue(ShadowToast.showedToast("已取消约战"));

        // A one-to-one battle joined by a second user must read 约战人数已满 for a third.
        String full = saveBattle(owner, 1, 0);
        AppSession.login("13800000002", "secret2");
        YuezhanOneToOneActivity joined = detail(full);
        waitForText(joined, "约TA");
        joined.findViewById(R.id.yue_detail_bottom_right).performClick();
        waitForText(joined, "聊天");
        AppSession.login("13800000003", "secret3");
        waitForText(detail(full), "约战人数已满");

        // An id that no battle has makes the detail show a not-found dialog, whose confirm
        // finishes the screen.
        YuezhanOneToOneActivity gone = detail("B999999");
        waitForText(gone, "该约战已不存在");
        clickText("确定");
        assertTrue(gone.isFinishing());
    }

    // ---- submit and pay a paid battle ----

    @Test
    public void paidBattleIsSubmittedAndPaidWithCoins() throws Exception {
        // Price 30 makes the battle paid, so the bottom button opens OrderSubmitActivity instead
        // of joining.
        String id = saveBattle(owner, 1, 30);
        LoginBean buyer = AppSession.login("13800000002", "secret2");
        Backend.get().battles().credit(buyer.getUser().getUid(), 50);
        YuezhanOneToOneActivity detail = detail(id);
        waitForText(detail, "¥30");
        detail.findViewById(R.id.yue_detail_bottom_right).performClick();
        Intent submitIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), submitIntent.getComponent().getClassName());

        OrderSubmitActivity submit = Robolectric.buildActivity(OrderSubmitActivity.class, submitIntent).setup().get();
        submit.findViewById(R.id.btn_submit).performClick();
        Intent payIntent = nextStarted(submit);
        assertEquals("30", payIntent.getStringExtra("price"));
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, payIntent).setup().get();
        final TextView minutes = (TextView) pay.findViewById(R.id.time_minute);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the minute field to read 14 or 15; the regex accepts either, so one
                // tick of the timer passing before the check is tolerated.
                return minutes.getText().toString().matches("1[45]");
            }
        });
        // The coin method is picked before confirming; the payment screen finishing and the detail
        // switching to 聊天 show that the payment took effect.
        pay.findViewById(R.id.pay_checked_niubi).performClick();
        pay.findViewById(R.id.pay_confirm).performClick();
        waitFor(finished(pay));
        // 50 coins credited minus the 30 paid leaves 20.
        assertEquals(20, Backend.get().battles().coins(buyer.getUser().getUid()));
        waitForText(detail, "聊天");
    }

    @Test
    public void paymentRulesWechatAnswersUnpaidAndCoinsMustSuffice() throws Exception {
        String id = saveBattle(owner, 1, 30);
        AppSession.login("13800000002", "secret2");
        // The order is created up front through advanceOrder, so the payment screen is tested
        // without the submit step.
        Intent payIntent = new Intent().putExtra("game_id", id).putExtra("price", "30")
                .putExtra("orderNo", advanceOrder(id, "30").getCode());
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, payIntent).setup().get();
        // With no method picked, confirming opens WXPayEntryActivity; building that screen must
        // produce the 取消支付！ toast while the payment screen stays open.
        pay.findViewById(R.id.pay_confirm).performClick();
        Intent wechat = nextStarted(pay);
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // This buyer was credited nothing, so paying 30 in coins must show the low-balance toast
        // and keep the screen open.
        pay.findViewById(R.id.pay_checked_niubi).performClick();
        pay.findViewById(R.id.pay_confirm).performClick();
        waitFor(toast("牛币余额不足，请先充值"));
        assertFalse(pay.isFinishing());
    }

    // ---- my battles ----

    @Test
    public void myOrdersAreReceivedByTheOwnerThenFinishedByTheBuyer() throws Exception {
        String id = saveBattle(owner, 1, 30);
        LoginBean buyer = AppSession.login("13800000002", "secret2");
        // Pays through the API, so the test starts from an order that is already paid.
        payWithCoins(buyer, id, 30);

        // Back as the owner, the list opened with type 2 shows the order with 确认, and confirming
        // moves it to 未开始.
        use(owner);
        MyYuezhanActivity ownerScreen = myBattles("2");
        waitForText(ownerScreen, "确认");
        clickText("确认");
        waitForText(ownerScreen, "未开始");

        use(buyer);
        // With a null type the buyer's list offers 确认完成, which opens the rating screen for the
        // owner.
        MyYuezhanActivity buyerScreen = myBattles(null);
        waitForText(buyerScreen, "确认完成");
        clickText("确认完成");
        Intent rate = nextStarted(buyerScreen);
        assertEquals(OrderRatingActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(owner.getUser().getUid(), rate.getStringExtra("level_uid"));
        // Here battle_id is an int order id, unlike the string battle id used to open detail
        // screens.
        assertTrue(rate.getIntExtra("battle_id", 0) > 0);
    }

    // ---- cancel / refund request ----

    @Test
    public void refundRequestSendsReasonAndPhoto() throws Exception {
        String id = saveBattle(owner, 1, 30);
        LoginBean buyer = AppSession.login("13800000002", "secret2");
        // The order code from the coin payment goes in as orderno, beside the string battle id.
        String code = payWithCoins(buyer, id, 30);
        Intent intent = new Intent().putExtra("battle_id", id).putExtra("orderno", code);
        final OrderCancelMyyuezhanActivity cancel = Robolectric.buildActivity(OrderCancelMyyuezhanActivity.class, intent).setup().get();

        // Each send made before the form is complete shows a toast for the next missing item:
        // first the reason, then the picture.
        cancel.findViewById(R.id.send).performClick();
        waitFor(toast("请选择取消原因"));
        // The reason row is tapped again on every poll until its choice list has arrived and shows
        // 时间冲突.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                cancel.findViewById(R.id.rlyt_reason).performClick();
                return findText("时间冲突") != null;
            }
        });
        clickText("时间冲突");
        cancel.findViewById(R.id.send).performClick();
        waitFor(toast("请选择图片"));

        // The screen receives picked pictures as a StringListHolder posted on the default
        // EventBus, so posting one temp file path is how the test supplies the photo.
        EventBus.getDefault().post(new StringListHolder(photos(1)));
        cancel.findViewById(R.id.send).performClick();
        waitFor(finished(cancel));
        assertEquals("申请已提交，请等待审核结果", ShadowToast.getTextOfLatestToast());
    }

    // ---- rate and complain ----

    @Test
    public void finishedOrderIsRated() throws Exception {
        String id = saveBattle(owner, 1, 30);
        LoginBean buyer = AppSession.login("13800000002", "secret2");
        String code = payWithCoins(buyer, id, 30);
        // bid is the numeric order id from the buyer's list, which the receive and assign calls
        // take.
        int bid = myOrders(buyer).get(0).getBid();
        // Receiving and then assigning through the API brings the order to the state in which it
        // can be rated.
        YuezhanApi.getReceiveBattle(bid).toBlocking().first();
        YuezhanApi.assignBattle(bid).toBlocking().first();

        Intent intent = new Intent().putExtra("battle_id", bid).putExtra("level_uid", owner.getUser().getUid());
        final OrderRatingActivity rating = Robolectric.buildActivity(OrderRatingActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rating.findViewById(R.id.radioButton1).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, rating.findViewById(R.id.radioButton2).getVisibility());
        View submit = rating.findViewById(R.id.btn_submit);
        // Submitting is checked step by step: with no stars, then no tag, then no win count, each
        // submit shows a toast for the next missing field.
        submit.performClick();
        assertEquals("请对该大神进行打分评价", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.rb)).setRating(5);
        submit.performClick();
        assertEquals("请对该大神进行标签选择", ShadowToast.getTextOfLatestToast());
        ViewGroup labels = (ViewGroup) rating.findViewById(R.id.layout_lables);
        assertEquals(3, labels.getChildCount());
        ((CheckBox) labels.getChildAt(0).findViewById(R.id.cb)).setChecked(true);
        submit.performClick();
        assertEquals("请选择胜利的局数", ShadowToast.getTextOfLatestToast());
        rating.findViewById(R.id.radioButton1).performClick();
        submit.performClick();
        waitFor(finished(rating));
        // After the rating, the order's status in the buyer's list is 3.
        assertEquals(3, myOrders(buyer).get(0).getOrder_status().getOrder_status());

        // The complaint menu item on the rating screen opens ComplaintActivity with the order id
        // passed as a string.
        shadowOf(rating).clickMenuItem(R.id.complaint);
        Intent complaint = shadowOf(rating).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals(String.valueOf(bid), complaint.getStringExtra("bid"));
        assertNotNull(code);
    }

    @Test
    public void aBattleOfNoRoundsIsRatedWithoutWins() throws Exception {
        String id = saveBattle(owner, 1, 30);
        LoginBean buyer = AppSession.login("13800000002", "secret2");
        payWithCoins(buyer, id, 30);
        int bid = myOrders(buyer).get(0).getBid();
        YuezhanApi.getReceiveBattle(bid).toBlocking().first();
        YuezhanApi.assignBattle(bid).toBlocking().first();
        // The server's own handler is kept and wrapped, so its answer is unchanged except that num
        // is set to 0; the rating must then hide the win-count section and submit without it.
        final Backend.Handler data = Backend.get().handler("/v3/rated/data");
        Backend.get().on("/v3/rated/data", new Backend.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Backend.Request request) throws Backend.ApiError, IOException {
                Map<String, Object> answer = (Map<String, Object>) data.handle(request);
                answer.put("num", 0);
                return answer;
            }
        });

        Intent intent = new Intent().putExtra("battle_id", bid).putExtra("level_uid", owner.getUser().getUid());
        final OrderRatingActivity rating = Robolectric.buildActivity(OrderRatingActivity.class, intent).setup().get();
        ((RatingBar) rating.findViewById(R.id.rb)).setRating(5);
        // The stars are already set; the wait below is for the tags to arrive.
        final ViewGroup labels = (ViewGroup) rating.findViewById(R.id.layout_lables);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return labels.getChildCount() > 0;
            }
        });
        assertEquals(View.GONE, rating.findViewById(R.id.layout_sure_num).getVisibility());
        ((CheckBox) labels.getChildAt(0).findViewById(R.id.cb)).setChecked(true);
        rating.findViewById(R.id.btn_submit).performClick();
        waitFor(finished(rating));
        assertEquals(3, myOrders(buyer).get(0).getOrder_status().getOrder_status());
    }

    @Test
    public void complaintNeedsAReasonAndTwoPictures() throws Exception {
        // Here bid is passed as a string, unlike the int battle_id of the rating screen.
        Intent intent = new Intent().putExtra("bid", "1").putExtra("level_uid", owner.getUser().getUid());
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
        View commit = complaint.findViewById(R.id.tv_evidence_commit);
        commit.performClick();
        assertEquals("请输入投诉的原因", ShadowToast.getTextOfLatestToast());
        ((EditText) complaint.findViewById(R.id.et_content)).setText("没有上线");
        commit.performClick();
        assertEquals("请重新上传图一", ShadowToast.getTextOfLatestToast());
        ArrayList<String> photos = photos(2);
        // Tapping an evidence slot decides which slot the next posted picture fills, so each slot
        // is tapped before its picture is posted.
        complaint.findViewById(R.id.rlayout_evidence_one).performClick();
        EventBus.getDefault().post(new StringListHolder(new ArrayList<>(photos.subList(0, 1))));
        commit.performClick();
        assertEquals("请重新上传图二", ShadowToast.getTextOfLatestToast());
        complaint.findViewById(R.id.rlayout_evidence_two).performClick();
        EventBus.getDefault().post(new StringListHolder(new ArrayList<>(photos.subList(1, 2))));
        commit.performClick();
        waitFor(finished(complaint));
        assertEquals("投诉成功！", ShadowToast.getTextOfLatestToast());
    }

    // ---- the five-black / five-luck mock-ups ----

    @Test
    public void fiveBlackAndLuckShowTheTickerAndTheWinner() {
        // Both mock-up screens get the same checks: a fixed ticker line, then a winner dialog that
        // its delete view closes.
        for (Class<? extends Activity> type : new Class[]{YuezhanFiveBlackActivity.class, YuezhanFiveLuckActivity.class}) {
            Activity five = Robolectric.buildActivity(type).setup().get();
            assertNotNull(findText("恭喜小智抢得第二轮位置"));
            five.findViewById(R.id.yue_detail_bottom_right).performClick();
            View close = findById(R.id.winner_dialog_delete);
            assertNotNull(close);
            close.performClick();
            // findById returns only views that are shown, so null here means the dialog has
            // closed.
            assertEquals(null, findById(R.id.winner_dialog_delete));
        }
    }

    // ---- helpers ----

    private static String saveBattle(LoginBean as, int pattern, int price) throws Exception {
        // The start time is one hour ahead, in seconds since the epoch, the same unit battleBean
        // uses.
        long start = System.currentTimeMillis() / 1000 + 3600;
        // Only the pattern and the price vary between tests; the answer is JSON whose
        // game_unique_id is the new battle's id.
        String json = GameApi.saveGame(as.getUser().getUid(), start, 1, 1, 3, pattern, 0, "" + price, "来一局", "")
                .toBlocking().first();
        return new JSONObject(json).getString("game_unique_id");
    }

    /** Switches the signed-in user back to an earlier login, as AppSession keeps it. */
    private static void use(LoginBean login) {
        // Copies the uid, token, chat token and nickname onto the application, rewrites the stored
        // user info from the login, then reloads the application's user info from that store, so
        // screens built afterwards act as that user.
        com.cyrelor.android.NiujiaoApplication app = com.cyrelor.android.NiujiaoApplication.getInstance();
        app.setUuid(login.getUser().getUid());
        app.setToken(login.getUser().getToken());
        app.setRongcloudToken(login.getUser().getRongcloudtoken());
        app.setBizId(login.getUser().getNickname());
        com.cyrelor.android.util.UserUtil.setUserInfo(app, com.cyrelor.android.util.UserUtil.loginDataChange(app, login));
        app.setUserInfo(com.cyrelor.android.util.UserUtil.getUserInfo(app));
    }

    /**
     * Type 2 with the battle id and the amount creates an advance order for that battle; the
     * returned bean's code is the order number that payment uses.
     */
    private static CreateOrderBean advanceOrder(String id, String money) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", com.cyrelor.android.util.UserUtil.getUserUid(org.robolectric.RuntimeEnvironment.getApplication()));
        map.put("token", com.cyrelor.android.util.UserUtil.getUserToken(org.robolectric.RuntimeEnvironment.getApplication()));
        map.put("type", "2");
        map.put("money", money);
        map.put("game_unique_id", id);
        return UserApi.advanceOrder(map).toBlocking().first();
    }

    /** Pays a battle in coins as PayUtils does; returns the order code. */
    private static String payWithCoins(LoginBean buyer, String id, int price) {
        // The buyer is credited exactly the price first, so the coin payment below leaves a
        // balance of zero.
        Backend.get().battles().credit(buyer.getUser().getUid(), price);
        String code = advanceOrder(id, "" + price).getCode();
        Map<String, String> map = new HashMap<>();
        map.put("uid", buyer.getUser().getUid());
        map.put("token", buyer.getUser().getToken());
        map.put("money", "" + price);
        map.put("order", code);
        map.put("type", "2");
        map.put("game_unique_id", id);
        UserApi.gameMoneyPay(map).toBlocking().first();
        return code;
    }

    private static List<MyGroupBean.ListEntity> myOrders(LoginBean buyer) {
        // Reads the buyer's battle list synchronously; the tests take index 0 as the one order
        // they made.
        return YuezhanApi.getMyBattles(buyer.getUser().getUid(), 0, 0).toBlocking().first().getList();
    }

    private static com.cyrelor.android.bean.YuezhanBean battleBean() {
        com.cyrelor.android.bean.YuezhanBean bean = new com.cyrelor.android.bean.YuezhanBean();
        // The fields match a valid form, with the start an hour ahead and price 0, so the title is
        // the only thing the picture screen can find missing.
        bean.setStart_time(System.currentTimeMillis() / 1000 + 3600);
        bean.setGame_id(1);
        bean.setServer_id(1);
        bean.setRank_id(1);
        bean.setPattern(1);
        bean.setPrice("0");
        return bean;
    }

    private YuezhanOneToOneActivity detail(String id) {
        org.robolectric.android.controller.ActivityController<YuezhanOneToOneActivity> controller =
                Robolectric.buildActivity(YuezhanOneToOneActivity.class, new Intent().putExtra("battle_id", id)).setup();
        // Every detail controller is recorded so that closeDetails can stop its refresh timer
        // after the test.
        details.add(controller);
        return controller.get();
    }

    private static MyYuezhanActivity myBattles(String type) {
        // The type extra picks which list is shown: the tests pass 2 for the owner's view and null
        // for the buyer's.
        return Robolectric.buildActivity(MyYuezhanActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    /**
     * Hosts a list fragment directly in a bare FragmentActivity with type 1 in its arguments;
     * commitNow attaches it at once, and setUserVisibleHint(true) marks it shown the way a pager
     * does when its page is selected.
     */
    private static FragmentActivity host(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString("type", "1");
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return host;
    }

    private static ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each picture is a real temp file holding three bytes, so code that opens the path
            // finds a file.
            File file = File.createTempFile("evidence", ".png");
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[]{1, 2, 3});
            out.close();
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Taps a picker row (retrying until its list has arrived), moves the first wheel and confirms. */
    private static void pickInDialog(final View row, int index) throws Exception {
        // The row is tapped on every poll until a dialog showing 确定 appears, because the picker
        // opens only once its data has arrived.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                row.performClick();
                return findText("确定") != null;
            }
        });
        // The first NumberPicker in the dialog's window is the wheel that gets moved; index is its
        // value, not a label.
        View root = findText("确定").getRootView();
        NumberPicker wheel = firstWheel(root);
        wheel.setValue(index);
        clickText("确定");
    }

    /**
     * Depth-first search in child order that returns the first NumberPicker, or null when the tree
     * has none.
     */
    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent nextStarted(final Activity activity) throws Exception {
        // A one-slot array lets the anonymous Callable hand the found intent back out.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        };
    }

    /**
     * The activity argument plays no part in the search: findText looks through every window,
     * which is why some callers pass null.
     */
    private static void waitForText(Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return findText(text) != null;
            }
        });
    }

    private static void clickText(String text) throws Exception {
        // Idling before and after the click lets pending UI work settle, so the view exists when
        // it is searched and the click's effects are applied when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        View view = findText(text);
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The top-most shown view (activity, dialog or popup) whose text is this. */
    private static View findText(String text) {
        // Idles first so that posted work has created any dialog. The window roots come by
        // reflection from WindowManagerGlobal's mViews list, and searching from its last entry
        // down returns a match in the top-most window first.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> roots = ReflectionHelpers.getField(
                ReflectionHelpers.callStaticMethod(classOf("android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text, 0);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Walks the windows the same way as findText but by id, and skips matches that are not shown,
     * so a closed dialog's view no longer counts.
     */
    private static View findById(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> roots = ReflectionHelpers.getField(
                ReflectionHelpers.callStaticMethod(classOf("android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text, int unused) {
        // A hidden view and its whole subtree are skipped; children are searched last to first, so
        // a later-drawn view wins.
        if (!view.isShown()) {
            return null;
        }
        // Matches the whole text only, never part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text, unused);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the checked exception so that classOf can be used inline.
     */
    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }


    private static void assertNull(Object value) {
        assertEquals(null, value);
    }

    @Test
    public void ratingShowsTheRatedPlayersBadgeAndStarsGivenEarlyKeepTheirTags() throws Exception {
        // The rated-data handler is replaced by FeedJobsTest.busyUntil with a latch that is
        // counted down only after the stars are set, so the stars are given before any tags
        // arrive.
        CountDownLatch busy = new CountDownLatch(1);
        Backend.get().on("/v3/rated/data", FeedJobsTest.busyUntil(busy));
        // user_level 2 belongs to the rated player, and the auth badge must follow it.
        Intent intent = new Intent().putExtra("battle_id", 1).putExtra("user_nick", "大神")
                .putExtra("level_uid", "90001").putExtra("user_level", 2);
        OrderRatingActivity rating = Robolectric.buildActivity(OrderRatingActivity.class, intent).setup().get();
        // the rated player's level, not the signed-in user's
        assertEquals(View.VISIBLE, rating.findViewById(R.id.auth).getVisibility());
        // five stars before the tags have arrived; the local ones show once the server fails
        ((RatingBar) rating.findViewById(R.id.rb)).setRating(5);
        busy.countDown();
        final ViewGroup labels = (ViewGroup) rating.findViewById(R.id.layout_lables);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return labels.getChildCount() > 0;
            }
        });
        // The first tag must be Carry全场, the first of the local tags.
        assertEquals("Carry全场", ((CheckBox) labels.getChildAt(0).findViewById(R.id.cb)).getText().toString());
    }

    /** Deleting the device picture sends the picture still chosen, or none when none is left. */
    @Test
    public void deletingTheDevicePictureSendsTheChosenPictureOrNone() throws Exception {
        // Run 0 offers an empty first entry and two default pictures and must send the second
        // picture; run 1 offers only the empty entry and must send an empty image_url.
        String base = Backend.get().url() + "/img/battle/";
        String[][] defaults = {{"", base + "1.png", base + "2.png"}, {""}};
        String[] sent = {base + "2.png", ""};
        for (int run = 0; run < 2; run++) {
            Intent intent = new Intent().putExtra("yuezhan", battleBean())
                    .putStringArrayListExtra("imgs", new ArrayList<>(java.util.Arrays.asList(defaults[run])));
            YueAddPictureActivity add = Robolectric.buildActivity(YueAddPictureActivity.class, intent).setup().get();
            EventBus.getDefault().post(new StringListHolder(photos(1)));
            android.widget.GridView grid = (android.widget.GridView) add.findViewById(R.id.send_yuezhan_gv);
            // Only run 0 taps a default picture, the one at position 2.
            if (run == 0) {
                // the last default picture is chosen before the device picture is removed
                grid.getAdapter().getView(2, null, grid).performClick();
            }
            // Position 0 holds the device picture posted above; its delete view is tapped.
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.add_picture_delete).performClick();
            ((EditText) add.findViewById(R.id.send_yuezhan_et)).setText("选图上分");
            shadowOf(add).clickMenuItem(R.id.action_finish);
            nextStarted(add);
            Map<String, String> params = new HashMap<>();
            params.put("uid", owner.getUser().getUid());
            // The owner's battles are read back filtered by uid, and the first one's image_url is
            // compared with the expected value for the run.
            assertEquals(sent[run], YuezhanApi.getYuezhanList(params).toBlocking().first().getList().get(0).getImage_url());
        }
    }

    @Test
    public void theTileOfADeletedDevicePictureOnlyAddsAgain() throws Exception {
        Intent intent = new Intent().putExtra("yuezhan", battleBean()).putStringArrayListExtra("imgs", photos(2));
        YueAddPictureActivity add = Robolectric.buildActivity(YueAddPictureActivity.class, intent).setup().get();
        android.widget.GridView grid = (android.widget.GridView) add.findViewById(R.id.send_yuezhan_gv);
        EventBus.getDefault().post(new StringListHolder(photos(1)));
        // Screen.idle lets the posted picture, and after the delete the grid's refresh, take
        // effect before the children are read.
        com.cyrelor.android.Screen.idle();
        grid.getChildAt(0).findViewById(R.id.add_picture_delete).performClick();
        com.cyrelor.android.Screen.idle();
        assertEquals("添加自选图片", ((TextView) grid.getChildAt(0).findViewById(R.id.add_picture_tv)).getText().toString());
        // a tap beside the tile's picture selects nothing, least of all the deleted picture
        grid.getChildAt(0).performClick();
        // Item 1 must still be the selected picture after the tap on the emptied tile.
        assertTrue(((com.cyrelor.android.bean.YuePhotoBean) grid.getAdapter().getItem(1)).isSelect());
    }

    /** A filter without matches, then one with a full page of them: the grid shows again. */
    @Test
    public void battleListShowsAFullPageAfterAFilterWithoutMatches() throws Exception {
        // Thirty free one-to-one battles give the unfiltered list a full page of matches.
        for (int i = 0; i < 30; i++) {
            saveBattle(owner, 1, 0);
        }
        FragmentActivity host = host(new YuezhanListFragment());
        final View grid = host.findViewById(R.id.gridView);
        final View empty = host.findViewById(R.id.tv_no_data);
        pickInDialog(host.findViewById(R.id.layout_server), 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // Index 0 is the server the battles are on, labelled 艾欧尼亚, so the grid must show again and
        // the empty view hide.
        pickInDialog(host.findViewById(R.id.layout_server), 0);
        assertEquals("艾欧尼亚", ((TextView) host.findViewById(R.id.tv_server)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE && empty.getVisibility() == View.GONE;
            }
        });
    }

    /** Full pages go on past the battles the list leaves out, each page once, to the oldest battle. */
    @Test
    public void bigGodListPagesPastTheBattlesItLeavesOut() throws Exception {
        // The first battle saved is the oldest and must be the last row once every page has
        // loaded.
        String oldest = saveBattle(owner, 1, 0);
        // Of the next 60, i = 0, 10, 20, 30, 40 and 50 give pattern 0, six battles the list leaves
        // out, so the list must end with 1 + 54 = 55 rows.
        for (int i = 0; i < 60; i++) {
            saveBattle(owner, i % 10 == 0 ? 0 : 1, 0);
        }
        FragmentActivity host = host(new YueMasterFragment());
        final android.widget.ListView list = (android.widget.ListView) host.findViewById(R.id.focus_lv);
        Callable<Boolean> scrolledToTheEnd = new Callable<Boolean>() {
            public Boolean call() {
                // Selecting the last row scrolls to the end, which is what asks for the next page;
                // polling stops once 55 battle rows are loaded.
                list.setSelection(list.getCount() - 1);
                return list.getCount() - list.getFooterViewsCount() >= 55;
            }
        };
        waitFor(scrolledToTheEnd);
        // Twenty more scrolls, each followed by idling, check that no page is loaded twice: the
        // count must stay at 55.
        for (int i = 0; i < 20; i++) {
            scrolledToTheEnd.call();
            com.cyrelor.android.Screen.idle();
        }
        assertEquals(55, list.getCount() - list.getFooterViewsCount());
        // Position 54 is the last battle row, which must be the oldest battle.
        list.performItemClick(null, 54, 0);
        assertEquals(oldest, shadowOf(host).getNextStartedActivity().getStringExtra("battle_id"));
    }
}
