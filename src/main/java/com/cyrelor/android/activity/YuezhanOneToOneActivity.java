/*
 * Shows the detail screen of a one-to-one battle to a logged-in user: the battle's detail fills a
 * list header, and its comments fill a paged load-more list under that header. The detail reloads
 * every 30 seconds, on pull-to-refresh, after join, quit or cancel results and on several EventBus
 * events. Each successful detail load derives the viewer's role, the full and free flags and the
 * game status, rebuilds the bottom button, and reloads comments from the first page. The bottom
 * button and the cancel/report menu choose their actions from those flags: join directly, go to a
 * payment or order screen, chat, cancel, quit or report. Requests run on the io scheduler and
 * deliver results on the main thread; each subscription is kept in a field so that dismissing the
 * wait dialog or destroying the activity can unsubscribe it.
 */
package com.cyrelor.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.EventQuitYuezhanBean;
import com.cyrelor.android.bean.YueCommentListBean;
import com.cyrelor.android.bean.YuezhanDetailBean;
import com.cyrelor.android.util.DialogUtil;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.MathUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.HeadPortraitLayoutWithZero;
import com.cyrelor.android.widget.LikeImageView;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.TimerText;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BattleCommentEvent;
import unnamed.CommentListAdapter2;
import unnamed.YuezhanCommentApi;
import unnamed.ActivityRegistry;
import unnamed.TextHolder;
import unnamed.YuezhanApi;
import unnamed.LoadingDialogDismissListener;
import unnamed.ResponseSubscriber;
import unnamed.SelectPopup;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.BaseActivity;

/**
 * 描述：约战详情
 */
public class YuezhanOneToOneActivity extends BaseActivity implements View.OnClickListener, CommentListAdapter2.ZanClickListener, LoadMoreListView.OnLoadMoreListener {
    /**
     * Tag sent to SendCommentActivity and compared in the BattleCommentEvent handler. Both uses must
     * stay identical.
     */
    private static final String COMMENT_SOURCE_TAG = "YueMasterFragment";

    /**
     * Modal wait dialog used by error retry, join, quit and cancel. Its dismiss listener, set in
     * initViews, abandons pending join, quit and cancel requests.
     */
    private NetDialogUtil waitDialog;

    private SwipeRefreshLayout swipeRefreshLayout;

    private View errorLayout;
    private View loadingView;
    private TextView errorText;

    /**
     * Created only on the logged-in path of onCreate and left null otherwise, which is why
     * onDestroy checks it for null. showNotExistDialog and onDestroy cancel it.
     */
    private Timer refreshTimer;

    private LoadMoreListView commentListView;
    /**
     * Latest successful detail response. It stays null until the first success, and the error
     * callbacks in loadDetail use that null to decide whether to show the full-screen error
     * layout.
     */
    private YuezhanDetailBean detailBean;
    /**
     * The adapter receives this same list instance, so it is cleared and appended in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    private List<YueCommentListBean.ListBean> commentList;
    private CommentListAdapter2 commentAdapter;
    /**
     * Inflated once and attached to the list on the first successful detail load. bindDetail looks
     * up its child views again on every bind.
     */
    private View headerView;

    private Dialog notExistDialog;

    private static final String BATTLE_ID_KEY = "battle_id";
    private String battleId;

    /**
     * Comment total shown in the header. It is set from the server on each comment load and bumped
     * locally when this screen's comment is posted.
     */
    private int commentNum;
    /**
     * Paging cursor sent as "lastid". "0" asks for the start of the list, and it is reset to "0"
     * before every first-page load.
     */
    private String lastCommentId = "0";
    /**
     * Makes sure the header and adapter are attached only once. A second addHeaderView would put a
     * duplicate header in the list.
     */
    private boolean firstLoad = true;

    private TimerText bottomButton;
    private ImageView cancelIcon;
    private TextView commentCountText;

    /**
     * Reset at the start of every bindDetail and read by the bottom button, the cancel-icon click
     * and the cancel/report menu.
     */
    private int userRole = 0;//0：路人  1：自己  2：约自己的人
    /**
     * True only when the battle has a positive headcount and joined equals it; recomputed on every
     * bind.
     */
    private boolean isFull = false;
    /**
     * True when the game price is zero or negative. It chooses between a direct join or quit and
     * the payment or order screens. It keeps its last value when the response has no game_desc.
     */
    private boolean isFree = true;
    /**
     * Values 3 and 4 force the bottom button into a disabled state. The field keeps its last value
     * when a response has no game_desc.
     */
    private int gameStatus;

