/*
 * An ImageView for a like button. setLike plays a click animation and shows the selected image,
 * and clicks are blocked while it runs. setUnlikedState shows the gray image directly, without
 * animation.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cyrelor.android.R;

/**
 * 点赞
 */
public class LikeImageView extends ImageView {

    private Animation likeAnimation;

    public LikeImageView(Context context) {
        super(context);
    }

    public LikeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLike(Context context) {
        // A new Animation is loaded on each call rather than cached.
        likeAnimation = AnimationUtils.loadAnimation(context,
                R.anim.zan_click);
        likeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Clicks are blocked for the length of the animation so a second tap cannot
                // restart it, and re-enabled in onAnimationEnd.
                setClickable(false);
                setImageResource(R.drawable.zan_select);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setClickable(true);
                setImageResource(R.drawable.zan_select);
            }
        });
        startAnimation(likeAnimation);
    }

    public void setUnlikedState(Context context){
        setImageResource(R.drawable.zan_gray);
    }
}
