/*
 * Group chat info screen that shows the group's members in a grid and lets the current user leave
 * the group. The group id comes from the "id" extra in initData(Bundle), and both the member
 * request and the quit request use it. Leaving asks for confirmation first. On success, the local
 * group conversation is removed, a FlagTextHolder event is posted and the screen closes.
 */
package com.cyrelor.android.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.GroupMembersBean;
import com.cyrelor.android.util.PromptManager;
import com.cyrelor.android.util.UserUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;
import unnamed.FlagTextHolder;
import unnamed.GroupMemberAdapter;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.UserApi;

/**
 * 群聊天信息界面
 */
public class GroupMemberActivity extends BaseActivity2 {
    private GridView gridView;
    private Button quitButton;
    private GroupMemberAdapter memberAdapter;
    /**
     * Group id from the "id" extra; falls back to an empty string when the intent or its extras
     * are missing.
     */
    private String groupId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null){
            groupId = getIntent().getExtras().getString("id","");
        } else {
            groupId = "";
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_member;
    }

    @Override
    public void initView() {
        setTitle("聊天信息");
        gridView = (GridView) findViewById(R.id.gv);
        quitButton = (Button) findViewById(R.id.bt_quit_chat);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button leads to quitGroup; the cancel listener is empty.
                PromptManager.showTwoButtonDialog(GroupMemberActivity.this,
                        "", "是否退出群组", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                quitGroup();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
            }
        });
        memberAdapter = new GroupMemberAdapter(this);
        gridView.setAdapter(memberAdapter);
    }

    private void quitGroup() {
        // Sends the group id with the current user's uid; the screen finishes only on success, so
        // a failed request leaves it open.
        UserApi.quitGroup(groupId,UserUtil.getUserUid(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String value) {
                        handleQuit(value);
                    }

                    public void handleQuit(String value) {
                        //刪除本地会话
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP,groupId);
                        //刷新对话框列表
                        FlagTextHolder holder = new FlagTextHolder(true,"ConversationActivity");
                        EventBus.getDefault().post(holder);
                        // The screen closes only after the server has confirmed the quit and
                        // removal of the local conversation has been requested.
                        GroupMemberActivity.this.finish();
                    }
                });
    }

    @Override
    public void initData() {
        // Loads the member grid; relies on groupId having been set by initData(Bundle).
        loadMembers();
    }

    /**
     * 加载群成员
     */
    private void loadMembers() {
        // Shows the group's users in the grid once the request succeeds; without a success the
        // grid stays empty.
        UserApi.getGroupMembers(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GroupMembersBean>(this) {
                    @Override
                    public void onSuccess(GroupMembersBean groupMembersBean) {
                        showMembers(groupMembersBean);
                    }

                    public void showMembers(GroupMembersBean bean) {
                        // The adapter receives the bean's user list and is then told to redraw.
                        memberAdapter.setUsers(bean.getUsers());
                        memberAdapter.notifyDataSetChanged();
                    }
                });
    }
}