    /**
     * Owner identity for the joiner's chat button. bindDetail overwrites it only when userinfo is
     * present, so it can hold values from an earlier load.
     */
    private String ownerUid = "", ownerNickname = "", ownerAvatar = "";
    /**
     * Identity of the first joined user, used by the owner's chat button. It is not cleared when
     * the join list comes back empty.
     */
    private String partnerUid = "", partnerNickname = "";

    /**
     * Each call that starts a request overwrites its field, so only the most recent request of
     * each kind can be unsubscribed.
     */
    private Subscription detailSubscription;
    private Subscription joinSubscription;
    private Subscription quitSubscription;
    private Subscription cancelSubscription;
    private Subscription commentSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a login the activity starts the login screen and finishes. It never sets its
        // layout, registers on EventBus or creates the timer.
        if (!UserUtil.isLogin(this)) {
            StartLoginUtil.startLogin(this);
            finish();
        } else {
            setContentView(R.layout.activity_yuezhan_detail);
            // The activity is pushed onto the registry here and removed with finishActivity in
            // onDestroy.
            ActivityRegistry.getInstance().push(this);
            // Registration is needed for the three @Subscribe handlers at the end of the class;
            // onDestroy unregisters.
            EventBus.getDefault().register(this);

            // The list must exist before the adapter is built, because the adapter is given this
            // same reference.
            commentList = new ArrayList<>();

            initViews();
            commentAdapter = new CommentListAdapter2(this, commentList);
            commentAdapter.setZanListener(this);

            // The battle id comes from the "battle_id" extra. When it is empty, no initial load is
            // made here.
            battleId = getIntent().getStringExtra(BATTLE_ID_KEY);
            if (StringUtil.notEmpty(battleId)) {
                loadDetail();
            }

            //30秒自动刷新详情
            refreshTimer = new Timer();
            // java.util.Timer runs the task on its own background thread. The first run is 30000
            // ms after creation, and later runs are 30000 ms apart. loadDetail observes on the
            // main thread, so its views are only touched there.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    loadDetail();
                }
            }, 30000, 30000);
        }
    }

    private void initViews() {
        waitDialog = new NetDialogUtil(this);
        // Closing the wait dialog abandons join, quit and cancel requests. Detail and comment
        // loads keep running.
        waitDialog.setDismissListener(new LoadingDialogDismissListener() {
            @Override
            public void onDismiss() {
                cancelPendingActions();
            }
        });
        errorLayout = findViewById(R.id.layout_error);
        errorText = (TextView) findViewById(R.id.tv_error);
        errorText.setOnClickListener(this);
        loadingView = findViewById(R.id.first_loading_content);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.progressbar_color);
        // A pull-to-refresh reloads the whole detail, which in turn reloads the first comment
        // page. hideLoading stops the spinner on success or error.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });

        commentListView = (LoadMoreListView) findViewById(R.id.yue_detail_lv);
        commentListView.setFooterBgColor(R.color.white_ffffff);
        // Scrolling to the end calls onLoadMore, which asks for the next page with freshType 1.
        commentListView.setLoadMoreListener(this);

        // Inflated with no parent and kept detached until the first successful detail load adds it
        // as the list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_one_to_one, null);
        headerView.findViewById(R.id.yue_detail_back).setOnClickListener(this);
        cancelIcon = (ImageView) headerView.findViewById(R.id.yue_detail_cancel);
        cancelIcon.setOnClickListener(this);

        commentCountText = (TextView) headerView.findViewById(R.id.yue_detail_comment_num);

        bottomButton = (TimerText) findViewById(R.id.yue_detail_bottom_right);
        findViewById(R.id.yue_detail_pinglun).setOnClickListener(this);
        findViewById(R.id.yue_detail_share).setOnClickListener(this);
    }

    /**
     * Fetches the battle detail for the current user and battle id. On success it rebinds the
     * header and restarts the comments. On failure it shows the error layout only if nothing has
     * been shown yet.
     */
    private void loadDetail() {
        detailSubscription = YuezhanCommentApi.getBattleDetail(UserUtil.getUserUid(this), battleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleDetail((YuezhanDetailBean) data);
                    }

                    // A null response only clears the loading state and leaves the previous detail
                    // on screen.
                    private void handleDetail(YuezhanDetailBean yuezhanDetail) {
                        errorLayout.setVisibility(View.GONE);
                        hideLoading();
                        if (yuezhanDetail != null) {
                            detailBean = yuezhanDetail;
                            // The header goes in before setAdapter, as ListView requires on older
                            // Android versions, and only once.
                            if (firstLoad) {
                                commentListView.addHeaderView(headerView);
                                commentListView.setAdapter(commentAdapter);
                                firstLoad = false;
                            }
                            bindDetail();
                            // Resetting the cursor makes every detail refresh, including the
                            // 30-second one, reload the comments from the first page and replace
                            // the list.
                            lastCommentId = "0";
                            loadComments(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        // After a successful load, later network failures keep the stale detail on
                        // screen instead of covering it.
                        if (detailBean == null) {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onOtherError(Throwable e) {
                        super.onOtherError(e);
                        if (detailBean == null) {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onParseError(Throwable e) {
                        super.onParseError(e);
                        if (detailBean == null) {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Copies detailBean into the header views and flags: owner, first joiner, certification, game
     * description, likes. Then updateBottomButton uses the flags just derived.
     */
    private void bindDetail() {
        // Role and full state are cleared first, so a viewer who has left the battle, or a battle
        // that is no longer full, is shown correctly.
        userRole = 0;
        isFull = false;
        // For example, headcount 1 and joined 1 makes the battle full, while headcount 0 never
        // counts as full whatever joined is.
        if (detailBean.getHeadcount() > 0 && detailBean.getJoined() == detailBean.getHeadcount()) {//已满
            isFull = true;
        }
        //发起人的信息
        final YuezhanDetailBean.UserinfoBean userInfo = detailBean.getUserinfo();
        if (userInfo != null) {
            // The viewer is the owner when the owner's uid matches the logged-in uid. The
            // join-user check below can still change the role to 2.
            if (userInfo.getUid().equals(UserUtil.getUserUid(this))) {
                userRole = 1;
            }
            ownerUid = userInfo.getUid();
            ownerNickname = userInfo.getNickname();
            ownerAvatar = userInfo.getAvatar();

            // The owner's views are looked up again on each bind, because headerView is reused
            // across refreshes.
            final ImageView personHead = (ImageView) headerView.findViewById(R.id.person_5);
            ImageView isVip = (ImageView) headerView.findViewById(R.id.person_vip);
            TextView person2Name = (TextView) headerView.findViewById(R.id.person5_name);
            RatingBar ratingBar = (RatingBar) headerView.findViewById(R.id.yue_detail_star);
            TextView person2Score = (TextView) headerView.findViewById(R.id.yue_detail_score);

            PicassoUtil.loadImageNoHandle(personHead, userInfo.getAvatar(), R.drawable.yue_detail_head_big, R.drawable.yue_detail_head_big, true);
            personHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.notEmpty(userInfo.getUid())) {
                        Intent intent = new Intent(YuezhanOneToOneActivity.this, UserCenterActivity.class);
                        intent.putExtra("otheruserid", userInfo.getUid());
                        startActivity(intent);
                    }
                }
            });

            // Level 1 shows the yellow badge, level 2 the blue one, and any other level hides the
            // badge.
            int level = userInfo.getLevel();
            if (level == 1) {
                isVip.setVisibility(View.VISIBLE);
                isVip.setBackgroundResource(R.drawable.vip_icon_yellow3);
            } else if (level == 2) {
                isVip.setVisibility(View.VISIBLE);
                isVip.setBackgroundResource(R.drawable.vip_icon_blue);
            } else {
                isVip.setVisibility(View.GONE);
            }
            person2Name.setText(userInfo.getNickname());
            // The stars get the overall score through MathUtil.div with divisor 2.0 and scale 1,
            // and the text shows the same score through MathUtil.OneDecimal, so both come from one
            // field.
            ratingBar.setRating((float) MathUtil.div(userInfo.getAllScore(), 2.0, 1));
            person2Score.setText(MathUtil.OneDecimal(userInfo.getAllScore()));

            //认证
            final YuezhanDetailBean.UserinfoBean.CertificationBean certification = userInfo.getCertification();
            View renzhengLayout = headerView.findViewById(R.id.ren_layout);
            if (certification != null) {
                String cecontent = certification.getCecontent();
                String cepeople = certification.getCepeople();
                String cinfo = certification.getCinfo();
                // The certification block is hidden when the object is missing or when content,
                // certifier and info are all empty. Any one non-empty field shows it.
                if (StringUtil.empty(cecontent) && StringUtil.empty(cepeople) && StringUtil.empty(cinfo)) {
                    renzhengLayout.setVisibility(View.GONE);
                } else {
                    renzhengLayout.setVisibility(View.VISIBLE);
                    TextView rename = (TextView) headerView.findViewById(R.id.renzheng_name);
                    TextView renDes = (TextView) headerView.findViewById(R.id.renzheng_des);
                    TextView renPer = (TextView) headerView.findViewById(R.id.renzheng_er);
                    TextView renPerDes = (TextView) headerView.findViewById(R.id.renzheng_er_des);
                    rename.setText(userInfo.getNickname());
                    renDes.setText(cecontent);
                    renPer.setText("认证者：" + cepeople);
                    renPerDes.setText(cinfo);
                }
            } else {
                renzhengLayout.setVisibility(View.GONE);
            }
        }

        // Only the first joined user is read, since the layout has a single opponent slot. A uid
        // match sets role 2 and replaces the owner match set above.
        final List<YuezhanDetailBean.JoinUserBean> join_user = detailBean.getJoin_user();
        if (join_user != null && join_user.size() > 0) {
            final YuezhanDetailBean.JoinUserBean bean = join_user.get(0);
            if (bean.getUid().equals(UserUtil.getUserUid(this))) {
                userRole = 2;
            }
            partnerUid = bean.getUid();
            partnerNickname = bean.getNickname();

            ImageView personHead = (ImageView) headerView.findViewById(R.id.person_4);
            TextView person1Name = (TextView) headerView.findViewById(R.id.person4_name);

            personHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.notEmpty(bean.getUid())) {
                        Intent intent = new Intent(YuezhanOneToOneActivity.this, UserCenterActivity.class);
                        intent.putExtra("otheruserid", bean.getUid());
                        startActivity(intent);
                    }
                }
            });
            PicassoUtil.loadImageNoHandle(personHead, bean.getAvatar(), R.drawable.yue_detail_head_big, R.drawable.yue_detail_head_big, true);
            person1Name.setText(bean.getNickname());
        }

        //约战信息
        YuezhanDetailBean.GameDescBean game_desc = detailBean.getGame_desc();
        // Without a game description, gameStatus, isFree and the cancel icon keep their previous
        // state.
        if (game_desc != null) {
            gameStatus = game_desc.getGame_status();
            // For example, a price of 0 makes the battle free and allows a direct join or quit; a
            // price of 15 sends the viewer to the payment or order flow.
            if (detailBean.getGame_desc().getPrice() <= 0) {
                isFree = true;
            } else {
                isFree = false;
            }
            // Only type 1 keeps the screen usable. Any other type hides the cancel icon and opens
            // the blocking not-exist dialog, which finishes the activity.
            if (game_desc.getType() == 1) {
                cancelIcon.setVisibility(View.VISIBLE);
            } else {
                cancelIcon.setVisibility(View.GONE);
                showNotExistDialog();
            }

            TextView content = (TextView) headerView.findViewById(R.id.master_item_content);
            LinearLayout mll = (LinearLayout) headerView.findViewById(R.id.price_ll);
            TextView price = (TextView) headerView.findViewById(R.id.yue_master_price);
            content.setText(game_desc.getContent());
            // The price row appears only for a positive price, which matches the isFree test
            // above.
            if (game_desc.getPrice() > 0) {
                mll.setVisibility(View.VISIBLE);
                price.setText("¥" + game_desc.getPrice());
            } else {
                mll.setVisibility(View.GONE);
            }

            TextView time = (TextView) headerView.findViewById(R.id.start_time);
            TextView server = (TextView) headerView.findViewById(R.id.game_server);
            TextView rank = (TextView) headerView.findViewById(R.id.game_condition);
            // The start time is in seconds and is multiplied into milliseconds as a long. For
            // example, 1,500,000,000 s × 1000 = 1.5e12 ms, far above the int limit of about 2.1e9.
            time.setText(TimeUtil.getTodayLaterTime(game_desc.getStart_time() * 1000L));
            // An empty server area or rank is shown as "不限" rather than as a blank field.
            if (StringUtil.empty(game_desc.getArea_name())) {
                server.setText("不限");
            } else {
                server.setText(game_desc.getArea_name());
            }
            if (StringUtil.empty(game_desc.getRank())) {
                rank.setText("不限");
            } else {
                rank.setText(game_desc.getRank());
            }
        }

        //点赞
        final HeadPortraitLayoutWithZero zansLayout = (HeadPortraitLayoutWithZero) headerView.findViewById(R.id.yue_detail_zans);
        // A missing avatar list is replaced by an empty one, so the like handler below can insert
        // into it.
        if (detailBean.getBravoImg() == null) {
            detailBean.setBravoImg(new ArrayList<String>());
        }
        zansLayout.setData(detailBean.getBravoImg());

        final LikeImageView zanIcon = (LikeImageView) headerView.findViewById(R.id.yue_detail_zan);
        // Any nonzero hasclicked counts as liked.
        if (detailBean.getHasclicked() == 0) {
            zanIcon.setImageResource(R.drawable.zan_gray);
        } else {
            zanIcon.setImageResource(R.drawable.zan_select);
        }
        zanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking is one-way and optimistic. The local bean and the avatar row change at
                // once, and then zanYuezhan sends the like. A second tap does nothing because
                // hasclicked is already 1.
                if (detailBean.getHasclicked() == 0) {
                    zanIcon.setLike(YuezhanOneToOneActivity.this);

                    detailBean.setHasclicked(1);
                    List<String> bravoImg = detailBean.getBravoImg();
                    // The viewer's avatar goes to the front of the row. The next detail refresh
                    // replaces this list with the server's.
                    bravoImg.add(0, UserUtil.getUserAvatar(YuezhanOneToOneActivity.this));
                    zansLayout.setData(bravoImg);
                    SmallFuctionUtil.zanYuezhan(YuezhanOneToOneActivity.this, battleId, 1);
                }
            }
        });

        // This must run last, because it reads the userRole, isFull, isFree and gameStatus values
        // set above.
        updateBottomButton();
    }

    /**
     * Sets the bottom button's text, color, clickability and action from userRole and isFull.
     * gameStatus 3 or 4 then overrides the result with a disabled failure or cancelled state.
     */
    private void updateBottomButton() {
        // A full battle lets the owner chat with the joiner. An open one shows a disabled waiting
        // label.
        if (userRole == 1) {//如果是自己的约战
            if (isFull) {//已满
                bottomButton.setText("聊天");
                bottomButton.setBackgroundColor(getResources().getColor(R.color.blue_626FE3));
                bottomButton.setClickable(true);
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat opens only when RongIM has an instance and a partner uid is
                        // known.
                        if (RongIM.getInstance() != null && StringUtil.notEmpty(partnerUid)) {
                            RongIM.getInstance().startPrivateChat(YuezhanOneToOneActivity.this, partnerUid, partnerNickname);
                        }
                    }
                });
            } else {
                bottomButton.setText("等TA约我");
                bottomButton.setBackgroundColor(getResources().getColor(R.color.gray_A8ABBD));
                bottomButton.setClickable(false);
            }
        } else if (userRole == 2) {//约自己的约战
            // When the viewer is the joined user and the battle is full, the button opens a chat
            // with the owner. Otherwise the viewer may join again.
            if (isFull) {//已满
                bottomButton.setText("聊天");
                bottomButton.setBackgroundColor(getResources().getColor(R.color.blue_626FE3));
                bottomButton.setClickable(true);
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RongIM.getInstance() != null && StringUtil.notEmpty(ownerUid)) {
                            RongIM.getInstance().startPrivateChat(YuezhanOneToOneActivity.this, ownerUid, ownerNickname);
                        }
                    }
                });
            } else {//自己可报名
                bottomButton.setText("约TA");
                bottomButton.setBackgroundColor(getResources().getColor(R.color.blue_626FE3));
                bottomButton.setClickable(true);
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A free battle is joined directly. A paid one opens the payment screen
                        // with only the battle id.
                        if (isFree) {
                            joinBattle();
                        } else {
                            Intent intent = new Intent(YuezhanOneToOneActivity.this, PaymentActivity.class);
                            intent.putExtra("game_id", battleId);
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {//路人
            // A passer-by sees a disabled label when the battle is full, and otherwise the same
            // join action as the joined user, except for the paid path.
            if (isFull) {//已满
                bottomButton.setText("约战人数已满");
                bottomButton.setBackgroundColor(getResources().getColor(R.color.gray_A8ABBD));
                bottomButton.setClickable(false);
            } else {//路人，可报名
                bottomButton.setText("约TA");
                bottomButton.setBackgroundColor(getResources().getColor(R.color.blue_626FE3));
                bottomButton.setClickable(true);
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFree) {
                            joinBattle();
                        } else {
                            // A passer-by's paid join passes the whole detail bean as an extra, so
                            // YuezhanDetailBean has to be Serializable or Parcelable.
                            Intent intent = new Intent(YuezhanOneToOneActivity.this, OrderSubmitActivity.class);
                            intent.putExtra("yuezhan_detail", detailBean);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        // The override must come after the role branches. setOnClickListener makes a view
        // clickable, so a later listener would enable the button again.
        if (gameStatus == 3) {
            bottomButton.setText("无用户抢位 约战失败");
            bottomButton.setBackgroundColor(getResources().getColor(R.color.gray_A8ABBD));
            bottomButton.setClickable(false);
        } else if (gameStatus == 4) {
            bottomButton.setText("该约战已被取消");
            bottomButton.setBackgroundColor(getResources().getColor(R.color.gray_A8ABBD));
            bottomButton.setClickable(false);
        }
    }

    /**
     * 加载评论
     *
     * @param freshType 刷新动作  0为下拉刷新或第一次加载 ，1为上拉加载更多
     */
    private void loadComments(final int freshType) {
        // Request parameters: type "1", the battle id as otherid, the paging direction, the user
        // and the cursor.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("otherid", battleId);
        map.put("freshtype", String.valueOf(freshType));
        map.put("uid", UserUtil.getUserUid(this));
        map.put("lastid", lastCommentId);
        commentSubscription = YuezhanCommentApi.getComments(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleComments((YueCommentListBean) data);
                    }

                    private void handleComments(YueCommentListBean commentData) {
                        loadingView.setVisibility(View.GONE);
                        commentListView.showLoading();
                        if (commentData != null && commentData.getList() != null) {
                            int listSize = commentData.getList().size();
                            // Pages hold up to 30 comments, so a shorter page ends load-more. For
                            // example, 12 results ends paging after this page.
                            if (listSize < 30) {
                                commentListView.finishLoading("");
                            }
                            // The cursor moves to the last comment's id only when the page has
                            // more than one item, so a page of one leaves it unchanged.
                            if (listSize > 1) {
                                lastCommentId = commentData.getList().get(listSize - 1).getCommentid();
                            }
                            // freshType 0 replaces the list and freshType 1 appends to it. The
                            // adapter shares commentList, so a single notify redraws it.
                            if (freshType == 0) {
                                commentList.clear();
                            }
                            commentList.addAll(commentData.getList());
                            commentAdapter.notifyDataSetChanged();

                            // This checks the merged list, so the empty label shows only when
                            // there are no comments at all.
                            if (commentList.size() == 0) {
                                commentListView.finishLoading("还没有评论");
                            }

                            // commentNum takes the server count on every load. A local increment
                            // from a BattleCommentEvent is overwritten by the count from the reload that
                            // the same event starts.
                            commentNum = commentData.getCommentNum();
                            if (commentNum > 0) {
                                commentCountText.setText("全部评论 " + commentData.getCommentNum());
                            } else {
                                commentCountText.setText("评论0");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // showLoading runs before the base handling, just as it does at the start
                        // of handleComments.
                        commentListView.showLoading();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onLoadMore() {//加载更多评论
        loadComments(1);
    }

    @Override
    public void onClick(View v) {
        // Handles the header's back and cancel icons, the error retry, the comment button and the
        // share button.
        switch (v.getId()) {
            case R.id.yue_detail_back:
                finish();
                break;
            case R.id.yue_detail_cancel:
                // The owner gets cancel or report only while nobody has joined. Once full, the
                // owner can only report.
                if (userRole == 1 && !isFull) {//若为自己的未满约战，可取消
                    showCancelOrReportMenu();
                } else if (userRole == 2) {//若已加入约战
                    if (isFree) {//免费可退出
                        showCancelOrReportMenu();
                    } else {
                        // A joined user who has paid can cancel only when the server sets
                        // may_cancel to 1 and gives an order code, which the cancel screen needs.
                        if (detailBean.getGame_desc() != null && detailBean.getGame_desc().getMay_cancel() == 1 && StringUtil.notEmpty(detailBean.getGame_desc().getOrder_code())) {//可取消约战
                            showCancelOrReportMenu();
                        } else {
                            showReportMenu();
                        }
                    }
                } else {//举报
                    showReportMenu();
                }
                break;
            case R.id.tv_error:
                // A retry shows the wait dialog, and hideLoading closes it when the detail call
                // finishes.
                waitDialog.showWaitDialog();
                loadDetail();
                break;
            case R.id.yue_detail_pinglun://发表评论
                // The source tag is sent with the comment request, so that the BattleCommentEvent
                // coming back can be matched to this screen.
                if (StringUtil.notEmpty(battleId)) {
                    Intent intent = new Intent(this, SendCommentActivity.class);
                    intent.putExtra(SendCommentActivity.BATTLE_ID_KEY, battleId);
                    intent.putExtra(SendCommentActivity.TYPE_KEY, COMMENT_SOURCE_TAG);
                    startActivity(intent);
                }
                break;
            case R.id.yue_detail_share://分享
                // Sharing needs a loaded detail that has a share structure. Otherwise the tap does
                // nothing.
                if (detailBean != null && detailBean.getGame_desc() != null && detailBean.getGame_desc().getShare_struct() != null) {
                    YuezhanDetailBean.GameDescBean.ShareStructBean shareData = detailBean.getGame_desc().getShare_struct();
                    SmallFuctionUtil.share(YuezhanOneToOneActivity.this, shareData.getShare_title(), shareData.getShare_content(), shareData.getShare_url(), shareData.getShare_img(), null);
                }
                break;
        }
    }

    /**
     * Joins a free battle for the current user. A success or an API error reloads the detail to
     * refresh the role and the button. Other errors only show a failure toast.
     */
    private void joinBattle() {
        waitDialog.showWaitDialog();
        joinSubscription = YuezhanCommentApi.oneToOne(UserUtil.getUserUid(this), battleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        onJoinSuccess((String) data);
                    }

                    private void onJoinSuccess(String data) {
                        waitDialog.hideWaitDialog();
                        Toast.makeText(YuezhanOneToOneActivity.this, "已加入约战", Toast.LENGTH_SHORT).show();
                        loadDetail();
                    }

                    @Override
                    public void onApiError(int statusCode, String msg, Object data) {
                        super.onApiError(statusCode, msg, data);
                        waitDialog.hideWaitDialog();
                        Toast.makeText(YuezhanOneToOneActivity.this, msg, Toast.LENGTH_SHORT).show();
                        loadDetail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        waitDialog.hideWaitDialog();
                        Toast.makeText(YuezhanOneToOneActivity.this, "加入约战失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Leaves a free battle; the third argument is sent as an empty string. The result callbacks
     * follow joinBattle, but without a toast on other errors.
     */
    private void quitBattle() {
        waitDialog.showWaitDialog();
        quitSubscription = YuezhanApi.signOut(UserUtil.getUserUid(this), battleId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        onQuitSuccess((String) data);
                    }

                    private void onQuitSuccess(String data) {
                        waitDialog.hideWaitDialog();
                        Toast.makeText(YuezhanOneToOneActivity.this, "已退出约战", Toast.LENGTH_SHORT).show();
                        loadDetail();
                    }

                    @Override
                    public void onApiError(int statusCode, String msg, Object data) {
                        super.onApiError(statusCode, msg, data);
                        waitDialog.hideWaitDialog();
                        Toast.makeText(YuezhanOneToOneActivity.this, msg, Toast.LENGTH_SHORT).show();
                        loadDetail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        waitDialog.hideWaitDialog();
                    }
                });
    }

    /**
     * Cancels the owner's battle. Success closes the screen, because there is nothing left to
     * show. An API error reloads the detail.
     */
    private void cancelBattle() {
        waitDialog.showWaitDialog();
        cancelSubscription = YuezhanCommentApi.cancelBattle(UserUtil.getUserUid(this), battleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        onCancelSuccess((String) data);
                    }

                    private void onCancelSuccess(String data) {
                        waitDialog.hideWaitDialog();
                        Toast.makeText(YuezhanOneToOneActivity.this, "已取消约战", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onApiError(int statusCode, String msg, Object data) {
                        super.onApiError(statusCode, msg, data);
                        waitDialog.hideWaitDialog();
                        Toast.makeText(YuezhanOneToOneActivity.this, msg, Toast.LENGTH_SHORT).show();
                        loadDetail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        waitDialog.hideWaitDialog();
                    }
                });
    }

    /**
     * Clears every loading indicator: wait dialog, first-load view, pull-to-refresh spinner, then
     * the list's showLoading.
     */
    private void hideLoading() {
        waitDialog.hideWaitDialog();
        loadingView.setVisibility(View.GONE);
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        commentListView.showLoading();
    }

    /** Abandons any pending join, quit or cancel request. */
    private void cancelPendingActions() {
        // Each subscription field may still be null if that action never ran.
        if (joinSubscription != null) {
            joinSubscription.unsubscribe();
        }
        if (quitSubscription != null) {
            quitSubscription.unsubscribe();
        }
        if (cancelSubscription != null) {
            cancelSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and every subscription dropped before super.onDestroy, so no task
        // or callback runs afterwards. The not-exist dialog is dismissed so it is not left
        // attached to a finished activity.
        ActivityRegistry.getInstance().finishActivity(this);
        EventBus.getDefault().unregister(this);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
        if (commentSubscription != null) {
            commentSubscription.unsubscribe();
        }
        cancelPendingActions();
        if (notExistDialog != null) {
            notExistDialog.dismiss();
            notExistDialog = null;
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventQuitYuezhanBean bean) {
        loadDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder textHolder) {
        // Only a holder whose text is exactly "success" triggers a reload; any other text is
        // ignored.
        if (textHolder.getText().equals("success")) {
            loadDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BattleCommentEvent event) {//发表评论成功
        // Events from other screens carry other tags and are ignored. A match reloads the first
        // comment page and bumps the count at once, before that reload returns.
        if (event.getType().equals(COMMENT_SOURCE_TAG)) {
            lastCommentId = "0";
            loadComments(0);

            commentNum++;
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText("全部评论 " + commentNum);
        }
    }

    @Override
    public void onZanClick(View zanIcon, YueCommentListBean.ListBean bean) {
        if (UserUtil.isLogin(this)) {
            LikeImageView likeImageView = (LikeImageView) zanIcon;
            // Liking is one-way and optimistic. The icon, animation, flag and tip count change
            // locally, and zanYuezhanComment sends the like. A comment already marked 1 is left
            // alone.
            if (bean.getHasclicked() != 1) {
                likeImageView.setBackgroundResource(R.drawable.yue_detail_zaned);
                Animation zanAnimation = AnimationUtils.loadAnimation(this, R.anim.zan_click);
                likeImageView.startAnimation(zanAnimation);
                bean.setHasclicked(1);
                SmallFuctionUtil.zanYuezhanComment(this, bean.getCommentid(), 1);
                bean.setTips(bean.getTips() + 1);
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            StartLoginUtil.startLogin(this);
        }
    }

    /**
     * Stops the periodic refresh, then shows a confirm-only dialog that finishes the activity when
     * tapped or dismissed. The dialog is built once and reused if a pull-to-refresh reaches this
     * again.
     */
    private void showNotExistDialog() {
        // Cancelling stops the 30-second reloads from calling this again. Timer.cancel has no
        // further effect when repeated.
        refreshTimer.cancel();
        if (notExistDialog == null) {
            notExistDialog = DialogUtil.crateSureDialog(this, "该约战已不存在", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Dismissing the dialog, not only its button, also finishes the activity, so the user
        // cannot stay on a battle that no longer exists.
        notExistDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        notExistDialog.show();
    }

    /**
     * Builds a two-step bottom popup, reusing one popup by swapping its items and listener. The
     * first step offers report plus cancel (owner) or quit (others). The second step is a report
     * reason or a confirmation.
     */
    private void showCancelOrReportMenu() {
        View content = LayoutInflater.from(this).inflate(R.layout.pop_bottom_select, null);
        final SelectPopup popup = new SelectPopup(this, content, false);
        if (userRole == 1) {
            popup.setItems("", new String[]{"举报", "取消约战"});
        } else {
            popup.setItems("", new String[]{"举报", "退出约战"});
        }
        popup.setItemClickListener(new SelectPopup.ItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Choosing report swaps in the reason list. Any reason only shows a centered
                // thank-you toast and closes the popup.
                if (position == 0) {
                    String[] s = {"广告欺诈", "淫秽色情", "骚扰谩骂", "反动政治", "其他"};
                    popup.setItems("", s);
                    popup.setItemClickListener(new SelectPopup.ItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            Toast toast = Toast.makeText(YuezhanOneToOneActivity.this, "感谢您的举报 我们会尽快做出处理", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            popup.dismiss();
                        }
                    });
                }

                // Choosing cancel or quit swaps in a single "确定" item, so the action needs a
                // second tap.
                if (position == 1) {
                    String[] s = {"确定"};
                    popup.setItems("", s);
                    popup.setItemClickListener(new SelectPopup.ItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            // The owner cancels the battle. A free joiner quits directly. A paid
                            // joiner goes to the order-cancel screen with the battle id and the
                            // order code.
                            if (userRole == 1) {
                                cancelBattle();
                            } else {
                                if (isFree) {
                                    quitBattle();
                                } else {
                                    Intent intent = new Intent(YuezhanOneToOneActivity.this, OrderCancelMyyuezhanActivity.class);
                                    intent.putExtra("battle_id", battleId);
                                    intent.putExtra("orderno", detailBean.getGame_desc().getOrder_code());
                                    startActivity(intent);
                                }
                            }
                            popup.dismiss();
                        }
                    });
                }
            }
        });
        popup.show();
    }

    /**
     * Report-only version of the menu, used when the viewer may not cancel or quit. The reason
     * step behaves as in showCancelOrReportMenu.
     */
    private void showReportMenu() {
        View content = LayoutInflater.from(this).inflate(R.layout.pop_bottom_select, null);
        final SelectPopup popup = new SelectPopup(this, content, false);
        popup.setItems("", new String[]{"举报"});
        popup.setItemClickListener(new SelectPopup.ItemClickListener() {
            @Override
            public void itemClick(int position) {
                if (position == 0) {
                    String[] s = {"广告欺诈", "淫秽色情", "骚扰谩骂", "反动政治", "其他"};
                    popup.setItems("", s);
                    popup.setItemClickListener(new SelectPopup.ItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            Toast toast = Toast.makeText(YuezhanOneToOneActivity.this, "感谢您的举报 我们会尽快做出处理", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            popup.dismiss();
                        }
                    });
                }
            }
        });
        popup.show();
    }
}
