/*
 * A horizontal row of small game icons that setData rebuilds from a list of URLs. Picasso loads
 * each URL, and a default drawable fills any empty or failed entry.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrelor.android.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 用户游戏图标列表
 */
public class GameLogoLinearyout extends LinearLayout {

    public GameLogoLinearyout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public GameLogoLinearyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public GameLogoLinearyout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * One 12dp icon per url, in list order. An empty list hides the row.
     */
    public void setData(List<String> urls) {
        // Clears the previous icons first, so repeated calls replace the row and never add to it.
        removeAllViews();
        if (urls == null || urls.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 12dp in pixels, rounded to nearest; at density 2.0 this is 24.5, truncated to 24.
        int size = dp(12);
        for (String url : urls) {
            ImageView logo = new ImageView(getContext());
            // An empty or null URL shows the default icon directly, without a Picasso request.
            if (TextUtils.isEmpty(url)) {
                logo.setImageResource(R.drawable.game_logo_default);
            } else {
                Picasso.with(getContext()).load(url).placeholder(R.drawable.game_logo_default)
                        .error(R.drawable.game_logo_default).into(logo);
            }
            LayoutParams params = new LayoutParams(size, size);
            // 10 raw pixels, not dp, so this gap looks smaller on denser screens.
            params.rightMargin = 10;
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(logo, params);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
