/*
 * A screen whose view setup and data loading are empty, plus helpers it exposes: a date formatter,
 * a menu, a rotation, a staggered bounce-in for avatar images and a logout routine. animateIn
 * plays a fade-and-scale bounce on a view. When that animation starts, it schedules the matching
 * avatar to become visible after a delay that grows with the avatar's index. logout2 sends a
 * logout request and then, without waiting for the reply, clears local user data and cache, posts
 * an event, logs out the chat client and finishes.
 */
package com.cyrelor.android.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.util.CacheUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.FlowLayout;
import com.cyrelor.android.widget.HeadPortraitLayout;
import com.cyrelor.android.widget.NProgressBar;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BaseActivity2;
import unnamed.BigGodAdapter;
import unnamed.ResponseSubscriber;
import unnamed.ToggleHolder;
import unnamed.UserService;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestActivity extends BaseActivity2 {
    ObjectAnimator animator;

    public ImageView ivAvatar1;

    private ImageView ivAvatar2;
    private ImageView ivAvatar3;
    private ImageView ivAvatar4;
    private ImageView ivAvatar5;
    private ImageView ivAvatar6;
    private ImageView ivAvatar7;
    private ImageView ivAvatar8;
    private ImageView ivAvatar9;
    private NProgressBar progressBar;


    /**
     * animDuration is the bounce length in ms. Each later avatar's reveal is brought forward by
     * stagger, so consecutive avatars appear animDuration minus stagger apart: 1500 - 600 = 900
     * ms.
     */
    private long animDuration = 1500, stagger = 600;
    private TextView statusText;
    private FlowLayout flowLayout;
    private RecyclerView recyclerView;
    private Drawable drawable;
    private View contentView;
    private BigGodAdapter presenter;
    private String selectedId;
    private HeadPortraitLayout headPortraitLayout;
    private List<String> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.cyrelor.android.R.layout.fragment_special_car;
    }

    @Override
    public void initView() {
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void loadData() {
    }

    public void clearState() {
    }

    public static String formatDate(Date date){
        // A new formatter is built on each call, so no instance is shared between threads. The
        // output has minute precision in the default locale and time zone.
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.format(date);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.cyrelor.android.R.menu.menu_account, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_finish is consumed here, and it does nothing. Every other item goes to the
        // base class, whose result is returned.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case com.cyrelor.android.R.id.action_finish:
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bar's timers only when a bar has been set.
        if (progressBar != null) progressBar.stopTimers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void rotateView(View v) {
        // Loads a fresh Animation on each call, so several views can rotate at once without
        // sharing one instance.
        Animation rotation = AnimationUtils.loadAnimation(this, com.cyrelor.android.R.anim.rotate);
        v.startAnimation(rotation);
    }

    public void animateIn(View v, long startTime, int avatarIndex) {
        // All three properties run from 0 to 1, so the view starts fully transparent and at zero
        // size.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f),
                scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0f, 1f),
                scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(animDuration);
        // Both play(alpha) calls attach to the same alpha node, so alpha, scaleX and scaleY start
        // together. They share the set's duration and interpolator.
        set.play(alpha).with(scaleX);
        set.play(alpha).with(scaleY);
        set.setInterpolator(new BounceInterpolator());
        // startTime is the wait in ms before the set begins. The reveal scheduled in
        // onAnimationStart is timed from the actual start, after that wait.
        set.setStartDelay(startTime);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is scheduled when the bounce starts, not when it ends, so the avatar
                // can appear partway through the animation.
                showAvatarDelayed(avatarIndex);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void showAvatarDelayed(int avatarIndex) {
        // The delay for index n is (n - 1) x (animDuration - stagger) + 20 ms: 20 for 1, 920 for
        // 2, 1820 for 3, up to 6320 for 8. Indexes outside 1 to 8 reveal nothing.
        switch (avatarIndex) {
            case 1:
                // postDelayed runs the reveal on the UI thread once the delay has passed.
                ivAvatar1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivAvatar1.setVisibility(View.VISIBLE);
                    }
                }, 20);
                break;
            case 2:
                ivAvatar2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivAvatar2.setVisibility(View.VISIBLE);
                    }
                }, (animDuration - stagger) + 20);
                break;
            case 3:
                ivAvatar3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivAvatar3.setVisibility(View.VISIBLE);
                    }
                }, (animDuration * 2) - stagger * 2 + 20);
                break;
            case 4:
                ivAvatar4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivAvatar4.setVisibility(View.VISIBLE);
                    }
                }, (animDuration * 3) - (stagger * 3) + 20);
                break;
            case 5:
                ivAvatar5.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivAvatar5.setVisibility(View.VISIBLE);
                    }
                }, (animDuration * 4) - stagger * 4 + 20);
                break;
            case 6:
                ivAvatar6.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivAvatar6.setVisibility(View.VISIBLE);
                    }
                }, (animDuration * 5) - stagger * 5 + 20);
                break;
            case 7:
                ivAvatar7.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivAvatar7.setVisibility(View.VISIBLE);
                    }
                }, (animDuration * 6) - stagger * 6 + 20);
                break;
            case 8:
                ivAvatar8.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivAvatar8.setVisibility(View.VISIBLE);
                    }
                }, (animDuration * 7) - stagger * 7 + 20);
                break;
        }
    }

    public void logout2() {
        // The uid and token are read when the request is built, before the user info is deleted
        // below, so the request still carries them.
        UserService.logout(UserUtil.getUserUid(this), UserUtil.getUserToken(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object bean) {
                        // The reply is cast to String and handed to handleLogout, which does
                        // nothing with it.
                        handleLogout((String) bean);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onTokenError() {

                    }
                });
        // Runs right after subscribing, not after the reply, so the user is logged out locally
        // whether or not the request succeeds.
        UserUtil.deleteUserInfo(this);
        CacheUtil.clearCacheData(this);
        // Posts ToggleHolder(false) on the default EventBus for any subscriber to receive.
        EventBus.getDefault().post(new ToggleHolder(false) );
        RongIM.getInstance().logout();
        finish();
    }

    private void handleLogout(String token) {

    }


}
