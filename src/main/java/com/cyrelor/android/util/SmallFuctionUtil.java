/*
 * Bundles common user actions: a share popup, following, likes and a blacklist menu. Most actions
 * first check UserUtil.isLogin and open the login screen through StartLoginUtil when no one is
 * logged in; the three like methods skip this check. Network calls are Rx observables subscribed
 * on the io scheduler and observed on the Android main thread, with ResponseSubscriber handling
 * results. Success handlers call TLog, and the follow methods also post a RefreshEvent on the
 * default EventBus.
 */
package com.cyrelor.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.FocusStateBean;

import unnamed.ResponseSubscriber;
import unnamed.DynamicApi;
import unnamed.FollowCallback;
import unnamed.OnBlackListCallback;
import unnamed.RecommendApi;
import unnamed.YuezhanCommentApi;
import unnamed.RefreshEvent;
import unnamed.SelectPopup;
import unnamed.SharePopupWindow;
import unnamed.UserRelationApi;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmallFuctionUtil {

    /**
     * Shows the share popup with no share listener set and no login check.
     */
    public static void share(Activity context){
        View shareV = LayoutInflater.from(context).inflate(R.layout.pop_hot_share, null);

        new SharePopupWindow(context, shareV).showPopup();

    }

    /**
     * For a logged in user, builds the share popup and routes each platform button to
     * UmengUtil.share with the same title, text, url, image and callback. Otherwise it opens the
     * login screen.
     */
    public static void share(Activity context, String title, String text, final String url, final String
    imgUrl, UmengUtil.OnShareCallBack onShareCallBack){

        if(UserUtil.isLogin(context)){//已经登录
            View shareV = LayoutInflater.from(context).inflate(R.layout.pop_hot_share, null);
            final UmengUtil umeng = new UmengUtil(context);
            final SharePopupWindow sharePopup = new SharePopupWindow(context, shareV);
            sharePopup.setShareListener(new SharePopupWindow.ShareClickListener() {
                @Override
                public void click(View v) {
                    // A click on any view id not listed below does nothing.
                    switch(v.getId()){
                        case R.id.share_weixin:
                            umeng.share(UmengUtil.WEIXIN, title, text, url, imgUrl, onShareCallBack);
                            break;
                        case R.id.share_peq:
                            umeng.share(UmengUtil.WEIXIN_CIRCLE, title, text, url, imgUrl, onShareCallBack);
                            break;
                        case R.id.share_weibo:
                            umeng.share(UmengUtil.SINA, title, text, url, imgUrl, onShareCallBack);
                            break;
                        case R.id.share_qq:
                            umeng.share(UmengUtil.QQ, title, text, url, imgUrl, onShareCallBack);
                            break;
                        case R.id.share_zone:
                            umeng.share(UmengUtil.QQ_ZONE, title, text, url, imgUrl, onShareCallBack);
                            break;
                    }
                }
            });
            sharePopup.showPopup();
        }else{//未登录
            StartLoginUtil.startLogin(context);
        }
    }

    /**
     * Sends the attention state for otherid. On success it only logs and passes a new RefreshEvent
     * to EventBus.getDefault().post; a token error is ignored.
     */
    public static void attention(final Context mActivity,String otherid,int state){
        if(UserUtil.isLogin(mActivity)){//已经登录
            UserRelationApi.setAttention(UserUtil.getUserUid(mActivity), UserUtil.getUserToken(mActivity), otherid, state)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<FocusStateBean>(mActivity){
                        @Override
                        public void onSuccess(FocusStateBean result) {
                            TLog.log("attention---onSuccess----" + 0, new Object[0]);
                            EventBus.getDefault().post(new RefreshEvent());
                        }

                        @Override
                        public void onTokenError() {
                        }
                    });
        }else{//未登录
            StartLoginUtil.startLogin(mActivity);
        }
    }

    /**
     * Works like the attention overload above, but on success it passes the FocusStateBean to
     * listener before posting RefreshEvent. listener is not null-checked, so it must not be null.
     */
    public static void attention(final Context mActivity, String otherid, int state, FollowCallback listener){
        if(UserUtil.isLogin(mActivity)){//已经登录
            UserRelationApi.setAttention(UserUtil.getUserUid(mActivity), UserUtil.getUserToken(mActivity), otherid, state)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<FocusStateBean>(){
                        @Override
                        public void onSuccess(FocusStateBean result) {
                            TLog.log("attention---onSuccess----" + 0, new Object[0]);
                            listener.onFollowResult(result);
                            EventBus.getDefault().post(new RefreshEvent());
                        }

                        @Override
                        public void onTokenError() {
                        }
                    });
        }else{//未登录
            StartLoginUtil.startLogin(mActivity);
        }
    }

    /**
     * Sends a like for a blog without checking login, using whatever uid UserUtil returns. The int
     * id is turned into a String by concatenation, for example 42 becomes "42", and "1" is always
     * the third argument.
     */
    public static void zan(final Context context, int mBlogid){
        DynamicApi.praiseBlog(UserUtil.getUserUid(context), mBlogid + "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String result) {
                        TLog.log("zan---onSuccess----" + 0, new Object[0]);

                    }
                });
    }

    /**
     * Forwards yuezhanid and zantag unchanged to RecommendApi.likeBattle, with no login check and
     * only a log on success.
     */
    public static void zanYuezhan(final Context context, String yuezhanid, int zantag){
        RecommendApi.likeBattle(UserUtil.getUserUid(context), yuezhanid, zantag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String result) {
                        TLog.log("zan---onSuccess----" + 0, new Object[0]);
                    }
                });
    }

    /**
     * Same flow as zanYuezhan, but sends commentid to YuezhanCommentApi.likeComment.
     */
    public static void zanYuezhanComment(final Context context, String commentid, int zantag){
        YuezhanCommentApi.likeComment(UserUtil.getUserUid(context), commentid, zantag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String result) {
                        TLog.log("zan---onSuccess----" + 0, new Object[0]);
                    }
                });
    }

    public static void juBao(Context context){}

    /**
     * For a logged in user, shows a bottom menu with one item: "拉黑" when tag is 1, otherwise
     * "取消拉黑". The same SelectPopup then acts as a multi-step menu, because each click replaces
     * both its items and its click listener. The tag given here is later sent unchanged to
     * blacklistAction.
     */
    public static void juBao(final Activity activity, final String otherid, final int tag, final OnBlackListCallback listener){
        if(UserUtil.isLogin(activity)) {
            View view = LayoutInflater.from(activity).inflate(R.layout.pop_bottom_select, null);
            final SelectPopup popup = new SelectPopup(activity, view, false);

            if (tag == 1) {
                popup.setItems("", new String[]{"拉黑"});
            } else {
                popup.setItems("", new String[]{"取消拉黑"});
            }
            popup.setItemClickListener(new SelectPopup.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // Position 1 swaps in a list of report reasons, and choosing any of them only
                    // dismisses the popup.
                    if (position == 1) {
                        popup.setItems("", new String[]{"广告欺诈", "淫秽色情", "骚扰谩骂", "反动政治", "其他"});
                        popup.setItemClickListener(new SelectPopup.ItemClickListener() {
                            @Override
                            public void itemClick(int position) {
                                popup.dismiss();
                            }
                        });
                    } else if (position == 0) {
                        // Position 0 swaps in a single confirm item, and only that second click
                        // sends the blacklist request.
                        popup.setItems("", new String[]{"确定"});
                        popup.setItemClickListener(new SelectPopup.ItemClickListener() {
                            @Override
                            public void itemClick(int position) {
                                //拉黑
                                UserRelationApi.blacklistAction(UserUtil.getUserUid(activity), UserUtil.getUserToken(activity), otherid, tag)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ResponseSubscriber<String>(activity){
                                            @Override
                                            public void onSuccess(String result) {
                                                TLog.log("addblack---onSuccess----" + 0, new Object[0]);
                                                // listener may be null; it is called only after the
                                                // server reports success.
                                                if (listener != null) {
                                                    listener.onBlackListSuccess();
                                                }
                                            }
                                        });
                                // Dismisses right after subscribing, so the popup closes before
                                // the request completes.
                                popup.dismiss();
                            }
                        });
                    }
                }
            });
            popup.show();

        }else{//未登录
            StartLoginUtil.startLogin(activity);
        }

    }
}
