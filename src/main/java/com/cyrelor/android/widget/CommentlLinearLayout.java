/*
 * Shows up to three comments, each as one line with the nickname and the content in different
 * colours. setData copies the given list into its own list, and updateViews fills the children
 * from that copy. The first call creates three TextViews; later calls reuse them, filling one per
 * comment and hiding the rest.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.bean.DynamicItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义帖子评论，只显示三条
 */
public class CommentlLinearLayout extends LinearLayout {
    private Context context;
    private List<DynamicItemBean.HomeCommentBean> comments;

    public CommentlLinearLayout(Context context) {
        super(context);
        this.context = context;
        initList();
    }

    public CommentlLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initList();
    }

    public CommentlLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initList();
    }

    private void initList() {
        comments = new ArrayList<>();
    }

    /**
     * A null list is ignored and leaves the current views as they are; an empty list hides the
     * whole layout.
     */
    public void setData(List<DynamicItemBean.HomeCommentBean> newComments) {
        if (newComments != null) {
            if (newComments.size() == 0) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
            comments.clear();
            comments.addAll(newComments);
            updateViews();
        }
    }

    private void updateViews() {
        // viewCount ends as the smaller of three and the comment count: 5 comments give 3, and 2
        // give 2.
        int viewCount = 3;
        if (comments.size() > viewCount) {
            viewCount = 3;
        } else {
            viewCount = comments.size();
        }
        // Reuse path: each comment shown needs non-null user info, since its nickname is read here
        // with no empty check.
        if (this.getChildCount() > 0) {//更新已有view
            for (int i = 0; i < viewCount; i++) {
                if (getChildAt(i) != null) {
                    getChildAt(i).setVisibility(View.VISIBLE);
                    ((TextView) getChildAt(i)).setText(Html.fromHtml("<font color='#999caa'>" + comments.get(i).getUserinfo().getNickname() + ": </font><font color='#3d3e43'>" + comments.get(i).getContent() + "</font>"));
                }
            }
            if (viewCount <= 3) {
                // Starts at comments.size(), so with one comment, children 1 and 2 are hidden;
                // with three or more comments the loop does not run.
                for (int j = comments.size(); j < this.getChildCount(); j++) {
                    this.getChildAt(j).setVisibility(View.GONE);
                }
            }
        } else {//添加新的view
            // Always creates three children, even for fewer comments, so that later updates can
            // reuse them; a child is left blank when its nickname or content is empty.
            for (int i = 0; i < 3; i++) {
                TextView textView = new TextView(context);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                // The margin is set after setLayoutParams but on the same object, and addView
                // passes that object again, so the 5px bottom margin applies.
                params.bottomMargin = 5;
                textView.setTextSize(12);
                if (i < comments.size() && comments.get(i) != null) {
                    if (!TextUtils.isEmpty(comments.get(i).getUserinfo().getNickname()) && !TextUtils.isEmpty(comments.get(i).getContent())) {
                        textView.setText(Html.fromHtml("<font color='#999caa'>" + comments.get(i).getUserinfo().getNickname() + ": </font><font color='#3d3e43'>" + comments.get(i).getContent()  + "</font>"));
                    }
                }
                this.addView(textView, params);
            }
            if (comments.size() <= 3) {
                for (int j = comments.size(); j < this.getChildCount(); j++) {
                    this.getChildAt(j).setVisibility(View.GONE);
                }
            }
        }
    }

}
