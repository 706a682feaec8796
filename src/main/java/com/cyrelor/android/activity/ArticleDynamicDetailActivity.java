/*
 * Shows one article post in detail: its author header, article summary, likers and a paged list of
 * hot and normal comments, with like, comment, share and report actions. initData reads the blog
 * id and article type from the intent and calls loadDetail, whose getBlogDesc response reaches
 * bindData; that fills the header and puts the first comments into commentAdapter, and later pages
 * come from loadComments via onLoadMore. dynamicItem holds the loaded post, and most actions do
 * nothing until it is set. initView must run before loadDetail, because the response callbacks use
 * the views and the adapter that it creates. The activity registers with EventBus in initView and
 * unregisters in onDestroy; it receives CommentEvent, TripleInfo and LikeEvent, filtered by
 * articleType, and posts ContactInfo, CommentListHolder and LikeEvent.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.CommentListBean;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.LayoutUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.TextUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.UmengUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.HeadPortraitLayout;
import com.cyrelor.android.widget.LabelLinearLayout;
import com.cyrelor.android.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ResponseSubscriber;
import unnamed.BaseActivity2;
import unnamed.CommentAdapter;
import unnamed.CommentEvent;
import unnamed.CommentListHolder;
import unnamed.ContactInfo;
import unnamed.DynamicApi;
import unnamed.ItemClickListener;
import unnamed.LikeEvent;
import unnamed.OnBlackListCallback;
import unnamed.TripleInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文章动态详情
 */
public class ArticleDynamicDetailActivity extends BaseActivity2 implements LoadMoreListView.OnLoadMoreListener {

    /**
     * Holds headerView as a list header above the comment rows and drives the load-more footer
     * through showLoading and finishLoading.
     */
    private LoadMoreListView listView;
    /**
     * Shown until the first detail response arrives; each response and error path hides it.
     */
    private View loadingView;//第一次加载的界面
    /**
     * Shown in place of the list when loading fails; a tap retries loadDetail with the wait dialog
     * unless a deleted post has made it unclickable.
     */
    private View errorLayout;
    private TextView errorText;

    private View headerView;
    private ImageView headPortrait;//头像
    private ImageView markImage;//角标
    private TextView nameText;//昵称
    private TextView timeText;//时间
    private LabelLinearLayout labelLayout;//标签Layout
    private LinearLayout gameLabelLayout;//游戏标签Layout
    private TextView titleText;//标题
    private ImageView titleImage;//标题图片
    private RelativeLayout detailLayout;//图片外层Layout
    private TextView detailText;//图片上的文字
    private LinearLayout titleLayout;//含有标题的外层layout
    private TextView descriptionText;//文章内容描述
    private HeadPortraitLayout zanPortraitLayout;//头像动态布局
    private TextView totalCommentText;//全部评论
    private View divider;//分割线

    private RelativeLayout commentLayout;//评论
    private RelativeLayout shareLayout;//分享
    private RelativeLayout zanLayout;//赞
    private ImageView zanIcon;
    private TextView zanText;

    private CommentAdapter commentAdapter;

    /**
     * Set by bindData and null until the first successful detail load; onClick, onLoadMore,
     * loadComments and the report menu all check it before acting.
     */
    private DynamicItemBean dynamicItem;
    /**
     * Created only when loadDetail runs with isShowDialog true, so every hide call is guarded by
     * that same flag.
     */
    private NetDialogUtil waitDialog;

    /**
     * Filled in initData; the blog id and article type are "" when the intent has no extras.
     */
    private String userUid = "";
    private String blogId = "";
    /**
     * Sent with each request and event as the type, and compared against incoming events so that
     * only those for the same type are handled.
     */
    private String articleType = "";//文章来源

    @Override
    protected int getLayoutId() {
        return R.layout.activity_articledynamic_detail;
    }

