/*
 * Shows a pager of share cards fetched for the current user, and lets the user send a card's text
 * and image to one of five share targets or copy text to the clipboard. initView binds the five
 * share icons and the invitation text to this activity's onClick and registers a page listener.
 * initData then loads the cards asynchronously and, on success, fills shareItems and the adapter
 * and attaches the adapter to the pager. shareContent and shareImageUrl hold the visible card's
 * text and image: the first card's values are set on load, the page listener replaces them on each
 * page change, and onClick reads them at click time.
 */
package com.cyrelor.android.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.CardShareItem;
import com.cyrelor.android.util.UmengUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;
import unnamed.CardPageTransformer;
import unnamed.CardSharePagerAdapter;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.UserApi;

public class KingUnionShareActivity extends BaseActivity2 {
    private TextView invitationCodeView;
    private ImageView weixinShareView, momentsShareView, weiboShareView, qqShareView, zoneShareView;
    private ViewPager viewPager;
    private CardSharePagerAdapter shareAdapter;
    /**
     * Mirrors the cards given to the adapter so onPageSelected can map a pager position back to
     * its card; positions line up because both are filled from the same list in the same order.
     */
    private List<CardShareItem.ShareBean> shareItems = new ArrayList<>();
    /**
     * Empty until the load succeeds, so a share tapped before then passes empty text and image
     * values.
     */
    private String shareContent = "";
    private String shareImageUrl = "";
    private CardPageTransformer pageTransformer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_king_union_share;
    }

    @Override
    public void initView() {
        setTitle("每日分享 天天收益");
        weixinShareView = (ImageView) findViewById(R.id.share_weixin);
        // Each of these views sends its clicks to onClick below, which tells them apart by view
        // id.
        weixinShareView.setOnClickListener(this);
        momentsShareView = (ImageView) findViewById(R.id.share_peq);
        momentsShareView.setOnClickListener(this);
        weiboShareView = (ImageView) findViewById(R.id.share_weibo);
        weiboShareView.setOnClickListener(this);
        qqShareView = (ImageView) findViewById(R.id.share_qq);
        qqShareView.setOnClickListener(this);
        zoneShareView = (ImageView) findViewById(R.id.share_zone);
        zoneShareView.setOnClickListener(this);
        invitationCodeView = (TextView) findViewById(R.id.tv_invitation_code);
        invitationCodeView.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        shareAdapter = new CardSharePagerAdapter();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keep the shared content in sync with the visible card
                if (shareItems.get(position) != null) {
                    // initData sets the first card's values itself; this listener only updates
                    // them on later page changes.
                    shareContent = shareItems.get(position).getContent();
                    shareImageUrl = shareItems.get(position).getImage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void initData() {
        // Fetches the cards on an IO thread and delivers the result on the main thread, which
        // onSuccess needs because it touches views.
        UserApi.getShareCard(UserUtil.getUserUid(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CardShareItem>(this) {
                    @Override
                    public void onSuccess(CardShareItem cardShareItem) {
                        // A null result leaves the pager without an adapter and the invitation
                        // text unchanged.
                        if (cardShareItem != null) {
                            invitationCodeView.setText("点击复制我的邀请码：" + cardShareItem.getInvitation());
                            // A missing or empty share list skips the whole pager setup, so no
                            // adapter is attached.
                            if (cardShareItem.getShare() != null && cardShareItem.getShare().size() > 0) {
                                shareContent = cardShareItem.getShare().get(0).getContent();
                                shareImageUrl = cardShareItem.getShare().get(0).getImage();
                                // Clearing first keeps a repeated load from duplicating entries in
                                // shareItems.
                                shareItems.clear();
                                shareItems.addAll(cardShareItem.getShare());
                                for (CardShareItem.ShareBean shareBean : cardShareItem.getShare()) {
                                    shareAdapter.addShare(shareBean);
                                }
                                // The transformer is built only after the adapter holds every
                                // card, and transforms are enabled only after both adapter and
                                // transformer are attached to the pager.
                                pageTransformer = new CardPageTransformer(viewPager, shareAdapter);
                                viewPager.setAdapter(shareAdapter);
                                viewPager.setPageTransformer(false, pageTransformer);
                                // Keeps up to three pages on each side of the current one alive
                                // instead of the default of one.
                                viewPager.setOffscreenPageLimit(3);
                                pageTransformer.setTransformEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Leaves error handling to the base subscriber's default behaviour.
                        super.onError(t);
                    }
                });

    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // A new helper is built on every click; the matching case picks the target constant and
        // which of title, text and image are passed.
        UmengUtil umengUtil = new UmengUtil(this);
        switch (view.getId()) {
            case R.id.share_weixin:
                umengUtil.share(UmengUtil.WEIXIN, "王者驾到", "", "", shareImageUrl, null);
                break;
            case R.id.share_peq:
                umengUtil.share(UmengUtil.WEIXIN_CIRCLE, "王者驾到", "", "", shareImageUrl, null);
                break;
            case R.id.share_weibo:
                // Only this target and the zone target pass shareContent as text; the others send
                // the fixed title with empty text.
                umengUtil.share(UmengUtil.SINA, "", shareContent, "", shareImageUrl, null);
                break;
            case R.id.share_qq:
                umengUtil.share(UmengUtil.QQ, "王者驾到", "", "", shareImageUrl, null);
                break;
            case R.id.share_zone:
                umengUtil.share(UmengUtil.QQ_ZONE, "王者驾到", shareContent, "", shareImageUrl, null);
                break;
            case R.id.tv_invitation_code:
                // Puts a plain-text clip labelled share on the system clipboard, then confirms
                // with a short toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("share", shareContent);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
