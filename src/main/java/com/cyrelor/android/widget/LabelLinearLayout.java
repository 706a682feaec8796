/*
 * Shows up to three text labels in a row. The first setData creates three TextViews, and later
 * calls reuse them, setting text and hiding the ones that are not needed. Labels past the third
 * are ignored.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表
 */
public class LabelLinearLayout extends LinearLayout {

    /**
     * Never null after construction, since every constructor calls initLabels.
     */
    private List<String> labels;
    private Context context;

    public LabelLinearLayout(Context context) {
        super(context);
        this.context = context;
        initLabels();
    }

    public LabelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLabels();
    }

    public LabelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLabels();
    }

    private void initLabels() {
        labels = new ArrayList<>();
    }

    public void setData(List<String> list) {
        // Replaces the previous labels. A null list makes addAll throw NullPointerException.
        labels.clear();
        labels.addAll(list);
        updateLabelViews();
    }

    private void updateLabelViews() {
        // An empty list makes the whole row INVISIBLE, so it still takes up its space.
        if (labels == null || labels.size() == 0) {
            this.setVisibility(View.INVISIBLE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
        int viewsNum = 0;
        // Capped at three views. Example: five labels show the first three.
        if (labels.size() > 3) {
            viewsNum = 3;
        } else {
            viewsNum = labels.size();
        }
        if (getChildCount() > 0) {//循环复用
            for (int i = 0; i < viewsNum; i++) {
                if (getChildAt(i) != null) {
                    // Each reused view is made VISIBLE before its text is checked, so a view
                    // hidden for an empty label comes back when a later call gives it text.
                    getChildAt(i).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(labels.get(i))) {
                        ((TextView) getChildAt(i)).setText(labels.get(i));
                    } else {
                        ((TextView) getChildAt(i)).setVisibility(View.GONE);
                    }
                }
            }
            if (viewsNum <= 3) {
                // Views from labels.size() onward are hidden. Example: two labels leave the third
                // view GONE.
                for (int i = labels.size(); i < getChildCount(); i++) {
                    getChildAt(i).setVisibility(GONE);
                }
            }
        } else {//第一次进入添加view
            // All three views are created on the first pass whatever the list size, so later calls
            // only reuse them.
            for (int i = 0; i < 3; i++) {
                TextView textView = new TextView(context);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.rightMargin = 10;
                textView.setTextColor(context.getResources().getColor(R.color.gray_999CAA));
                textView.setTextSize(11);
                textView.setBackgroundResource(R.drawable.gray_label_shape);

                if (i < labels.size()) {
                    if(!TextUtils.isEmpty(labels.get(i))){
                        textView.setText(labels.get(i));
                    } else {
                        textView.setVisibility(GONE);
                    }
                }
                addView(textView, params);
            }
            if (labels.size() <= 3) {
                for (int i = labels.size(); i < getChildCount(); i++) {
                    getChildAt(i).setVisibility(GONE);
                }
            }
        }
    }
}
