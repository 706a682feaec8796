/*
 * Shows a horizontal row of round avatars followed by a count text. Each call to setHeadPortraits
 * clears the row and rebuilds it: it adds a new RoundedImageView for each of the first
 * MAX_PORTRAITS urls, loaded through Picasso or set to the default drawable, then adds the one
 * countText that init created.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 点赞头像列表：一行点赞用户的头像，后面是点赞数
 */
public class HeadPortraitLayout extends LinearLayout {

    /**
     * At most this many avatars are shown; the count text says how many there are in all.
     */
    private static final int MAX_PORTRAITS = 6;

    /**
     * Created once in init and reused. removeAllViews detaches it, so it can be added again as the
     * last child on every rebuild.
     */
    private TextView countText;

    public HeadPortraitLayout(Context context) {
        super(context);
        init();
    }

    public HeadPortraitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadPortraitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        countText = new TextView(getContext());
        countText.setTextColor(getResources().getColor(R.color.head_portrait_count));
        countText.setTextSize(12);
    }

    /**
     * Rebuilds the row: the first avatars of the list, then the count as given.
     */
    public void setHeadPortraits(List<String> portraits, String count) {
        removeAllViews();
        // Sizes are in pixels. For example, at density 2.0 each avatar is 56 px square with a 12
        // px gap to its right.
        int size = dp(28);
        int margin = dp(6);
        // A null list shows no avatars and only the count. A list of 9 urls shows the first 6.
        int shown = portraits == null ? 0 : Math.min(portraits.size(), MAX_PORTRAITS);
        for (int i = 0; i < shown; i++) {
            RoundedImageView head = new RoundedImageView(getContext());
            head.setOval(true);
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadAvatar(head, portraits.get(i));
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = margin;
            addView(head, params);
        }
        countText.setText(count);
        addView(countText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void loadAvatar(ImageView view, String url) {
        // A null or empty url gets the default drawable directly and starts no Picasso request.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.head_portrait_default);
        } else {
            Picasso.with(getContext()).load(url).placeholder(R.drawable.head_portrait_default)
                    .error(R.drawable.head_portrait_default).into(view);
        }
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel. For example, 28 dp at density 2.625 is 73.5, and adding 0.5
        // before the cast gives 74.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
