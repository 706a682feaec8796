/*
 * Exercises the message tab built on the Rong IM kit: conversations delivered straight into
 * RongIMClient, row clicks, group and system-message screens, EventBus order events and
 * push-notification clicks. startBackend resets the backend, signs out, empties the IM client's
 * conversations and name caches, and registers the friend through a third-party login; tests that
 * need a current user call login() first. deliver and clickPush run idle() after acting so the
 * main looper has handled the result before the asserts. clickRow and clickPush read the next
 * started activity from the application's shadow.
 */
package unnamed;

import static com.cyrelor.android.Screen.find;
import static com.cyrelor.android.Screen.idle;
import static com.cyrelor.android.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.Screen;
import com.cyrelor.android.activity.ConversationActivity;
import com.cyrelor.android.activity.ConversationListActivity;
import com.cyrelor.android.activity.DynamicDetailActivity;
import com.cyrelor.android.activity.GetOrdersCenterActivity;
import com.cyrelor.android.activity.GroupMemberActivity;
import com.cyrelor.android.activity.LoginActivity;
import com.cyrelor.android.activity.MainActivity;
import com.cyrelor.android.activity.MyYuezhanActivity;
import com.cyrelor.android.activity.SplashActivity;
import com.cyrelor.android.activity.SubConversationListActivtiy;
import com.cyrelor.android.activity.SystemMessageActivity;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.UserThirdLoginReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;