    @Override
    public void initView() {
        // Binds every view and the adapter before any request starts, because the load callbacks
        // write to these fields.
        setTitle(getResources().getString(R.string.dynamic_detail_title));

        listView = (LoadMoreListView) findViewById(R.id.lv);
        listView.setLoadMoreListener(this);
        listView.setFooterBgColor(R.color.white_ffffff);
        loadingView = findViewById(R.id.first_loading_content);
        errorLayout = findViewById(R.id.layout_error);
        errorText = (TextView) findViewById(R.id.tv_error);
        // The error layout works as a retry button; this path shows the wait dialog, unlike the
        // first silent load from initData.
        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadDetail(true);
            }
        });

        headerView = View.inflate(this, R.layout.header_articledynamic_detail, null);
        headPortrait = (ImageView) headerView.findViewById(R.id.iv_head_portraint);
        markImage = (ImageView) headerView.findViewById(R.id.iv_mark);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        gameLabelLayout = (LinearLayout) headerView.findViewById(R.id.layout_game_lable);
        labelLayout = (LabelLinearLayout) headerView.findViewById(R.id.label);
        titleText = (TextView) headerView.findViewById(R.id.txt_title);
        titleImage = (ImageView) headerView.findViewById(R.id.img_title);
        // The picture area's height is 8/15 of the first value from getScreenDispaly, in integer
        // arithmetic; for example 1080 gives 8640 / 15 = 576 pixels.
        int height = ScreenUtil.getScreenDispaly(this)[0] * 8 / 15;
        detailLayout = (RelativeLayout) headerView.findViewById(R.id.rlyt_detail);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        detailLayout.setLayoutParams(params);
        detailText = (TextView) headerView.findViewById(R.id.txt_detail);
        titleLayout = (LinearLayout) headerView.findViewById(R.id.llyt_title);
        descriptionText = (TextView) headerView.findViewById(R.id.tv_detail_description);
        zanPortraitLayout = (HeadPortraitLayout) headerView.findViewById(R.id.layout_zan_portraint);
        totalCommentText = (TextView) headerView.findViewById(R.id.tv_total_comment);
        divider = headerView.findViewById(R.id.line);

        commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(this);
        zanLayout = (RelativeLayout) findViewById(R.id.layout_zan);
        zanLayout.setOnClickListener(this);
        zanIcon = (ImageView) findViewById(R.id.iv_zan);
        zanText = (TextView) findViewById(R.id.text_zan);

        //评论赞
        commentAdapter = new CommentAdapter(this, new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Checks that the comment list and the tapped entry exist before reading its like
                // state.
                if (commentAdapter.getComments() != null && commentAdapter.getComments().get(position) != null){
                    // A hasclicked value of 1 only shows a toast; a value of 0 likes the comment;
                    // any other value does nothing.
                    if (commentAdapter.getComments().get(position).getHasclicked() == 1){
                        Toast.makeText(ArticleDynamicDetailActivity.this, "您已赞过", Toast.LENGTH_SHORT).show();
                    } else if (commentAdapter.getComments().get(position).getHasclicked() == 0){
                        // The count goes up in memory before the request, for example tips 4
                        // becomes 5 with hasclicked set to 1; praiseComment's success handler is
                        // empty, so the local change is never revised by the response.
                        int tips = commentAdapter.getComments().get(position).getTips();
                        commentAdapter.getComments().get(position).setTips(++tips);
                        commentAdapter.getComments().get(position).setHasclicked(1);
                        commentAdapter.notifyDataSetChanged();
                        view.startAnimation(AnimationUtils.loadAnimation(ArticleDynamicDetailActivity.this, R.anim.zan_click));
                        //评论赞
                        int commentId = commentAdapter.getComments().get(position).getCommentid();
                        praiseComment(commentId);
                    }
                }
            }
        });
        listView.setAdapter(commentAdapter);
        // The header sits above the comment rows inside the same list, so it scrolls with them.
        listView.addHeaderView(headerView);

        EventBus.getDefault().register(this);
    }

    /**
     * 评论赞
     */
    private void praiseComment(int id){
        // Sends the like for one comment on the io scheduler and delivers the result on the main
        // thread; the success handler and the error override add no behaviour beyond the base
        // subscriber.
        DynamicApi.praiseComment(userUid, String.valueOf(id), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(ArticleDynamicDetailActivity.this) {
                    @Override
                    public void onSuccess(Object object) {
                        handleResult(object);
                    }

                    public void handleResult(Object object){
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void initData() {
        // Sets the request parameters before the first loadDetail; without extras both ids stay
        // "", and that value is still sent as the blog id.
        userUid = UserUtil.getUserUid(this);
        if (getIntent() != null && getIntent().getExtras() != null){
            blogId = getIntent().getExtras().getString("blogId", "");
            articleType = getIntent().getExtras().getString("type", "");
        } else {
            blogId = "";
            articleType = "";
        }
        // The first load shows no dialog; loadingView covers the screen until a callback hides it.
        loadDetail(false);
    }

    private void loadDetail(final boolean isShowDialog){
        if (isShowDialog){
            // A new dialog is built for each retry, and waitDialog keeps the most recent one.
            waitDialog = new NetDialogUtil(this);
            waitDialog.showWaitDialog();
        }
        // Fetches the post for the current user and blog id; success goes to handleBean, and each
        // failure kind has its own override below.
        DynamicApi.getBlogDesc(userUid, blogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(ArticleDynamicDetailActivity.this) {
                    @Override
                    public void onSuccess(Object object) {
                        handleBean(object);
                    }

                    public void handleBean(Object object) {
                        if (isShowDialog){
                            waitDialog.hideWaitDialog();
                        }
                        listView.showLoading();
                        loadingView.setVisibility(View.GONE);
                        // A null result leaves the error layout hidden but disables the comment,
                        // share and like buttons.
                        DynamicItemBean item = (DynamicItemBean) object;
                        if (item != null){
                            // The bravo count and images and the article type are packed into
                            // ContactInfo. The hot comments go into CommentListHolder. Both are
                            // handed to EventBus.getDefault().post before the header is bound.
                            ContactInfo contactInfo = new ContactInfo();
                            contactInfo.setPhone("" + item.getBravoNum());
                            contactInfo.setPhotos(item.getBravoImg());
                            contactInfo.setName(articleType);
                            EventBus.getDefault().post(contactInfo);
                            CommentListHolder commentListHolder = new CommentListHolder();
                            commentListHolder.setComments(item.getHotComment());
                            commentListHolder.setTitle(articleType);
                            EventBus.getDefault().post(commentListHolder);
                            // bindData runs after both posts, so subscribers get the bravo and hot
                            // comment data before this screen's header is filled.
                            bindData(item);

                            errorLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            // Turns interaction back on, since an earlier failed load may have
                            // made these layouts unclickable.
                            errorLayout.setClickable(true);
                            commentLayout.setClickable(true);
                            shareLayout.setClickable(true);
                            zanLayout.setClickable(true);
                        } else {
                            commentLayout.setClickable(false);
                            shareLayout.setClickable(false);
                            zanLayout.setClickable(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Disables the actions and then lets the base subscriber handle the error,
                        // which may call one of the more specific overrides below.
                        commentLayout.setClickable(false);
                        shareLayout.setClickable(false);
                        zanLayout.setClickable(false);
                        super.onError(e);
                    }

                    @Override
                    public void onApiError(int code, String message, Object object) {
                        //动态已删除，code为12306
                        if (code == 12306){
                            if (isShowDialog){
                                waitDialog.hideWaitDialog();
                            }
                            listView.showLoading();
                            errorLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            listView.finishLoading("网络连接错误");
                            errorText.setText("动态已删除");
                            errorLayout.setClickable(false);
                        } else {
                            // Every other API error code goes through the network error path,
                            // which leaves the error layout tappable for retry.
                            onNetError(null);
                        }

                    }

                    @Override
                    public void onNetError(Throwable e) {
                        if (isShowDialog){
                            waitDialog.hideWaitDialog();
                        }
                        listView.showLoading();
                        errorLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        // Ends the footer with a network error message and shows the retry layout
                        // in place of the list.
                        listView.finishLoading("网络连接错误");
                        errorLayout.setClickable(true);
                    }

                    @Override
                    public void onParseError(Throwable e) {
                        if (isShowDialog){
                            waitDialog.hideWaitDialog();
                        }
                        listView.showLoading();
                        errorLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        listView.finishLoading("网络连接错误");
                        errorLayout.setClickable(true);
                    }

                    @Override
                    public void onOtherError(Throwable e) {
                        // Runs the base handling first and then shows the same retry layout as the
                        // network and parse error paths.
                        super.onOtherError(e);
                        if (isShowDialog){
                            waitDialog.hideWaitDialog();
                        }
                        listView.showLoading();
                        errorLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        listView.finishLoading("网络连接错误");
                        errorLayout.setClickable(true);
                    }
                });
    }

    /**
     * 绑定数据
     * @param item
     */
    private void bindData(final DynamicItemBean item){
        // Keeps the item for later actions; every other step here is skipped when it is null.
        dynamicItem = item;
        if (item != null){
            DynamicItemBean.UserinfoBean userinfo = item.getUserinfo();
            if (userinfo != null){
                PicassoUtil.loadImageNoHandle(headPortrait, userinfo.getAvatar(),
                        R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default, true);
                // Levels 1 and 2 show a badge; level 0 hides it; any other level leaves the badge
                // as it was.
                switch (userinfo.getLevel()) {
                    case 0:
                        markImage.setVisibility(View.GONE);
                        break;
                    case 1:
                        markImage.setVisibility(View.VISIBLE);
                        markImage.setBackgroundResource(R.drawable.vip_icon_yellow3);
                        break;
                    case 2:
                        markImage.setVisibility(View.VISIBLE);
                        markImage.setBackgroundResource(R.drawable.vip_icon_blue);
                        break;
                }

                nameText.setText(userinfo.getNickname() == null ? "" : userinfo.getNickname());

                if (userinfo.getGameLogos() != null){
                    // The game logos come as one comma-separated string and are split into a list
                    // for LayoutUtil.addUserMark.
                    String[] gameLogos = userinfo.getGameLogos().split(",");
                    LayoutUtil.addUserMark(this, gameLabelLayout, Arrays.asList(gameLogos));
                }

                // Scales create_time by 1000 in long arithmetic, so a value such as 1,500,000,000
                // gives 1,500,000,000,000 without overflowing int.
                timeText.setText(TimeUtil.formatDisplayTime(item.getCreate_time() * 1000L));
                if (userinfo.getTagNames() != null){
                    String[] tags = userinfo.getTagNames().split(",");
                    // Tags are set only when the first split piece is non-blank; for example ""
                    // splits to [""] and is skipped, and so is " ,a", because its first piece
                    // trims to empty.
                    if (tags.length >= 1 && !TextUtils.isEmpty(tags[0].trim())){
                        labelLayout.setData(Arrays.asList(tags));
                    }
                }
            }
            titleText.setText(item.getTitle() == null ? "" : item.getTitle());
            // Uses the first blog image only; a null or empty list, a null first entry or an empty
            // URL shows the default icon.
            if (item.getBlogImage() == null || item.getBlogImage().isEmpty() || item.getBlogImage().get(0) == null ||
                    TextUtils.isEmpty(item.getBlogImage().get(0).getImg_url())){
                titleImage.setImageResource(R.drawable.default_icon);
            } else {
                PicassoUtil.loadImageNoHandle(titleImage, item.getBlogImage().get(0).getImg_url(),
                        R.drawable.default_icon, R.drawable.default_icon);
            }
            TextUtil.textParse(this, descriptionText, item);
            // Without bravo images, both the liker portraits and the divider under them are
            // hidden.
            if (item.getBravoImg() == null || item.getBravoImg().size() == 0){
                zanPortraitLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                zanPortraitLayout.setHeadPortraits(item.getBravoImg(), item.getBravoNum() + "");
                zanPortraitLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

            if (item.getCommentNum() == 0){
                totalCommentText.setVisibility(View.GONE);
            } else {
                totalCommentText.setVisibility(View.VISIBLE);
            }
            // The count text is set even when it is hidden, so it is current if a later reload
            // makes it visible.
            totalCommentText.setText("全部评论 " + item.getCommentNum());

            // A bravoTag of 0 shows the unliked state; any other value shows the liked state, and
            // onClick reads that label.
            if (item.getBravoTag() == 0){//0为未赞
                zanIcon.setBackgroundResource(R.drawable.zan_gray);
                zanText.setText("赞");
            } else {
                zanIcon.setBackgroundResource(R.drawable.zan_select);
                zanText.setText("已赞");
            }

            // Hot comments come first and normal comments after them, in one list for the adapter.
            List<DynamicItemBean.HomeCommentBean> list = new ArrayList<>();
            if (item.getHotComment() != null){
                list.addAll(item.getHotComment());
            }

            if (item.getNormalComment() != null){
                list.addAll(item.getNormalComment());
            }
            commentAdapter.replaceComments(list, true);
            commentAdapter.notifyDataSetChanged();

            // A full page appears to be 30 entries: for example 12 comments end loading, exactly
            // 30 or more leave load-more active, and 0 ends it with the no-comments message.
            if (list.size() < 30 && list.size() > 0){
                listView.finishLoading("");
            }
            if (list.size() <= 0){
                listView.finishLoading("暂无评论");
            }

            //文章点击
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ArticleDynamicDetailActivity.this, ArticleDetailActivity.class);
                    intent.putExtra("type", articleType);
                    intent.putExtra("blogId", item.getBlogId() + "");
                    intent.putExtra("content_id", item.getContent_id() + "");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onLoadMore() {
        // Nothing loads until the detail has arrived; the next page starts after the last comment
        // id in the adapter.
        if (dynamicItem != null){
            // Paging continues from the id of the last comment currently shown, with freshtype
            // "1", so the cursor moves forward as pages are appended.
            List<DynamicItemBean.HomeCommentBean> comments = commentAdapter.getComments();
            loadComments("1", comments.get(comments.size() - 1).getCommentid() + "", false);
        }
    }

    /**
     * 查询所有评论数据
     * */
    private void loadComments(String freshType, String lastId, final boolean isPullToRefresh){
        // Builds the paging request: type "0", the post id as otherid, freshtype and lastid from
        // the caller, and the current user.
        if (dynamicItem != null){
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "0");
            map.put("otherid", blogId);
            map.put("freshtype", freshType);
            map.put("uid", userUid);
            map.put("lastid", lastId);
            DynamicApi.getAllComments(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber(){
                        @Override
                        public void onSuccess(Object object) {
                            handleComments(object);
                        }

                        public void handleComments(Object object) {
                            // A response with hot comments and a list is flattened in the same
                            // hot-then-normal order that bindData uses.
                            listView.showLoading();
                            List<DynamicItemBean.HomeCommentBean> list = new ArrayList<>();
                            CommentListBean commentInfo = (CommentListBean) object;
                            if (commentInfo != null) {
                                if (commentInfo.getHotComment() != null){
                                    list.addAll(commentInfo.getHotComment());
                                }

                                if (commentInfo.getList() != null){
                                    list.addAll(commentInfo.getList());
                                }

                                // Here the comment count is a string, so both "0" and empty hide
                                // the total label.
                                if ("0".equals(commentInfo.getCommentNum())
                                        || TextUtils.isEmpty(commentInfo.getCommentNum())){
                                    totalCommentText.setVisibility(View.GONE);
                                } else {
                                    totalCommentText.setVisibility(View.VISIBLE);
                                }
                                totalCommentText.setText("全部评论 " + commentInfo.getCommentNum());

                                // isPullToRefresh is passed to replaceComments unchanged: true
                                // from the CommentEvent reload and false from onLoadMore.
                                commentAdapter.replaceComments(list, isPullToRefresh);
                                commentAdapter.notifyDataSetChanged();
                            }
                            if (list != null){
                                // As in bindData, fewer than 30 entries ends paging; a null
                                // response yields an empty list and so ends paging too.
                                if (list.size() < 30){
                                    listView.finishLoading("");
                                }
                            } else {
                                listView.finishLoading("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed page ends the footer with no message rather than showing an
                            // error.
                            listView.showLoading();
                            listView.finishLoading("");
                            super.onError(e);
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dynamic_detail_three_point, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();

        switch (id){
            case R.id.dynamic_detail_icon:
                //举报
                if (dynamicItem == null) {
                    result = true;
                    break;
                }
                // Passes the author uid and the current block flag; the callback flips the flag
                // between 0 and 1 so that the next report action sees the new state.
                SmallFuctionUtil.juBao(ArticleDynamicDetailActivity.this, dynamicItem.getUid(), dynamicItem.getBlackHe(),
                        new OnBlackListCallback() {
                    @Override
                    public void onBlackListSuccess() {
                        if (dynamicItem.getBlackHe() == 0){
                            dynamicItem.setBlackHe(1);
                        } else {
                            dynamicItem.setBlackHe(0);
                        }
                    }
                });
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every action button is ignored until a detail response has set dynamicItem.
        if (dynamicItem == null) {
            return;
        }
        switch (v.getId()){
            case R.id.layout_comment:
                // Writing a comment needs a login; otherwise the login screen opens.
                if (UserUtil.isLogin(this)){
                    intent = new Intent(this, SendCommentActivity.class);
                    intent.putExtra(SendCommentActivity.TYPE_KEY, articleType);
                    intent.putExtra(SendCommentActivity.BLOG_ID_KEY, dynamicItem.getBlogId() + "");
                    startActivity(intent);
                } else {
                    StartLoginUtil.startLogin(this);
                }
                break;
            case R.id.layout_share:
                // Sharing starts only when the share struct and its URL are present; the three
                // share callbacks do nothing.
                if (dynamicItem.getShare_struct() != null &&
                        dynamicItem.getShare_struct().getShare_url() != null) {
                    SmallFuctionUtil.share(this, dynamicItem.getShare_struct().getShare_title(),
                            dynamicItem.getShare_struct().getShare_content(), dynamicItem.getShare_struct().getShare_url(),
                            dynamicItem.getShare_struct().getShare_img(),
                            new UmengUtil.OnShareCallBack() {
                                @Override
                                public void onComplete(SHARE_MEDIA shareMedia) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA shareMedia) {

                                }

                            });

                }
                break;
            case R.id.layout_zan:
                // Liking the post needs a login; otherwise the login screen opens.
                if (UserUtil.isLogin(this)){
                    if (zanText == null){
                        return;
                    }
                    // Only the unliked label starts a like, so a second tap on "已赞" does nothing.
                    if ("赞".equals(zanText.getText())){
                        zanIcon.setBackgroundResource(R.drawable.zan_select);
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zan_click);
                        zanIcon.startAnimation(animation);
                        zanText.setText("已赞");

                        // With no earlier likers, the user's avatar becomes the only portrait, and
                        // the count shows bravoNum + 1, for example 0 becomes "1"; with no avatar
                        // the portraits stay hidden.
                        if (dynamicItem.getBravoImg() == null ||
                                dynamicItem.getBravoImg().size() == 0){//设置是否显示头像
                            zanPortraitLayout.setVisibility(View.VISIBLE);
                            List<String> list = new ArrayList<>();
                            if (TextUtils.isEmpty(UserUtil.getUserAvatar(this))){
                                zanPortraitLayout.setVisibility(View.GONE);
                            } else {
                                zanPortraitLayout.setVisibility(View.VISIBLE);
                                if (dynamicItem.getBravoImg() != null){
                                    list.addAll(dynamicItem.getBravoImg());
                                }
                                list.add(UserUtil.getUserAvatar(this));
                                zanPortraitLayout.setHeadPortraits(list, (dynamicItem.getBravoNum() + 1) + "");
                            }
                        } else {
                            // With existing likers, the avatar is appended to the list that
                            // getBravoImg returns, and the count shows one more, for example 7
                            // becomes "8".
                            List<String> bravoImgs = dynamicItem.getBravoImg();
                            bravoImgs.add(UserUtil.getUserAvatar(this));
                            zanPortraitLayout.setVisibility(View.VISIBLE);
                            zanPortraitLayout.setHeadPortraits(bravoImgs, (dynamicItem.getBravoNum() + 1) + "");
                        }
                        //点赞
                        praiseBlog();

                        //发布点赞操作
                        LikeEvent likeEvent = new LikeEvent(articleType, blogId);
                        EventBus.getDefault().post(likeEvent);
                    }
                } else {
                    StartLoginUtil.startLogin(this);
                }
                break;
        }
    }

    //点赞
    private void praiseBlog(){
        // Uses the loaded item's blog id; the success and error handlers leave the liked label and
        // the portraits as they are.
        DynamicApi.praiseBlog(userUid, String.valueOf(dynamicItem.getBlogId()), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResult(object);
                    }

                    public void handleResult(Object object){

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent commentEvent){
        // A new comment of the same type reloads from the start, with freshtype "0", lastid "0"
        // and refresh true.
        if (articleType.equals(commentEvent.getType())){
            loadComments("0", "0", true);
        }
    }

    /**
     * 评论赞
     * @param tripleInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TripleInfo tripleInfo){
        if (tripleInfo != null){
            // Empty id strings leave blogId and commentId at 0, which matches only an entry whose
            // own ids are 0.
            int blogId = 0;
            int commentId = 0;
            if (!TextUtils.isEmpty(tripleInfo.getSecond())){
                blogId = Integer.parseInt(tripleInfo.getSecond());
            }
            if (!TextUtils.isEmpty(tripleInfo.getThird())){
                commentId = Integer.parseInt(tripleInfo.getThird());
            }
            if (articleType.equals(tripleInfo.getFirst())){//文章来源
                List<DynamicItemBean.HomeCommentBean> list = commentAdapter.getComments();
                if (list != null && list.size() > 0){
                    for (int i = 0; i < list.size(); i++){
                        if (list.get(i) == null){
                            continue;
                        }
                        // The loop does not stop at a match, so every entry with the same blog and
                        // comment id is liked, with the list refreshed once per match.
                        if (blogId == list.get(i).getBlogid() && commentId == list.get(i).getCommentid()){
                            if (list.get(i).getHasclicked() == 1){//已赞
                                ;
                            } else if (list.get(i).getHasclicked() == 0){//未赞
                                int tips = list.get(i).getTips();
                                list.get(i).setTips(++tips);
                                list.get(i).setHasclicked(1);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeEvent likeEvent){
        // This mirrors the portrait and label update in the like click, but only for the same
        // article type. It returns early when the label already shows "已赞", so the avatar is
        // not appended a second time.
        if ("已赞".equals(zanText.getText())){
            return;
        }
        // Matching is by type alone; for a matching type the updates below are the same as in
        // onClick.
        if (likeEvent.getType().equals(articleType)){
            zanIcon.setBackgroundResource(R.drawable.zan_select);
            zanText.setText("已赞");
            if (dynamicItem.getBravoImg() == null ||
                    dynamicItem.getBravoImg().size() == 0){//设置是否显示头像
                zanPortraitLayout.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                if (TextUtils.isEmpty(UserUtil.getUserAvatar(this))){
                    zanPortraitLayout.setVisibility(View.GONE);
                } else {
                    zanPortraitLayout.setVisibility(View.VISIBLE);
                    if (dynamicItem.getBravoImg() != null){
                        list.addAll(dynamicItem.getBravoImg());
                    }
                    list.add(UserUtil.getUserAvatar(this));
                    zanPortraitLayout.setHeadPortraits(list, (dynamicItem.getBravoNum() + 1) + "");
                }
            } else {
                List<String> bravoImgs = dynamicItem.getBravoImg();
                bravoImgs.add(UserUtil.getUserAvatar(this));
                zanPortraitLayout.setVisibility(View.VISIBLE);
                zanPortraitLayout.setHeadPortraits(bravoImgs, (dynamicItem.getBravoNum() + 1) + "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event delivery to this finished activity after the base teardown.
        super.onDestroy();
        // Pairs with EventBus.getDefault().register(this) in initView.
        EventBus.getDefault().unregister(this);
    }
}
