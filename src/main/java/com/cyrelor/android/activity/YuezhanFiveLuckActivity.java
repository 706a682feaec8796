/*
 * Presents a yuezhan detail screen: a list whose header carries a rotating message ticker, a
 * comment adapter over a list this class never fills, and a bottom-right timer view that opens the
 * winner dialog when tapped. switchTask runs on a Handler every 2000 ms, cycling the fixed
 * messages through the header's TextSwitcher until onDestroy removes it. The activity registers
 * with ActivityRegistry in onCreate and is finished through it in onDestroy.
 */
package com.cyrelor.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.YueCommentListBean;
import com.cyrelor.android.widget.TimerText;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRegistry;
import unnamed.CommentListAdapter2;
import unnamed.CustomDialog;

public class YuezhanFiveLuckActivity extends Activity implements View.OnClickListener, ViewSwitcher.ViewFactory, CommentListAdapter2.ZanClickListener, TimerText.TimerListener {

    private ListView listView;
    private CommentListAdapter2 adapter;
    private View headerView;
    private TextSwitcher messageSwitcher;
    private TimerText bottomRightTimer;
    /**
     * Fixed ticker texts; the bound of 4 in switchTask equals this array's length.
     */
    private String[] messages = new String[]{"恭喜小智抢得第二轮位置", "恭喜若风抢得第三轮位置", "恭喜厂长抢得第四轮位置", "恭喜阿柯抢得第五轮位置"};
    /**
     * Next message to display; between runs it stays within 1 to 4.
     */
    private int messageIndex;

    private List<YueCommentListBean.ListBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuezhan_detail);
        ActivityRegistry.getInstance().push(this);
        listView = (ListView) findViewById(R.id.yue_detail_lv);
        bottomRightTimer = (TimerText) findViewById(R.id.yue_detail_bottom_right);
        // Inflated with no parent and attached as a list header after the switcher is configured.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_yuezhan_detail, null);
        initMessageSwitcher();
        listView.addHeaderView(headerView);

        adapter = new CommentListAdapter2(this, items);
        adapter.setZanListener(this);
        listView.setAdapter(adapter);

        bottomRightTimer.setListener(this);
        bottomRightTimer.setOnClickListener(this);
    }

    Handler handler = new Handler();

    /**
     * Displays messages[messageIndex] and schedules itself again; after index 3 it restarts from
     * the first message. Trace: message 0 shows at start with index 1, then each 2 s shows 1, 2,
     * 3, 0, 1 and onward.
     */
    Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (messageIndex + 1 <= 4) {
                messageSwitcher.setText(Html.fromHtml(messages[messageIndex]));
                handler.postDelayed(this, 2000);
                messageIndex++;
            } else {
                messageIndex = 0;
                messageSwitcher.setText(Html.fromHtml(messages[messageIndex]));
                handler.postDelayed(this, 2000);
                messageIndex++;
            }
        }
    };

    @Override
    public View makeView() {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private void initMessageSwitcher() {
        if (handler != null) {
            // Removing pending runs first prevents a second call from starting a parallel
            // rotation.
            handler.removeCallbacks(switchTask);
        }
        messageSwitcher = (TextSwitcher) headerView.findViewById(R.id.yue_detail_switcher);
        // setText writes into the views this factory creates, so the factory has to come first.
        messageSwitcher.setFactory(this);
        messageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in));
        messageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_top_out));
        messageSwitcher.setText(Html.fromHtml(messages[0]));
        // Message 0 is already displayed, so the first delayed run picks up at index 1.
        messageIndex = 1;
        //开启切换任务
        handler.postDelayed(switchTask, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yue_detail_bottom_right:
                showWinnerDialog();
                break;
        }
    }

    private void showWinnerDialog() {
        // The dialog's close icon dismisses it; its layout is set before show.
        CustomDialog dialog = new CustomDialog(this) {
            @Override
            public void initView(View view) {
                ImageView tempView = (ImageView) view.findViewById(R.id.winner_dialog_delete);
                tempView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        dialog.setLayoutID(R.layout.yue_detail_winner_layout);
        dialog.show();
    }

    @Override
    public void onZanClick(View v, YueCommentListBean.ListBean item) {

    }

    @Override
    public void onTimeout(TimerText timerText) {

    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting task so it does not keep touching the switcher after
        // destruction.
        handler.removeCallbacks(switchTask);
        ActivityRegistry.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
