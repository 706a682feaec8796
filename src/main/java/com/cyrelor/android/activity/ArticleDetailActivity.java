/*
 * Shows one long article with its comments. initData reads blogId, content_id and type from the
 * intent and calls loadArticle. On success, loadArticle posts ContactInfo and CommentListHolder
 * events and calls bindArticle, which fills the list header and seeds the comment list. Later
 * pages are fetched through onLoadMore and loadComments, using lastCommentId as the cursor. Likes
 * on the article and on comments update the screen first and then fire requests, posting LikeEvent
 * or TripleInfo for other subscribers. A CommentEvent with a matching type reloads the comments
 * from the start. The EventBus registration made in initViews is undone in onDestroy.
 */
package com.cyrelor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.CommentListBean;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.FocusStateBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.LayoutUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.SoftkeyboardUtil;
import com.cyrelor.android.util.StartLoginUtil;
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

import unnamed.ActivityRegistry;
import unnamed.CommentAdapter;
import unnamed.CommentEvent;
import unnamed.CommentListHolder;
import unnamed.ContactInfo;
import unnamed.DynamicApi;
import unnamed.FollowCallback;
import unnamed.ItemClickListener;
import unnamed.LikeEvent;
import unnamed.OnBlackListCallback;
import unnamed.ResponseSubscriber;
import unnamed.TripleInfo;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleDetailActivity extends Activity implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    private ImageView backButton;
    private ImageView menuButton;
    private View loadingView;
    private View errorLayout;
    private LoadMoreListView commentListView;
    private View headerView;
    private HeadPortraitLayout headPortraitLayout;
    private TextView totalCommentText;
    private LinearLayout markLayout;
    private LabelLinearLayout labelLayout;
    private RelativeLayout focusButtonLayout; //关注按钮
    private ImageView focusIcon;
    private TextView focusText;
    private RelativeLayout focusUserLayout;
    private LinearLayout focusUserContainer;
    private View focusUserLine; //关注行的下划线
    private ImageView headImage; //头像
    private ImageView markImage; //V认证
    /**
     * Sits in the list header, not in the activity layout, so the article page scrolls together
     * with the comments below it.
     */
    private WebView webView;
    private View webLineView;
    private WebSettings webSettings;
    private View zanLine;

    private TextView nameText;//名字
    private RelativeLayout commentLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout zanLayout;
    private ImageView zanIcon;
    private TextView zanText;

    /* the adapter of content */
    private CommentAdapter commentAdapter;

    /* the blog id. */
    private String blogId = "";

    /**
     * Sent with blogId to getLongBlog. Like blogId and type, it stays empty when the intent
     * carries no extras.
     */
    private String contentId = "";

    /**
     * 类型
     */
    private String type = "";

    /* the dynamic bean. */
    private DynamicItemBean dynamicItem;

    /**
     * Created only when loadArticle runs with showDialog true. Each hide call is guarded by the
     * same flag, so the first load never touches this field.
     */
    private NetDialogUtil waitDialog;

    /**
     * Read once in initData. bindArticle compares it with the author's uid, and the like and
     * comment-list requests send it as the user id.
     */
    private String userUid = "";

    /* id of the last normal comment loaded so far, empty when there is none. */
    private String lastCommentId = "";

    /**
     * initViews must run before initData, because initData starts the network load whose callbacks
     * write to the views found there.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        ActivityRegistry.getInstance().push(this);
        setContentView( R.layout.activity_article_detail );
        initViews();
        initData();
    }

    /**
     * The header is inflated on its own and attached to the list, so every header field is looked
     * up on headerView rather than through the activity's findViewById.
     */
    public void initViews() {
        /* the listview. */
        commentListView = (LoadMoreListView) findViewById( R.id.lv_comment );
        // Set to this, so reaching the list footer calls onLoadMore, which pages with
        // lastCommentId.
        commentListView.setLoadMoreListener( this );
        commentListView.setFooterBgColor(R.color.white_ffffff);

        backButton = (ImageView) findViewById( R.id.img_back );
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                closeActivity( );
            }
        } );

        menuButton = (ImageView) findViewById( R.id.caidan );
        menuButton.setOnClickListener( this );

        loadingView = findViewById( R.id.first_loading_content );
        errorLayout = findViewById( R.id.layout_error );

        // Tapping the error screen retries the whole article load, this time with a blocking wait
        // dialog instead of the first-load spinner.
        errorLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                loadArticle( true );
            }
        } );

        /* the header view of list view. */
        headerView = View.inflate( this, R.layout.headview_article_detail, null );
        headPortraitLayout = (HeadPortraitLayout) headerView.findViewById( R.id.head_layout );
        markLayout = (LinearLayout) headerView.findViewById( R.id.llyt_mark );
        labelLayout = (LabelLinearLayout) headerView.findViewById( R.id.item_labels );
        totalCommentText = (TextView) headerView.findViewById( R.id.tv_total_comment );

        focusButtonLayout = (RelativeLayout) headerView.findViewById( R.id.layout_right_bt );
        focusIcon = (ImageView) headerView.findViewById( R.id.iv_focus_img );
        focusText = (TextView) headerView.findViewById( R.id.tv_focus );
        focusUserLayout = (RelativeLayout) headerView.findViewById( R.id.rlyt_focus_user );
        focusUserContainer = (LinearLayout) headerView.findViewById( R.id.llyt_focus_user );
        focusUserLine = headerView.findViewById( R.id.line_focus_user );
        headImage= (ImageView) headerView.findViewById( R.id.iv_head_view );
        markImage = (ImageView) headerView.findViewById( R.id.img_mark );
        zanLine = headerView.findViewById( R.id.line_zan );
        nameText = (TextView) headerView.findViewById( R.id.name );
        webView = (WebView) headerView.findViewById(R.id.webView);
        webLineView = headerView.findViewById(R.id.line_web);
        // These two clients keep link navigation inside this WebView and log load progress; both
        // are defined at the bottom of this class.
        webView.setWebViewClient(new ArticleWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webSettings = webView.getSettings();
        //设置页面不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置webview支持javascript
        webSettings.setJavaScriptEnabled(true);
        //设置webview加载指定带缩放控制的网页
        webSettings.setBuiltInZoomControls(true);
        //设置是否支持缩放
        webSettings.setSupportZoom(false);
        //可以根据页面的大小进行缩放
        webSettings.setLoadWithOverviewMode(true);
        //是否加载宽视图
        webSettings.setUseWideViewPort(true);
        //开启DOM
        webSettings.setDomStorageEnabled(true);
        //允许webView加载网络图片
        webSettings.setBlockNetworkImage(false);

        commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener( this );
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        shareLayout.setOnClickListener( this );
        zanLayout = (RelativeLayout) findViewById(R.id.layout_zan);
        zanLayout.setOnClickListener( this );

        zanIcon = (ImageView) findViewById( R.id.iv_zan );
        zanText = (TextView) findViewById( R.id.text_zan );

        /* the adapter. */
        commentAdapter =  new CommentAdapter(this, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's comment list, and each entry is a
                // HomeCommentBean. A hasclicked of 1 only shows a toast, 0 likes the comment, and
                // any other value is ignored.
                if(commentAdapter.getComments()!=null && commentAdapter.getComments().get(position)!=null){
                    if(commentAdapter.getComments().get(position).getHasclicked() == 1){
                        Toast.makeText(ArticleDetailActivity.this, "您已赞过", Toast.LENGTH_SHORT).show();
                    }else if(commentAdapter.getComments().get(position).getHasclicked() == 0) {
                        // Optimistic update: a comment with tips 4 and hasclicked 0 becomes tips 5
                        // and hasclicked 1 before any reply. A second tap on it then reaches the
                        // toast branch.
                        int tips = commentAdapter.getComments().get(position).getTips();
                        commentAdapter.getComments().get(position).setTips(tips+1);
                        commentAdapter.getComments().get(position).setHasclicked(1);
                        commentAdapter.notifyDataSetChanged();
                        //点赞动画
                        view.startAnimation(AnimationUtils.loadAnimation(ArticleDetailActivity.this, R.anim.zan_click));
                        //点赞
                        int commentId = commentAdapter.getComments().get(position).getCommentid();
                        // The request runs asynchronously after the list has redrawn, and its
                        // result string goes to an empty handler.
                        zanComment(commentId);
                        //刷新列表
                        TripleInfo info = new TripleInfo(type, blogId, "" + commentId);
                        // Tells other subscribers which comment of which blog and type was liked.
                        // The comment id is sent as a string.
                        EventBus.getDefault().post(info);
                    }
                }
            }
        });
        // The adapter is set before the header is added; the header then sits above the hot and
        // normal comments the adapter holds.
        commentListView.setAdapter(commentAdapter);
        commentListView.addHeaderView(headerView);
        //注册事件
        EventBus.getDefault().register(this);
    }

    /**
     * The three ids fall back to empty strings, both when the intent or its extras are missing
     * and, through getString's default, when a single key is absent.
     */
    public void initData() {
        userUid = UserUtil.getUserUid(this);
        if ( getIntent() == null || getIntent().getExtras() == null ) {
            blogId = "";
            type = "";
            contentId = "";
        } else {
            blogId = getIntent().getExtras().getString("blogId", "");
            contentId = getIntent().getExtras().getString("content_id", "");
            type = getIntent().getExtras().getString("type", "");
        }
        // The first load passes false, so it relies on the full-screen loadingView instead of a
        // dialog.
        loadArticle(false);
    }

    /**
     * 加载文章
     */
    private void loadArticle(final boolean showDialog) {
        // True only on a retry from the error layout.
        if(showDialog){
            waitDialog = new NetDialogUtil(this);
            waitDialog.showWaitDialog();
        }
        // The request runs on the io scheduler and its callbacks run on the main thread, so every
        // view change in the subscriber below happens on the UI thread.
        DynamicApi.getLongBlog(blogId, contentId)
                .subscribeOn( Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber( this) {
                    @Override
                    public void onSuccess( Object o) {
                        // The response is cast to DynamicItemBean; a null bean is handled inside
                        // handleArticle.
                        handleArticle((DynamicItemBean) o);
                    }

                    public void handleArticle( final DynamicItemBean bean) {
                        if(showDialog)
                        waitDialog.hideWaitDialog();
                        commentListView.showLoading();
                        loadingView.setVisibility(View.GONE);
                        // A null bean only disables the three bottom actions. Error layout
                        // visibility is left as it is.
                        if (bean != null) {
                            // Reuses ContactInfo to carry like data: phone holds the like count as
                            // text, photos holds the liker avatars, and name holds the type.
                            ContactInfo contactInfo = new ContactInfo();
                            contactInfo.setPhone(bean.getBravoNum()+"");
                            contactInfo.setPhotos(bean.getBravoImg());
                            contactInfo.setName(type);
                            EventBus.getDefault().post(contactInfo);
                            // Sends the hot comments, titled with the type, to any EventBus
                            // subscriber before the header is bound.
                            CommentListHolder listHolder = new CommentListHolder();
                            listHolder.setComments(bean.getHotComment());
                            listHolder.setTitle(type);
                            EventBus.getDefault().post(listHolder);
                            //显示数据
                            bindArticle(bean);
                            // After a successful bind the error layout is hidden and the list is
                            // shown. The bottom actions are re-enabled, since an earlier failure
                            // may have disabled them.
                            errorLayout.setVisibility(View.GONE);
                            commentListView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            errorLayout.setClickable(true);
                            commentLayout.setClickable(true);
                            shareLayout.setClickable(true);
                            zanLayout.setClickable(true);
                        }else{
                            commentLayout.setClickable(false);
                            shareLayout.setClickable(false);
                            zanLayout.setClickable(false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The bottom actions are disabled before control passes to the base
                        // subscriber, so comment, share and like cannot act on an article that did
                        // not load.
                        commentLayout.setClickable(false);
                        shareLayout.setClickable(false);
                        zanLayout.setClickable(false);
                        super.onError(e);
                    }

                    @Override
                    public void onApiError(int code, String msg, Object obj) {
                        // Only delegates to the base subscriber; no view state is changed here.
                        super.onApiError(code, msg, obj);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        // A network failure swaps the list for the tappable error layout. Tapping
                        // it retries loadArticle(true).
                        if(showDialog)
                        waitDialog.hideWaitDialog();
                        commentListView.showLoading();
                        errorLayout.setVisibility(View.VISIBLE);
                        commentListView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        commentListView.finishLoading("网络连接错误");
                        errorLayout.setClickable(true);
                    }

                    @Override
                    public void onParseError(Throwable e) {
                        // A response that cannot be parsed gets the same error screen as a network
                        // failure.
                        if(showDialog)
                        waitDialog.hideWaitDialog();
                        commentListView.showLoading();
                        errorLayout.setVisibility(View.VISIBLE);
                        commentListView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        commentListView.finishLoading("网络连接错误");
                        errorLayout.setClickable(true);
                    }

                    @Override
                    public void onOtherError(Throwable e) {
                        super.onOtherError( e );
                        // Runs the base handling first, then shows the same error screen as the
                        // network and parse branches.
                        if(showDialog)
                        waitDialog.hideWaitDialog();
                        commentListView.showLoading();
                        errorLayout.setVisibility(View.VISIBLE);
                        commentListView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        commentListView.finishLoading("网络连接错误");
                        errorLayout.setClickable(true);
                    }
                });
    }

    /**
     * 绑定文章
     *
     * @param bean
     */
    private void bindArticle( final DynamicItemBean bean) {
        // Stored first, so click handlers, onLoadMore and loadComments treat the article as loaded
        // from this point on, even if a later field is missing.
        dynamicItem = bean;
        if(bean!=null){
            // The web part is shown only when content_url is non-empty. Otherwise the WebView and
            // its divider are collapsed.
            if(!TextUtils.isEmpty(bean.getContent_url())){
                webView.setVisibility(View.VISIBLE);
                webLineView.setVisibility(View.VISIBLE);
                webView.loadUrl(bean.getContent_url());
            }else{
                webView.setVisibility(View.GONE);
                webLineView.setVisibility(View.GONE);
            }

            final DynamicItemBean.UserinfoBean userInfo = bean.getUserinfo();
            if(userInfo!=null){
                // The follow row is hidden when the author's uid equals the current user's uid. It
                // is shown for any other author.
                if(userUid.equals(userInfo.getUid())){
                    focusUserLayout.setVisibility(View.GONE);
                    focusUserLine.setVisibility(View.GONE);
                    focusUserContainer.setVisibility(View.GONE);
                }else{
                    focusUserLayout.setVisibility(View.VISIBLE);
                    focusUserLine.setVisibility(View.VISIBLE);
                    focusUserContainer.setVisibility(View.VISIBLE);
                }
                //头像
                PicassoUtil.loadImageNoHandle(headImage, userInfo.getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head,true);
                // Opens the author's user center, keyed by "otheruserid", but only when the author
                // has a non-null uid.
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(userInfo.getUid()!=null){
                            Intent intent = new Intent(ArticleDetailActivity.this, UserCenterActivity.class);
                            intent.putExtra("otheruserid",userInfo.getUid());
                            startActivity(intent);
                        }
                    }
                });
                //标志
                switch (userInfo.getLevel()) {
                    // Level 0 hides the badge, 1 shows the yellow badge and 2 the blue one. Any
                    // other level leaves the badge exactly as the layout or an earlier bind left
                    // it.
                    case 0:
                        markImage.setVisibility(View.GONE);
                        break;
                    case 1:
                        markImage.setVisibility(View.VISIBLE);
                        markImage.setImageResource(R.drawable.vip_icon_yellow3);
                        break;
                    case 2:
                        markImage.setVisibility(View.VISIBLE);
                        markImage.setImageResource(R.drawable.vip_icon_blue);
                        break;
                    default:
                        break;
                }
                //名字
                nameText.setText(userInfo.getNickname() == null ? "" : userInfo.getNickname());
                //马甲
                if (userInfo.getGameLogos() != null) {
                    // Game logos arrive as one comma-separated string; for example "a,b" becomes
                    // two marks.
                    String[] logoArray = userInfo.getGameLogos().split(",");
                    LayoutUtil.addUserMark(this,markLayout, Arrays.asList(logoArray));
                }
                //tags
                if (userInfo.getTagNames() != null) {
                    // Splitting an empty string yields one empty entry, so a blank or
                    // whitespace-only first tag leaves the label layout unset.
                    String[] tagsArray = userInfo.getTagNames().split(",");
                    if(tagsArray.length>=1&&!TextUtils.isEmpty(tagsArray[0].trim())){
                        labelLayout.setData(Arrays.asList(tagsArray));
                    }
                }

                // A follow value of 1 shows following and 0 shows follow. Every other value is
                // shown as mutual follow.
                if(1 == userInfo.getFollow()){
                    //已关注
                    focusIcon.setImageResource(R.drawable.profile_icon_following3x);
                    focusText.setText("已关注");
                }else if(userInfo.getFollow() == 0){
                    //加关注
                    focusIcon.setImageResource(R.drawable.attention_add);
                    focusText.setText("关注");
                }else{
                    //互相关注
                    focusIcon.setImageResource(R.drawable.profile_icon_friends3x);
                    focusText.setText("互相关注");
                }

                focusButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The state is read at click time from userInfo, which the callbacks below
                        // update, so each click acts on the latest result. The button stays
                        // unclickable until the callback re-enables it, which stops duplicate
                        // requests while one is in flight.
                        int focusState = userInfo.getFollow();
                        if (focusState == 1) {//已经关注---变更为未关注
                            focusButtonLayout.setClickable(false);
                            SmallFuctionUtil.attention(ArticleDetailActivity.this, userInfo.getUid(), 0, new FollowCallback() {
                                @Override
                                public void onFollowResult(FocusStateBean state) {
                                    // The icon and text change only when the reply's follow is
                                    // "0", but userInfo is set to 0 either way.
                                    if ("0".equals(state.getFollow())) {
                                        focusIcon.setImageResource(R.drawable.attention_add);
                                        focusText.setText("关注");
                                    }
                                    userInfo.setFollow(0);
                                    focusButtonLayout.setClickable(true);
                                }
                            });
                        } else if (focusState == 0) {//未关注----变更为已关注
                            focusButtonLayout.setClickable(false);
                            SmallFuctionUtil.attention(ArticleDetailActivity.this, userInfo.getUid(), 1, new FollowCallback() {
                                @Override
                                public void onFollowResult(FocusStateBean focusState) {
                                    // A follow of "1" together with a focus of "1" means the
                                    // author already follows the user, so mutual follow is shown.
                                    // A follow of "1" alone shows plain following.
                                    if ("1".equals(focusState.getFollow())) {
                                        if ("1".equals(focusState.getFocus())) {//粉丝关注
                                            focusText.setText("互相关注");
                                            focusIcon.setImageResource(R.drawable.profile_icon_friends3x);
                                        } else {//自己关注
                                            focusText.setText("已关注");
                                            focusIcon.setImageResource(R.drawable.profile_icon_following3x);
                                        }
                                    }
                                    userInfo.setFollow(1);
                                    focusButtonLayout.setClickable(true);
                                }
                            });
                        } else {
                            // Mutual follow takes the same path as following: it sends 0 to
                            // unfollow and leaves userInfo at 0.
                            focusButtonLayout.setClickable(false);
                            SmallFuctionUtil.attention(ArticleDetailActivity.this, userInfo.getUid(), 0, new FollowCallback() {
                                @Override
                                public void onFollowResult(FocusStateBean state) {
                                    if ("0".equals(state.getFollow())) {
                                        focusIcon.setImageResource(R.drawable.attention_add);
                                        focusText.setText("关注");
                                    }
                                    userInfo.setFollow(0);
                                    focusButtonLayout.setClickable(true);
                                }
                            });
                        }
                    }
                });
            }

            //赞的头像
            if(bean.getBravoImg()!=null&&bean.getBravoImg().size()!=0){
                // The count passed beside the avatars is bravoNum as text, which may be larger
                // than the number of avatars.
                headPortraitLayout.setHeadPortraits(bean.getBravoImg(), bean.getBravoNum()+"");
                headPortraitLayout.setVisibility(View.VISIBLE);
                zanLine.setVisibility(View.VISIBLE);
            }else{
                headPortraitLayout.setVisibility(View.GONE);
                zanLine.setVisibility(View.GONE);
            }

            // A count of 0 hides the header line, though its text is still set below.
            if (bean.getCommentNum()==0){
                totalCommentText.setVisibility(View.GONE);
            }else{
                totalCommentText.setVisibility(View.VISIBLE);
            }
            //评论总数
            totalCommentText.setText("全部评论 "+bean.getCommentNum());


            // A bravoTag of 0 means not yet liked; any other value shows liked. The zanText label
            // set here is the flag that the like click checks.
            if(bean.getBravoTag() == 0){
                zanIcon.setBackgroundResource(R.drawable.zan_gray);
                zanText.setText("赞");
            }else{
                zanIcon.setBackgroundResource(R.drawable.zan_select);
                zanText.setText("已赞");
            }

            // Hot comments go first, then normal ones, in one list.
            List<DynamicItemBean.HomeCommentBean> commentList = new ArrayList<>();
            if(bean.getHotComment() != null){
                //热评
                commentList.addAll(bean.getHotComment());
            }

            //普通评论列表
            lastCommentId = "";
            // The paging cursor comes only from the last normal comment, never from the hot ones.
            // An empty or missing normal list leaves the cursor empty, so onLoadMore does nothing.
            if(bean.getNormalComment() != null){
                commentList.addAll(dynamicItem.getNormalComment());
                if(!bean.getNormalComment().isEmpty()){
                    lastCommentId = bean.getNormalComment().get(bean.getNormalComment().size()-1).getCommentid()+"";
                }
            }
            // Passes true, the same flag value loadComments receives on a refresh after a
            // CommentEvent.
            commentAdapter.replaceComments(commentList, true);
            commentAdapter.notifyDataSetChanged();

            // 如果不够最大的加载数(30)，表明已经全部加载，则显示没有更多数据
            if (commentList.size() < 30&&commentList.size()>0) {
                // Between 1 and 29 combined comments ends paging. At 30 or more the footer stays
                // open so onLoadMore can run; for example, 10 hot plus 20 normal makes 30 and
                // keeps paging open.
                commentListView.finishLoading("");
            }

            // An empty list closes the footer with the no-comments text instead of a blank one.
            if (commentList.size() <= 0){
                commentListView.finishLoading("暂无评论");
            }
        }
    }



    /**
     * 点赞评论
     * @param commentId
     */
    private void zanComment(int commentId) {
        // Sends "1" as the third argument, the same value zanArticle sends for the article. The
        // reply string goes to an empty handler.
        DynamicApi.praiseComment(userUid,String.valueOf(commentId),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        handleZanResult((String) o);
                    }

                    public void handleZanResult(String result) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }



    @Override
    public void onLoadMore() {
        // Paging needs a bound article and a non-empty cursor. Before the first bind, or when no
        // normal comments came back, scrolling to the end does nothing.
        if(dynamicItem!=null && !TextUtils.isEmpty(lastCommentId)){
            String lastId = lastCommentId;
            // freshType "1" is the load-more mode from the loadComments doc, and false marks the
            // result as not a refresh.
            loadComments("1",lastId,false);
        }
    }

    /**
     * 加载评论
     * @param freshType  freshType 刷新类型 下拉刷新为0 上拉加载更多为1
     * @param lastId  查询起始id 0
     */
    private void loadComments(String freshType,String lastId,final boolean isRefresh) {
        // Without a bound article no request is made.
        if(dynamicItem!=null){
            Map<String, String> map = new HashMap<>();
            // type is always sent as "0", and the article's blogId is sent as otherid, whatever
            // the screen's own type field holds.
            map.put("type", "0");
            map.put("otherid", blogId);
            map.put("freshtype", freshType);
            map.put("uid", userUid);
            map.put("lastid", lastId);

            // Unlike the article request, this subscriber is built with no context argument.
            DynamicApi.getAllComments(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber( ) {
                        @Override
                        public void onSuccess(Object o) {
                            handleCommentList((CommentListBean) o);
                        }

                        public void handleCommentList(CommentListBean bean) {
                            // The list is built afresh for each reply: hot comments first, then
                            // the page of normal comments.
                            commentListView.showLoading();
                            List<DynamicItemBean.HomeCommentBean> commentList = new ArrayList<DynamicItemBean.HomeCommentBean>();
                            if(bean!=null){
                                //热评
                                if(bean.getHotComment() != null){
                                    commentList.addAll(bean.getHotComment());
                                }

                                //普通评论列表
                                if(bean.getList() != null){
                                    commentList.addAll(bean.getList());
                                    if(!bean.getList().isEmpty()){
                                        // The cursor moves to the last comment of this page. An
                                        // empty page keeps the old cursor, so a later onLoadMore
                                        // sends the same lastid again.
                                        lastCommentId = bean.getList().get(bean.getList().size()-1).getCommentid()+"";
                                    }
                                }

                                // Here the count is a string. It hides the header line when it is
                                // "0" or empty and shows it otherwise, and its text is still set.
                                if(!"0".equals(bean.getCommentNum())&&!TextUtils.isEmpty(bean.getCommentNum())){
                                    totalCommentText.setVisibility(View.VISIBLE);
                                }else{
                                    totalCommentText.setVisibility(View.GONE);
                                }
                                //评论总数
                                totalCommentText.setText("全部评论 " + bean.getCommentNum());

                                // isRefresh is true for the CommentEvent reload and false for
                                // load-more pages.
                                commentAdapter.replaceComments(commentList, isRefresh);
                                commentAdapter.notifyDataSetChanged();
                            }
                            if(commentList!=null){
                                // A page with fewer than 30 entries ends paging, for example 12. A
                                // null bean leaves the list empty, so that case ends paging too.
                                if (commentList.size() < 30) {
                                    commentListView.finishLoading("");
                                }
                            }else{
                                commentListView.finishLoading("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the footer is closed with empty text, so the list stops
                            // trying to page until something reopens it.
                            commentListView.showLoading();
                            commentListView.finishLoading("");
                            super.onError(e);
                        }
                    });
        }
    }


    @Override
    public void onClick( View v ) {
        // Each case below guards on dynamicItem, so the actions do nothing until an article has
        // been bound.
        switch ( v.getId( ) ) {
            case R.id.caidan:
                // The report menu gets the author uid and the current block flag. On success,
                // blackHe 0 becomes 1 and any other value becomes 0.
                if(dynamicItem!=null)
                    SmallFuctionUtil.juBao(this, dynamicItem.getUid(), dynamicItem.getBlackHe(), new OnBlackListCallback() {
                        @Override
                        public void onBlackListSuccess() {
                            if(dynamicItem.getBlackHe()==0){
                                dynamicItem.setBlackHe(1);
                            }else{
                                dynamicItem.setBlackHe(0);
                            }
                        }
                    });
                break;
            case R.id.layout_comment:
                if(dynamicItem==null){
                    break;
                }
                // A logged-in user opens the comment composer with this screen's type and the
                // loaded article's blog id as text. Anyone else is sent to login.
                if(UserUtil.isLogin(this)){
                    Intent intent = new Intent(this, SendCommentActivity.class);
                    intent.putExtra(SendCommentActivity.TYPE_KEY, type);
                    intent.putExtra(SendCommentActivity.BLOG_ID_KEY, dynamicItem.getBlogId()+"");
                    startActivity(intent);
                }else{
                    StartLoginUtil.startLogin(this);
                }
                break;
            case R.id.layout_share:
                // Sharing needs a share_struct with a non-null url. The three share callbacks are
                // left empty.
                if(dynamicItem!=null&&dynamicItem.getShare_struct()!= null&&dynamicItem.getShare_struct().getShare_url()!=null){
                    SmallFuctionUtil.share(this, dynamicItem.getShare_struct().getShare_title(),
                            dynamicItem.getShare_struct().getShare_content(), dynamicItem.getShare_struct().getShare_url()
                            , dynamicItem.getShare_struct().getShare_img(), new UmengUtil.OnShareCallBack() {
                        @Override
                        public void onComplete(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    });
                }
                break;
            case R.id.layout_zan:
                //判断登录
                if(UserUtil.isLogin(this)){
                    // The label text doubles as the liked flag. Only the "赞" state reacts, so an
                    // article can be liked once per screen and never unliked here, and only once
                    // it has loaded.
                    if(zanText!=null&&"赞".equals(zanText.getText())&&dynamicItem!=null){
                        // The icon, animation and label change right away, before the request is
                        // sent.
                        zanIcon.setBackgroundResource(R.drawable.zan_select);
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zan_click);
                        zanIcon.startAnimation(animation);//为图片添加动画效果
                        zanText.setText("已赞");
                        // With existing likers, the current user's avatar is appended to the
                        // bean's own avatar list. The displayed count is bravoNum plus one, so 7
                        // shows as "8", while bravoNum itself is not changed.
                        if(dynamicItem.getBravoImg()!=null&&dynamicItem.getBravoImg().size()!=0){
                            //赞的头像
                            List<String> bravoList = dynamicItem.getBravoImg();
                            bravoList.add(UserUtil.getUserAvatar(this));
                            headPortraitLayout.setVisibility(View.VISIBLE);
                            headPortraitLayout.setHeadPortraits(bravoList, (dynamicItem.getBravoNum()+1) + "");
                        }else{
                            //赞的头像
                            headPortraitLayout.setVisibility(View.VISIBLE);
                            List<String> bravoList = new ArrayList<String>();
                            // An empty avatar for the current user hides the liker row, even
                            // though the like still goes through.
                            if(TextUtils.isEmpty(UserUtil.getUserAvatar(this))){
                                headPortraitLayout.setVisibility(View.GONE);
                            }else{
                                headPortraitLayout.setVisibility(View.VISIBLE);
                                // In this branch the bean's list is either null or empty, so the
                                // copy adds nothing before the user's avatar.
                                if(dynamicItem.getBravoImg()!=null){
                                    bravoList.addAll(dynamicItem.getBravoImg());
                                }
                                bravoList.add(UserUtil.getUserAvatar(this));
                                headPortraitLayout.setHeadPortraits(bravoList, (dynamicItem.getBravoNum()+1)+"");
                            }

                        }
                        //点赞
                        zanArticle();
                        //被点赞刷新动态列表
                        LikeEvent event = new LikeEvent(type, blogId);
                        // Sent with this screen's type and blogId so other screens can refresh the
                        // article's like state.
                        EventBus.getDefault().post(event);
                    }
                }else{
                    // Without login, tapping like only opens login and leaves the label as it is.
                    StartLoginUtil.startLogin(this);
                }
                break;
        }
    }



    /**
     * The soft keyboard is dismissed before finishing.
     */
    private void closeActivity( ) {
        SoftkeyboardUtil.keyboardcancel(this);
        finish( );
    }

    /**
     * 点赞文章
     */
    private void zanArticle(){
        // Uses the bound article's blog id rather than the blogId extra. Its only caller runs this
        // after checking that dynamicItem is non-null.
        DynamicApi.praiseBlog(userUid, String.valueOf(dynamicItem.getBlogId()), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber( ) {
                    @Override
                    public void onSuccess(Object o) {
                        handleZanResult((String) o);
                    }

                    public void handleZanResult(String result) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * 评论后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent commentEvent) {
        // Only comment events whose type equals this screen's type reload, and the reload starts
        // from lastid "0" with freshtype "0" and isRefresh true. An empty type matches only an
        // event whose type is also empty.
        if(type.equals(commentEvent.getType())){
            loadComments("0", "0",true);
        }
    }



    @Override
    protected void onDestroy() {
        // Removes this activity from the registry it joined in onCreate and drops the EventBus
        // subscription made in initViews.
        super.onDestroy();
        ActivityRegistry.getInstance().finishActivity(this);
        //反注册事件
        EventBus.getDefault().unregister(this);
    }


    /**
     * 自定义webViewClien类
     */
    public class ArticleWebViewClient extends WebViewClient {

        /**
         * Loading the url here and returning true keeps every link inside this WebView instead of
         * handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在当前的webview中跳转到新的url
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //页面开始加载的时候
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            //页面加载完成的时候
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //加载错误的时候
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Calling super keeps the WebView's default handling of certificate errors, which
            // cancels the load.
            super.onReceivedSslError(view, handler, error);
            //接收到Ssl认证错误的时候
        }
    }

    /**
     * 自定义webChromeClient类
     */
    public class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Logs each progress step, from 0 to 100, through the Logger library.
            Logger.d("pjggjgjjds---newProgress="+newProgress);
        }

    }


}
