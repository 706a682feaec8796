/*
 * An avatar row whose count text is always the number of urls it was given, so the caller passes
 * only the list.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 点赞头像列表，没有人点赞时也显示，点赞数为 0
 */
public class HeadPortraitLayoutWithZero extends HeadPortraitLayout {

    public HeadPortraitLayoutWithZero(Context context) {
        super(context);
    }

    public HeadPortraitLayoutWithZero(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadPortraitLayoutWithZero(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The count is the size of the list, so an empty list shows "0".
     */
    public void setData(List<String> portraits) {
        // A null list counts as 0 and, like an empty list, shows no avatars.
        setHeadPortraits(portraits, String.valueOf(portraits == null ? 0 : portraits.size()));
    }
}
