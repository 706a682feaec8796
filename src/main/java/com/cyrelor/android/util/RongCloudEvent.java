/*
 * Connects the app to RongIM and adapts its callbacks. setListenerEvent registers the
 * conversation-list and message listeners, this object as user and group info provider, the
 * unread-count listener, and image and camera input extensions. connect opens the session with the
 * stored token, in the main process only. Incoming command and text messages carry JSON whose
 * "type" field picks a bean that is posted on the default EventBus, and conversation clicks use
 * the same field to choose an activity. connectionStatus handles being kicked offline by clearing
 * the stored user and logging out.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.activity.GetOrdersCenterActivity;
import com.cyrelor.android.activity.SystemMessageActivity;
import com.cyrelor.android.bean.BigGodGetOrderListDefaultBean;
import com.cyrelor.android.bean.BigGodGetOrderStatusBean;
import com.cyrelor.android.bean.GroupInfoBean;
import com.cyrelor.android.bean.OrderStatusChangeBean;
import com.cyrelor.android.bean.OrderUserBean;
import com.cyrelor.android.bean.OtherUserBaseBean;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BigGodOrderListHolder;
import unnamed.BigGodOrderStatusHolder;
import unnamed.CountFlagHolder;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.OrderUserHolder;
import unnamed.ResponseSubscriber;
import unnamed.ToggleHolder2;
import unnamed.UserApi;
import unnamed.UserService;
import com.orhanobut.logger.Logger;
import org.greenrobot.eventbus.EventBus;
import rx.schedulers.Schedulers;

public class RongCloudEvent implements RongIM.GroupInfoProvider, RongIM.UserInfoProvider{

    private Context mContext;
    /**
     * Last user and group built from a server response; each successful fetch overwrites them
     * before handing them to RongIM.
     */
    private UserInfo rongCloudUserInfo;
    private Group group;
    public static final String YUEZHAN_HELPER = "0";
    public static final String NIUJIAO_SECRETARY = "1";
    public static final String USER_CENTER = "2";
    public static final String ORDER_CENTER = "5";

    /**
     * Conversation types whose unread messages mCountListener is notified about.
     */
    final Conversation.ConversationType[] conversationTypes = {
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.DISCUSSION,
            Conversation.ConversationType.GROUP,
            Conversation.ConversationType.SYSTEM,
            Conversation.ConversationType.PUBLIC_SERVICE,
            Conversation.ConversationType.APP_PUBLIC_SERVICE,
    };

    /**
     * The context serves as the ResponseSubscriber context for the info lookups and for the
     * main-process check in connect.
     */
    public RongCloudEvent(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The second argument true on both providers asks RongIM to cache the returned info.
     * mCountListener is already assigned here, because field initializers run during construction.
     */
    public void setListenerEvent(){
        RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        RongIM.setUserInfoProvider(this,true);
        RongIM.setGroupInfoProvider(this,true);
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(mCountListener,conversationTypes);

        // One image-and-camera extension array is shared by private, group and app public service
        // conversations, replacing their default extension set.
        InputProvider.ExtendProvider[] provider = {new ImageInputProvider(RongContext.getInstance()),new CameraInputProvider(RongContext.getInstance())};
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE,provider);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP,provider);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.APP_PUBLIC_SERVICE,provider);
    }

    @Override
    public UserInfo getUserInfo(String userId) {

        // The lookup is asynchronous: the request runs on Schedulers.io() and the result arrives later on
        // the main thread. This method returns null, and the fetched info reaches RongIM through
        // refreshUserInfoCache.
        if (!TextUtils.isEmpty(userId)) {

            UserService.getOtherUserInfo("", userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<OtherUserBaseBean>(mContext, true, userId) {
                        @Override
                        public void onSuccess(OtherUserBaseBean model) {

                            // A null model or user leaves RongIM's cache unchanged for this id.
                            if (model != null && model.getUser() != null) {
                                OtherUserBaseBean.UserEntity userEntity = model.getUser();
                                rongCloudUserInfo = new UserInfo(userEntity.getUid(),userEntity.getNickname(),Uri.parse(userEntity.getAvatar()));

                                RongIM.getInstance().refreshUserInfoCache(rongCloudUserInfo);

                            }
                        }

                    });

        }
        return null;
    }


    @Override
    public Group getGroupInfo(String groupId) {

        // Same asynchronous pattern as getUserInfo, but groupId is not checked for emptiness. This
        // method returns null, and the fetched group reaches RongIM through refreshGroupInfoCache.
        UserApi.getGroupInfo(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GroupInfoBean>(mContext) {
                    @Override
                    public void onSuccess(GroupInfoBean model) {

                        if (model != null){
                            group = new Group(model.getGroupid(),model.getGroupname(),Uri.parse(model.getAvatar()));
                            RongIM.getInstance().refreshGroupInfoCache(group);
                        }
                    }

                });
        return null;
    }

    /**
     * Turns RongIM's unread total into a CountFlagHolder posted on every change: 3 gives flag true
     * with count 3, while 0 or a negative value gives flag false with count 0.
     */
    public RongIM.OnReceiveUnreadCountChangedListener mCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
        @Override
        public void onMessageIncreased(int count) {
            CountFlagHolder flagHolder = new CountFlagHolder();
            if (count > 0){
                flagHolder.setFlag(true);
                flagHolder.setCount(count);
            }else {
                flagHolder.setFlag(false);
                flagHolder.setCount(0);
            }
            EventBus.getDefault().post(flagHolder);
        }
    };

    /**
     * Reads a JSON string from CommandMessage data or TextMessage extra and posts a bean chosen by
     * its "type". Command types: "2" posts OrderUserHolder, "4" BigGodOrderStatusHolder, "6" the
     * OrderStatusChangeBean itself. Text types: "2" posts OrderUserHolder, "5"
     * BigGodOrderListHolder. Other types and other content classes post nothing, and the method
     * returns false in every case.
     */
    class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        private MyReceiveMessageListener() {
        }

        @Override
        public boolean onReceived(Message message, int i) {
            MessageContent messageContent = message.getContent();
            String jsonData;
            String type;

            /**
             * 命令消息
             */
            if (messageContent instanceof CommandMessage) {

                jsonData = ((CommandMessage) messageContent).getData();
                try{
                    if (!TextUtils.isEmpty(jsonData)){
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // A missing "type" key throws JSONException, which is caught and printed.
                        // "type" must be a JSON string such as "2", since a number would fail the
                        // cast with a ClassCastException that this catch does not cover.
                        type = (String) jsonObject.get("type");
                        if ("2".equals(type)){  //下单用户信息
                            // GsonUtil maps the whole payload, not just its type, onto the bean.
                            OrderUserBean orderUserBean = GsonUtil.GsonToBean(jsonData,OrderUserBean.class);
                            OrderUserHolder orderUserHolder = new OrderUserHolder();
                            orderUserHolder.setOrderUser(orderUserBean);
                            EventBus.getDefault().post(orderUserHolder);
                        }

                        if ("4".equals(type)){  //大神端订单状态
                            BigGodGetOrderStatusBean bigGodGetOrderStatusBean = GsonUtil.GsonToBean(jsonData,BigGodGetOrderStatusBean.class);
                            BigGodOrderStatusHolder mBigGodOrderStatusHolder = new BigGodOrderStatusHolder();
                            mBigGodOrderStatusHolder.setBigGodOrderStatus(bigGodGetOrderStatusBean);
                            EventBus.getDefault().post(mBigGodOrderStatusHolder);

                        }

                        // Unlike the other types, this bean is posted directly, without a holder.
                        if ("6".equals(type)){  //订单状态变更
                            OrderStatusChangeBean orderStatusChangeBean = GsonUtil.GsonToBean(jsonData,OrderStatusChangeBean.class);
                            EventBus.getDefault().post(orderStatusChangeBean);
                        }


                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }

            /**
             * 文本消息
             */

            if (messageContent instanceof TextMessage){
                // Text messages carry the same JSON in their extra field; the message text itself
                // is not read.
                jsonData = ((TextMessage) messageContent).getExtra();
                try {
                    if (!TextUtils.isEmpty(jsonData)){
                        JSONObject jsonObject = new JSONObject(jsonData);
                        type = (String) jsonObject.get("type");
                        if ("2".equals(type)){  //下单用户信息
                            OrderUserBean orderUserBean = GsonUtil.GsonToBean(jsonData,OrderUserBean.class);
                            OrderUserHolder orderUserHolder = new OrderUserHolder();
                            orderUserHolder.setOrderUser(orderUserBean);
                            EventBus.getDefault().post(orderUserHolder);
                        }

                        if ("5".equals(type)){  //大神端抢单列表
                            BigGodGetOrderListDefaultBean bigGodGetOrderListDefaultBean = GsonUtil.GsonToBean(jsonData,BigGodGetOrderListDefaultBean.class);
                            BigGodOrderListHolder mBigGodOrderListHolder = new BigGodOrderListHolder();
                            mBigGodOrderListHolder.setBigGodOrderList(bigGodGetOrderListDefaultBean);
                            EventBus.getDefault().post(mBigGodOrderListHolder);
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {

        private MyConversationListBehaviorListener() {
        }

        @Override
        public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
            return true;
        }

        @Override
        public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
            return false;
        }

        @Override
        public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {

            // Long clicks are consumed only for this one fixed target id; every other conversation
            // gets false.
            if ("76a23da04a315506".equals(uiConversation.getConversationTargetId())){
                return true;
            }
            return false;
        }

        @Override
        public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
            // Runs before the type check, so every click clears unread status of the SYSTEM
            // conversation keyed by this conversation's sender id, whatever the clicked
            // conversation's type.
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM,uiConversation.getConversationSenderId());
            String jsonData;
            String type = "";
            MessageContent messageContent;
            Intent intent;
            if (Conversation.ConversationType.SYSTEM.equals(uiConversation.getConversationType())){
                intent = new Intent(context, SystemMessageActivity.class);
                messageContent = uiConversation.getMessageContent();
                jsonData = "";
                // Only TextMessage and ProfileNotificationMessage supply an extra; other content
                // leaves jsonData empty, and the method returns false.
                if (messageContent instanceof TextMessage){
                    jsonData = ((TextMessage) messageContent).getExtra();
                }
                if (messageContent instanceof ProfileNotificationMessage){
                    jsonData = ((ProfileNotificationMessage) messageContent).getExtra();
                }
                if (!TextUtils.isEmpty(jsonData)){
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // On a JSON error, type stays "" and falls to the final else, returning
                        // false.
                        type = (String) jsonObject.get("type");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // Type "0" opens SystemMessageActivity with extra type 1, and "1" opens it
                    // with extra type 2. Type "5" opens GetOrdersCenterActivity instead, and any
                    // other value opens nothing.
                    if ("0".equals(type)){

                        intent.putExtra("type",1);
                    }else if ("1".equals(type)){
                        intent.putExtra("type",2);
                    }else if ("5".equals(type)){
                        Intent getOrderIntent = new Intent(context, GetOrdersCenterActivity.class);
                        context.startActivity(getOrderIntent);
                        return true;
                    }else {
                        return false;
                    }
                    context.startActivity(intent);
                    return true;
                }

            }
            return false;
        }
    }

    /**
     * 连接融云服务器，仅在应用主进程中连接。
     */
    public void connect(){
        // The token is read before the process check; the connect callbacks only log the outcome,
        // so a bad token or an error is not reported to callers.
        String token = NiujiaoApplication.getInstance().getRongcloudToken();

        Logger.e("RongCloud:connect");

        // Connects only when the current process name equals the package name, which is the main
        // process; any other process of the app skips connecting.
        if (mContext.getApplicationInfo().packageName.equals(Util.getCurProcessName(mContext.getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                    Log.e("LoginActivity","--onTokenIncorrect");
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("LoginActivity","--onSuccess"+s);

                }



                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("LoginActivity", "--onError" + errorCode);
                }
            });
        }

    }

    /**
     * Builds the current user from the values UserUtil stores and hands them to RongIM;
     * setMessageAttachedUserInfo(true) makes sent messages carry that user info.
     */
    private void getUserInfoProvider(){
        String userId = UserUtil.getUserUid(mContext);
        String nickName = UserUtil.getUserNickname(mContext);
        String avatar = UserUtil.getUserInfo(mContext).getAvatar();
        Uri uri = Uri.parse(avatar);
        UserInfo userInfo = new UserInfo(userId,nickName,uri);
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * Static, so it needs no instance; it registers a status listener that reacts only to
     * KICKED_OFFLINE_BY_OTHER_CLIENT.
     */
    public static void connectionStatus()
    {
        RongIM.getInstance();
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatusListener.ConnectionStatus connectionStatus) {

                switch (connectionStatus) {

                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                        // Stored user data is deleted before logout and before a ToggleHolder2
                        // with checked false is posted, so EventBus subscribers are notified after
                        // the local session is gone.
                        UserUtil.deleteUserInfo(NiujiaoApplication.getInstance());
                        ToggleHolder2 toggleHolder = new ToggleHolder2();
                        toggleHolder.setChecked(false);
                        RongIM.getInstance().logout();
                        EventBus.getDefault().post(toggleHolder);

                        break;
                }
            }
        });
    }

}
