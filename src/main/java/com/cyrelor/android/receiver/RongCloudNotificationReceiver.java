/*
 * Opens an app screen when the user taps a RongCloud push notification, choosing the screen from
 * the message's conversation type. For SYSTEM messages, the "type" field of the JSON push data
 * sets int extras on a SplashActivity intent; empty push data opens MainActivity instead. PRIVATE
 * and APP_PUBLIC_SERVICE messages open SplashActivity with type 3 and the sender's id and name.
 * SplashActivity starts only when a stored user with a non-empty token exists. The boolean
 * returned tells the push SDK whether the click was handled here.
 */
package com.cyrelor.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyrelor.android.activity.MainActivity;
import com.cyrelor.android.activity.SplashActivity;
import com.cyrelor.android.util.UserUtil;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONObject;

public class RongCloudNotificationReceiver extends PushMessageReceiver {

    private Uri uri;

    /**
     * Only logs the message and returns false.
     */
    @Override public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        Log.e("RongCloud:", "接收到推送"+message.toString());
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        //系统推送
        boolean isResult = false;
        if(RongPushClient.ConversationType.SYSTEM.equals(message.getConversationType())){
            String pushData = message.getPushData();
            try {
                if(!TextUtils.isEmpty(pushData)){
                    JSONObject json = new JSONObject(pushData);
                    // A missing "type" key makes get throw, and a non-String value makes the cast
                    // throw; both land in the empty catch, so isResult stays false for this
                    // branch.
                    String type = (String) json.get("type");
                    Intent it = new Intent(context, SplashActivity.class);
                    // NEW_TASK is required because a receiver's context is not an Activity;
                    // CLEAR_TOP removes any activities above an existing SplashActivity instance.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The mapping is "0" to type 2 with rongType 1, "1" to type 2 with rongType 2,
                    // "5" to type 5 and "2" to type 0; any other value starts SplashActivity with
                    // no extras.
                    if ("0".equals(type)) {
                        it.putExtra("type", 2);
                        it.putExtra("rongType", 1);
                    }

                    if ("1".equals(type)) {
                        it.putExtra("type", 2);
                        it.putExtra("rongType", 2);
                    }
                    if ("5".equals(type)) {
                        it.putExtra("type", 5);
                    }
                    if ("2".equals(type)) {
                        it.putExtra("type", 0);
                    }
                    // If no user with a token is stored, nothing starts, yet isResult still
                    // becomes true.
                    if(null!= UserUtil.getUserInfo(context)&&!TextUtils.isEmpty(UserUtil.getUserInfo(context).getToken())) {
                        context.startActivity(it);
                    }
                }else{
                    // Empty push data opens MainActivity with from_message set, and this is not
                    // gated on a logged-in user.
                    Intent i = new Intent(context,MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("from_message", true);
                    context.startActivity(i);
                }
                isResult = true;
            }catch(Exception e){
            }
        }
        // 私聊或者公众号消息推送
        if(RongPushClient.ConversationType.PRIVATE.equals(message.getConversationType())
                || RongPushClient.ConversationType.APP_PUBLIC_SERVICE.equals(message.getConversationType())){
            // Both chat types open the chat through SplashActivity with type 3, passing the sender
            // as the chat partner.
            Intent chatIntent = new Intent(context,SplashActivity.class);
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
            chatIntent.putExtra("type", 3);
            chatIntent.putExtra("uid", message.getSenderId());
            chatIntent.putExtra("name", message.getSenderName());
            if(null!= UserUtil.getUserInfo(context)&&!TextUtils.isEmpty(UserUtil.getUserInfo(context).getToken())){
                context.startActivity(chatIntent);
            }
            isResult =true;
        }
        return isResult;
    }

}
