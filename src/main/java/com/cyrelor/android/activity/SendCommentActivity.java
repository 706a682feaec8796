/*
 * Shows a comment input that posts its text either to a dynamic post, when the blogid extra is
 * present, or to a battle report, when the battle_id extra is present. blogId is checked first, so
 * it takes priority if both extras are set. On success it shows a toast, posts an event carrying
 * the type extra and the comment text on the default EventBus, and finishes; failures show a
 * toast. The window is made full-screen, and a global layout listener measures the soft keyboard:
 * the first nonzero gap between the root view height and the visible frame is kept as the keyboard
 * height, and any later smaller gap finishes the activity. Tapping the area with the
 * send_comment_white id also closes it.
 */
package com.cyrelor.android.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;

import unnamed.ActivityRegistry;
import unnamed.ResponseSubscriber;
import unnamed.BattleCommentEvent;
import unnamed.CommentEvent;
import com.cyrelor.android.util.TLog;
import unnamed.DynamicApi;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.RecommendApi;
import rx.schedulers.Schedulers;
import unnamed.ToastUtil;

/**
 * 说明:发送评论界面
 */
public class SendCommentActivity extends Activity {

    /**
     * Keys callers use for the extras. When the intent carries extras, a missing key reads as an
     * empty string.
     */
    public static String TYPE_KEY = "type"; //评论类型
    public static String BLOG_ID_KEY = "blogid"; //动态ID
    public static String BATTLE_ID_KEY = "battle_id"; //战报ID

    private String type;
    private String blogId;
    private String battleId;

    private EditText commentEdit;
    private View rootView;
    private int softKeyboardHeight;//键盘高度
    /**
     * Stays true until the first nonzero keyboard measurement is stored, after which the stored
     * height no longer changes.
     */
    private boolean needKeyboardHeight = true;//第一次弹出键盘标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_comment);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            type = b.getString(TYPE_KEY, "");
            blogId = b.getString(BLOG_ID_KEY, "");
            battleId = b.getString(BATTLE_ID_KEY, "");
        }

        findViewById(R.id.tv_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text only shows a toast. If neither id is set, a tap
                // does nothing.
                if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    Toast.makeText(SendCommentActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.notEmpty(blogId)) {
                    //发送动态评论
                    sendBlogComment();
                } else if(StringUtil.notEmpty(battleId)) {
                    //发送战报评论
                    sendBattleComment();
                }
            }
        });
        findViewById(R.id.send_comment_white).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentEdit = (EditText) findViewById(R.id.edit_comment_rl);
        rootView = findViewById(R.id.send_comment_root);
        // Posting the registration delays it until the root view is attached, so the listener
        // measures a real layout.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());//获得键盘高度
            }
        });
        // Stretches the window to match the parent in both directions, so the root view covers the
        // screen for the keyboard measurement.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void sendBlogComment() {
        DynamicApi.commentBlog(UserUtil.getUserUid(this), blogId, commentEdit.getText().toString().trim(), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(this) {

            @Override
            public void onSuccess(Object data) {
                onCommentSuccess((String) data);
            }

            public void onCommentSuccess(String response) {
                Toast.makeText(SendCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                //汇报动态评论成功的类型，在动态列表中显示
                CommentEvent commentEvent = new CommentEvent(type, commentEdit.getText().toString().trim());
                EventBus.getDefault().post(commentEvent);
                finish();
            }

            @Override
            public void onApiError(int code, String msg, Object data) {
                // API error code 12306 gets an extra deleted-post toast before the base handling
                // runs. Other API errors get only the base handling.
                if (code == 12306) {
                    ToastUtil.show("动态已删除");
                }
                super.onApiError(code, msg, data);
            }

            @Override
            public void onNetError(Throwable ex) {
                // Network, parse and other errors each show the failure toast after the base
                // handling. For a post comment, API errors do not get this toast.
                super.onNetError(ex);
                Toast.makeText(SendCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onParseError(Throwable e) {
                super.onParseError(e);
                Toast.makeText(SendCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOtherError(Throwable ex) {
                super.onOtherError(ex);
                Toast.makeText(SendCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendBattleComment() {
        RecommendApi.submitComment(UserUtil.getUserUid(this), battleId, commentEdit.getText().toString().trim(),"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(this) {

            @Override
            public void onSuccess(Object data) {
                onCommentSuccess((String) data);
            }

            public void onCommentSuccess(String response) {
                Toast.makeText(SendCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                //汇报战报评论成功的类型
                BattleCommentEvent battleCommentEvent = new BattleCommentEvent(type, commentEdit.getText().toString().trim());
                EventBus.getDefault().post(battleCommentEvent);
                finish();
            }

            // Every kind of failure on the battle-report path shows the same failure toast after
            // the base handling.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Toast.makeText(SendCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().finishActivity(this);
    }

    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The private constructor means only this activity creates the listener, once, in
         * onCreate.
         */
        private KeyboardLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            //比较Activity根布局与当前布局的大小
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rootView.getRootView().getHeight();
            // Example: root height 1920 with a visible frame ending at 1120 gives 800 while the
            // keyboard is up.
            int heightDifference = screenHeight - rect.bottom;
            TLog.log("screenHeight==" + screenHeight, new Object[0]);
            TLog.log("Rect==" + (rect.bottom - rect.top), new Object[0]);
            TLog.log("status" + ScreenUtil.getStatusBarHeight(SendCommentActivity.this), new Object[0]);
            // The absolute value keeps the measurement non-negative even if the visible frame ends
            // below the root view's height.
            int softKeyHeiht = Math.abs(heightDifference);
            //第一次弹出软键盘时记录键盘高度
            if (needKeyboardHeight && softKeyHeiht > 0) {
                softKeyboardHeight = softKeyHeiht;
                TLog.log("softKeyHeiht==" + softKeyboardHeight, new Object[0]);
                needKeyboardHeight = false;
            }
            //当键盘高度变小的时候，说明键盘被关闭了
            TLog.log("heightDifference==" + softKeyHeiht, new Object[0]);
            // Example: with 800 stored, closing the keyboard drops the gap to about 0, which is
            // below 800, so the screen finishes. Before any measurement is stored the height is 0,
            // and no gap is below 0.
            if (softKeyHeiht < softKeyboardHeight) {
                finish();
            }
        }
    }
}