/** The message tab, chats, groups, system messages and push clicks. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    /**
     * Target id of the system conversation that the helper test delivers to; a click on it is
     * expected to open SystemMessageActivity with type 1.
     */
    private static final String HELPER = "76a23da04a315506";

    private Backend backend;
    private String me;
    private String friend;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        backend = Backend.get();
        backend.reset();
        // Each test starts as a guest until it calls login().
        Screen.signedOut();
        // The IM cloud forgets what an earlier test left (its conversations, cached user names).
        RongIMClient client = RongIMClient.getInstance();
        // Each leftover conversation is removed by its type and target id.
        for (Conversation conversation : client.getConversationList()) {
            client.removeConversation(conversation.getConversationType(), conversation.getTargetId());
        }
        // Forced to DISCONNECTED so the message tab must connect again;
        // theMessageTabConnectsListsAChatAndOpensIt asserts CONNECTED after opening it.
        client.setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        for (String cache : new String[]{"userInfoCache", "groupInfoCache"}) {
            // Both caches are private fields of RongIM, reached by reflection and cleared on the
            // kit's instance.
            Field field = RongIM.class.getDeclaredField(cache);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(RongIM.getInstance())).clear();
        }
        // The adapter's static cache is dropped too, so names resolved in an earlier test are
        // looked up again.
        ConversationAdapter.userInfoCache = null;
        UserThirdLoginReq req = new UserThirdLoginReq();
        req.setNickname("小王");
        req.setOpenId("wx-xiaowang");
        req.setType(2);
        // A third-party login of type 2 creates the friend; the uid is kept as the target of
        // private chats and for asserts.
        friend = UserApi.thirdLogin(req).toBlocking().first().getUser().getUid();
    }

    private void login() {
        // Stores the logged-in uid in me, used as the owner in orders, groups and notices.
        me = AppSession.login("13800000021", "secret").getUser().getUid();
    }

    private MainActivity messageTab() {
        // The from_message extra asks MainActivity to open on the message tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("from_message", true)).setup().get();
        // Lets work posted to the main looper during setup run before the caller looks at the
        // screen.
        idle();
        return main;
    }

    private static void deliver(Conversation.ConversationType type, String targetId, io.rong.imlib.model.MessageContent content) {
        // Hands the message to the client as if it arrived from the IM cloud, then idles so the
        // list updates.
        RongIMClient.getInstance().deliver(new Message(type, targetId, content));
        idle();
    }

    private static ListView conversationList(Activity main) {
        // The conversation list is taken as the first child of the rong_content container.
        return (ListView) ((android.view.ViewGroup) main.findViewById(R.id.rong_content)).getChildAt(0);
    }

    private static Intent clickRow(Activity main, int position) {
        ListView list = conversationList(main);
        // getView builds the row for that position and passes it to performItemClick, with the id
        // set equal to the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theMessageTabConnectsListsAChatAndOpensIt() throws Exception {
        login();
        // 小王's paid battle that I bought: the chat's card shows the order waiting for him.
        String battle = new org.json.JSONObject(GameApi.saveGame(friend, System.currentTimeMillis() / 1000 + 3600,
                1, 1, 1, 1, 0, "30", "来一局", "").toBlocking().first()).getString("game_unique_id");
        // Crediting 30 covers the battle's price of 30, so the payment below can go through.
        backend.battles().credit(me, 30);
        Map<String, String> order = new java.util.HashMap<>();
        order.put("uid", me);
        order.put("token", NiujiaoApplication.getInstance().getToken());
        order.put("type", "2");
        order.put("money", "30");
        order.put("game_unique_id", battle);
        // advanceOrder returns the order code, which goes into the same map before gameMoneyPay
        // pays with it.
        order.put("order", UserApi.advanceOrder(order).toBlocking().first().getCode());
        UserApi.gameMoneyPay(order).toBlocking().first();
        MainActivity main = messageTab();
        // The status was forced to DISCONNECTED in startBackend, so CONNECTED here shows the tab
        // connected by itself.
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());

        deliver(Conversation.ConversationType.PRIVATE, friend, new TextMessage("来一局吗", null));
        View root = main.getWindow().getDecorView();
        waitFor(root, "来一局吗");
        // The friend's nickname, not the uid, is expected as the row title.
        waitFor(root, "小王");

        Intent chat = clickRow(main, 0);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // targetId and title travel as query parameters of the Intent's data URI.
        assertEquals(friend, chat.getData().getQueryParameter("targetId"));
        assertEquals("小王", chat.getData().getQueryParameter("title"));

        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        waitFor(conversation.getWindow().getDecorView(), "小王");
        // The chat shows a card for the paid order still waiting to be taken.
        waitFor(conversation.getWindow().getDecorView(), "等待大神接单，可随时取消");
        find(conversation.getWindow().getDecorView(), "马上取消").performClick();
        // Cancelling through the card is expected to turn its text into the reorder prompt.
        waitFor(conversation.getWindow().getDecorView(), "再来一单");
        // The detail menu item of a private chat opens the other user's page.
        shadowOf(conversation).clickMenuItem(R.id.message_detail);
        Intent user = shadowOf(conversation).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(friend, user.getStringExtra("otheruserid"));
    }

    @Test
    public void aGroupChatShowsItsNameAndMembersAndCanBeLeft() {
        login();
        // Creates the group with a name and both users as members, returning its id.
        String group = backend.chats().createGroup("开黑小队", me, friend);
        MainActivity main = messageTab();
        deliver(Conversation.ConversationType.GROUP, group, new TextMessage("集合", null));
        waitFor(main.getWindow().getDecorView(), "开黑小队");

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, clickRow(main, 0)).setup().get();
        shadowOf(chat).clickMenuItem(R.id.message_detail);
        Intent info = shadowOf(chat).getNextStartedActivity();
        // The group detail screen gets the group id in the id extra.
        assertEquals(group, info.getStringExtra("id"));

        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class, info).setup().get();
        waitFor(members.getWindow().getDecorView(), "小王");
        members.findViewById(R.id.bt_quit_chat).performClick();
        // Leaving asks for confirmation; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        long deadline = System.currentTimeMillis() + Screen.PATIENCE;
        // Polls the looper until the screen finishes or Screen.PATIENCE runs out, since leaving
        // waits on the server.
        while (!members.isFinishing() && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertTrue(members.isFinishing());
        // Leaving also removes the group's conversation from the IM client.
        assertTrue(RongIMClient.getInstance().getConversationList().isEmpty());

        // Left for good: the server no longer counts me in, so leaving again is refused.
        GroupMemberActivity again = Robolectric.buildActivity(GroupMemberActivity.class, info).setup().get();
        waitFor(again.getWindow().getDecorView(), "小王");
        again.findViewById(R.id.bt_quit_chat).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        deadline = System.currentTimeMillis() + Screen.PATIENCE;
        // Same polling loop, this time waiting for the refusal toast.
        while (!"你不在该群组中".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertEquals("你不在该群组中", ShadowToast.getTextOfLatestToast());
        // A refused leave keeps the screen open.
        assertTrue(!again.isFinishing());
    }

    @Test
    public void theSystemConversationsOpenTheHelperAndTheSecretary() {
        login();
        // A helper notice for me from the friend, carrying "1", which the later battles Intent
        // expects as its type.
        backend.chats().notice("helper", me, friend, "小王加入了你的约战", "1", null);
        // A secretary notice carrying "55", the blog id that its click is expected to open.
        backend.chats().notice("tip", me, friend, "小王评论了你的动态", null, "55");
        MainActivity main = messageTab();
        // The system message's extra JSON carries type 0, which routes to SystemMessageActivity
        // with type 1.
        deliver(Conversation.ConversationType.SYSTEM, HELPER, new TextMessage("约战小助手", "{\"type\":\"0\"}"));
        Intent open = clickRow(main, 0);
        assertEquals(SystemMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", 0));

        SystemMessageActivity helper = Robolectric.buildActivity(SystemMessageActivity.class, open).setup().get();
        assertEquals("约战小助手", ((android.widget.TextView) helper.findViewById(R.id.tv_actionbar_title)).getText().toString());
        waitFor(helper.getWindow().getDecorView(), "小王加入了你的约战");
        ListView list = (ListView) helper.findViewById(R.id.message_list);
        // A null view is enough here; the click is routed by position 0 alone.
        list.performItemClick(null, 0, 0);
        Intent battles = shadowOf(helper).getNextStartedActivity();
        assertEquals(MyYuezhanActivity.class.getName(), battles.getComponent().getClassName());
        assertEquals("1", battles.getStringExtra("type"));

        SystemMessageActivity secretary = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        waitFor(secretary.getWindow().getDecorView(), "小王评论了你的动态");
        ((ListView) secretary.findViewById(R.id.message_list)).performItemClick(null, 0, 0);
        Intent post = shadowOf(secretary).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("55", post.getStringExtra("blogId"));
    }

    @Test
    public void systemConversationClicksRouteOnTheirType() {
        login();
        MainActivity main = messageTab();
        // Type 5 in a system message's extra routes to the orders centre.
        deliver(Conversation.ConversationType.SYSTEM, "orders", new TextMessage("新订单", "{\"type\":\"5\"}"));
        assertEquals(GetOrdersCenterActivity.class.getName(), clickRow(main, 0).getComponent().getClassName());
        deliver(Conversation.ConversationType.SYSTEM, "orders", new TextMessage("秘书", "{\"type\":\"1\"}"));
        // Type 1 opens the secretary list, so the started Intent carries type 2.
        assertEquals(2, clickRow(main, 0).getIntExtra("type", 0));
        // Another type is left to the IM kit, which opens the chat itself.
        deliver(Conversation.ConversationType.SYSTEM, "orders", new TextMessage("其他", "{\"type\":\"9\"}"));
        // Every delivery goes to the same target, and each click is on row 0 after the newest one.
        assertEquals(ConversationActivity.class.getName(), clickRow(main, 0).getComponent().getClassName());
    }

    /** What the waiting screens (choose a king, the orders centre) hear from the hub. */
    public static class OrderScreen {
        /**
         * Collects event payloads in arrival order so the test can count and inspect them.
         */
        final java.util.List<Object> heard = new java.util.ArrayList<>();

        @Subscribe
        public void onEvent(OrderUserHolder holder) {
            // Records only the nickname of the first entry in the order's user list.
            heard.add(holder.getOrderUser().getList().get(0).getNickname());
        }

        @Subscribe
        public void onEvent(BigGodOrderListHolder holder) {
            // Records the whole order list object as sent.
            heard.add(holder.getBigGodOrderList());
        }
    }

    @Test
    public void incomingOrdersReachTheWaitingScreens() {
        login();
        messageTab();
        OrderScreen screen = new OrderScreen();
        EventBus.getDefault().register(screen);
        // try/finally unregisters the screen even if a delivery throws, so the default bus does
        // not keep it for later tests.
        try {
            deliver(Conversation.ConversationType.SYSTEM, "orders",
                    new CommandMessage("{\"type\":\"2\",\"list\":[{\"nickname\":\"小王\"}]}"));
            // A type 5 text message is expected to post the second event.
            deliver(Conversation.ConversationType.SYSTEM, "orders", new TextMessage("新订单", "{\"type\":\"5\"}"));
            // A message without a type is passed over.
            deliver(Conversation.ConversationType.SYSTEM, "orders", new CommandMessage("{\"list\":[]}"));
        } finally {
            EventBus.getDefault().unregister(screen);
        }
        // Two events from three deliveries: the untyped command posts nothing.
        assertEquals(2, screen.heard.size());
        assertEquals("小王", screen.heard.get(0));
    }

    @Test
    public void theCustomerServiceChatNeedsALogin() {
        MainActivity main = messageTab();
        // As a guest the customer-service menu item leads to login instead of a chat.
        shadowOf(main).clickMenuItem(R.id.heper);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login();
        // A fresh MainActivity is built after login so the menu sees the logged-in user.
        main = messageTab();
        shadowOf(main).clickMenuItem(R.id.heper);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat target comes from a fixed id in the app; the title shown is asserted below.
        assertEquals("YOUR_CUSTOMER_SERVICE_ID", chat.getData().getQueryParameter("targetId"));
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertEquals("王者小秘", ((android.widget.TextView) conversation.findViewById(R.id.tv_actionbar_title)).getText().toString());
    }

    @Test
    public void theListShellsOpen() {
        // Both list activities only need to build; the first also sets its action-bar title.
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        assertEquals("消息", ((android.widget.TextView) list.findViewById(R.id.tv_actionbar_title)).getText().toString());
        SubConversationListActivtiy sub = Robolectric.buildActivity(SubConversationListActivtiy.class).setup().get();
        assertTrue(sub.getWindow().getDecorView().isShown());
    }

    private Intent clickPush(String type, String pushData, String senderId, String senderName) {
        // Broadcasts the same action a push-notification click sends, with the conversation type,
        // push data and sender as extras, then returns the activity it started, or null when none.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICKED)
                .putExtra("conversationType", type).putExtra("pushData", pushData)
                .putExtra("senderId", senderId).putExtra("senderName", senderName));
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aPushClickOpensTheSplashWithWhereToGo() {
        // Logged out, a push opens nothing; without data it opens the message tab.
        assertNull(clickPush("SYSTEM", "{\"type\":\"0\"}", null, null));
        // With no push data, the click opens MainActivity on the message tab even while logged
        // out.
        Intent main = clickPush("SYSTEM", null, null, null);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("from_message", false));

        login();
        // Logged in, a system push of type 0 goes through the splash with type 2 and rongType 1.
        Intent splash = clickPush("SYSTEM", "{\"type\":\"0\"}", null, null);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(2, splash.getIntExtra("type", 0));
        assertEquals(1, splash.getIntExtra("rongType", 0));
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Advances the main looper's clock by 3 seconds so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(shown).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
        // The splash passes type 1 on to SystemMessageActivity.
        assertEquals(1, next.getIntExtra("type", 0));

        // A private push carries type 3 with the sender's uid and name for the splash.
        Intent chat = clickPush("PRIVATE", null, friend, "小王");
        assertEquals(3, chat.getIntExtra("type", 0));
        assertEquals(friend, chat.getStringExtra("uid"));
        assertEquals("小王", chat.getStringExtra("name"));
        // A system push of type 5 keeps type 5 in the splash Intent.
        assertEquals(5, clickPush("SYSTEM", "{\"type\":\"5\"}", null, null).getIntExtra("type", 0));
    }
}
