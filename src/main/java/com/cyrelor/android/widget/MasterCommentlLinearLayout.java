/*
 * Shows at most three hot comments as "nickname: content" rows in two text colours. setData copies
 * a non-null list into commentList and refreshes the rows; an empty list hides the whole layout,
 * and a null list is ignored. The first update creates three TextView children, and later updates
 * reuse them. Each row is either made visible with its text or hidden when the list has fewer
 * comments than rows.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.bean.YuezhanListBean;

import java.util.ArrayList;
import java.util.List;

public class MasterCommentlLinearLayout extends LinearLayout {

    /**
     * Kept so the row TextViews can be created with it.
     */
    private Context context;
    private List<YuezhanListBean.ListBean.HotCommentBean> commentList;

    public MasterCommentlLinearLayout(Context context) {
        super(context);
        this.context = context;
        initComments();
    }

    public MasterCommentlLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initComments();
    }

    public MasterCommentlLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initComments();
    }

    private void initComments() {
        commentList = new ArrayList<>();
    }

    public void setData(List<YuezhanListBean.ListBean.HotCommentBean> list) {
        if(list != null){
            if(list.size()==0){
                setVisibility(GONE);
            }else {
                setVisibility(VISIBLE);
            }
            // The layout keeps its own copy of the entries, so later changes to the caller's list
            // do not alter what updateCommentViews reads.
            commentList.clear();
            commentList.addAll(list);
            updateCommentViews();
        }
    }

    private void updateCommentViews() {
        // size3 caps the number of rows filled, e.g. 5 comments give 3 and 2 comments give 2.
        int size3 = 3;
        if (commentList.size() > size3) {
            size3 = 3;
        } else {
            size3 = commentList.size();
        }
        // Children exist after the first update, so this branch refreshes the existing rows
        // instead of adding new ones.
        if (getChildCount() > 0) {
            for (int i1 = 0; i1 < size3; i1++) {//每次最多显示3条
                if (getChildAt(i1) != null) {
                    getChildAt(i1).setVisibility(View.VISIBLE);
                    // A row whose comment lacks a nickname or content stays visible, with empty
                    // text.
                    if (commentList.get(i1) != null && !TextUtils.isEmpty(commentList.get(i1).getUserinfo().getNickname()) && !TextUtils.isEmpty(commentList.get(i1).getContent())) {
                        ((TextView) getChildAt(i1)).setText(Html.fromHtml("<font color='#999caa'>" + commentList.get(i1).getUserinfo().getNickname() + ": </font>"
                                + "<font color='#3d3e43'>" + commentList.get(i1).getContent() + "</font>"));
                    } else {
                        ((TextView) getChildAt(i1)).setText("");
                    }
                }
            }
            if (size3 <= 3) {//隐藏多余的TextView
                // Rows from commentList.size() up to the child count are hidden, e.g. 1 comment
                // hides rows 1 and 2. With three or more comments the loop starts past the last
                // child and hides nothing.
                for (int i1 = commentList.size(); i1 < getChildCount(); i1++) {
                    getChildAt(i1).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i1 = 0; i1 < 3; i1++) {//固定添加3个TextView
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                // The margin is set after setLayoutParams but still takes effect, because the same
                // params object is passed to addView below.
                layoutParams.bottomMargin = 5;// 设置间距
                textView.setTextSize(12);
                // Rows past the end of the list get no text and are hidden by the loop below.
                if (i1 < commentList.size() && commentList.get(i1) != null && !TextUtils.isEmpty(commentList.get(i1).getUserinfo().getNickname()) && !TextUtils.isEmpty(commentList.get(i1).getContent())) {
                    textView.setText(Html.fromHtml("<font color='#999caa'>" + commentList.get(i1).getUserinfo().getNickname() + ": </font>"
                            + "<font color='#3d3e43'>" + commentList.get(i1).getContent() + "</font>"));
                }
                addView(textView, layoutParams);
            }
            if (commentList.size() <= 3) {//隐藏多余的TextView
                for (int i1 = commentList.size(); i1 < getChildCount(); i1++) {
                    getChildAt(i1).setVisibility(View.GONE);
                }
            }
        }
    }
}
