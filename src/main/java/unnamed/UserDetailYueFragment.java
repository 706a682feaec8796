/*
 * Shows one user's order-service detail: a header with score, order count, win rate and impression
 * tags, a price strip, a certification block and a paged list of comments. onCreateView wires the
 * views and calls loadDetail. loadDetail first renders any copy saved in shared preferences under
 * "yuezhan_detail" plus the id, then requests fresh data. Each response passes through
 * handleDetail into detail, and bindHeader and bindContent paint it. Scrolling to the footer
 * requests later pages using the requestId cursor from the last response.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.UserImpressBean;
import com.cyrelor.android.bean.YuezhanDetailNewBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.AddUserMarkFlow;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class UserDetailYueFragment extends CommonSubscriber implements View.OnClickListener {
    /**
     * Comments shown by listAdapter; replaced on a first-page load (loadType 0) and appended to on
     * later pages.
     */
    private List<YuezhanDetailNewBean.ButtomBean.ListBean> commentList = new ArrayList<>();
    /**
     * Backs tagAdapter in the RecyclerView; refilled from the middle section's prices on each
     * first-page bind.
     */
    private List<YuezhanDetailNewBean.MiddleBean.PriceBean> priceList = new ArrayList<>();
    /**
     * Same prices as priceList, plus the voice entry inserted at index 0 when its price is above
     * zero.
     */
    private List<YuezhanDetailNewBean.MiddleBean.PriceBean> priceListWithVoice = new ArrayList<>();
    private ListView listView;
    private View footView;
    private YuezhanCommentAdapter listAdapter;
    private YuezhanPriceAdapter tagAdapter;
    private TextView footText;
    private String yuezhanId = "";
    /**
     * Paging cursor sent with each request; "0" until a level-1 or page response supplies the
     * bottom section's requestId.
     */
    private String requestId = "0";
    /**
     * Passed to bindContent when rendering cached data; as 0 it selects the full first-page path.
     */
    private int mode = 0; //header标识
    /**
     * Set before a page request and cleared in onSuccess or onError for non-zero load types, so
     * another idle scroll at the bottom cannot start an overlapping request.
     */
    private boolean pageLoading = false;
    /**
     * True once a response carries a null comment list or fewer than 5 comments; it blocks further
     * page requests.
     */
    private boolean lastPageReached = false;

    private LinearLayout bottomLayout;
    /**
     * Bean the bind methods read; set from the cache or from each non-null response.
     */
    private YuezhanDetailNewBean detail;
    private YuezhanDetailNewBean cachedDetail;
    private TextView voiceName, voicePrice, noCommentText, winRate, totalOrders;
    private AddUserMarkFlow marksFlow;
    private ImageView certImage;
    private RecyclerView recyclerView;
    private View headerView, noServerLayout;
    private RelativeLayout voiceLayout;
    private TextView heroValue;
    private TextView serverStrongest;

    private YuezhanDetailNewBean.MiddleBean.CertificationBean certification;
    private YuezhanDetailNewBean.MiddleBean.PriceBean voicePriceBean;

    private TextView userScore;
    private String certImageUrl = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_detail_yue, container, false);
        listView = (ListView) view.findViewById(R.id.yue_detail_lv);

        // Inflated with a null parent and attached through addHeaderView, so the header scrolls
        // with the comments.
        headerView = inflater.inflate(R.layout.item_user_detail_yue, null);
        voiceName = (TextView) headerView.findViewById(R.id.tv_voice_name);
        voicePrice = (TextView) headerView.findViewById(R.id.tv_voice_price);
        noCommentText = (TextView) headerView.findViewById(R.id.txt_all);
        winRate = (TextView) headerView.findViewById(R.id.tv_win_rate);
        totalOrders = (TextView) headerView.findViewById(R.id.total_orders);
        userScore = (TextView) headerView.findViewById(R.id.user_score);
        marksFlow = (AddUserMarkFlow) headerView.findViewById(R.id.marks_flow);
        voiceLayout = (RelativeLayout) headerView.findViewById(R.id.layout_voice);
        heroValue = (TextView) headerView.findViewById(R.id.tv_good_at_hero_value);
        serverStrongest = (TextView) headerView.findViewById(R.id.tv_server_strongest);
        certImage = (ImageView) headerView.findViewById(R.id.iv_authorited_img_one);
        certImage.setOnClickListener(this);
        recyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);

        // Lays the price cards out in one horizontal row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        tagAdapter = new YuezhanPriceAdapter(getContext(), priceList);
        recyclerView.setAdapter(tagAdapter);

        // Footer row with loading text, blanked once no more pages are expected.
        footView = inflater.inflate(R.layout.foot_loading_view, null);
        footText = (TextView) footView.findViewById(R.id.tv);
        footText.setText("正在加载中...");

        noServerLayout = view.findViewById(R.id.layout_no_server);

        bottomLayout = (LinearLayout) view.findViewById(R.id.yue_detail_bottom);
        view.findViewById(R.id.yue_detail_chat).setOnClickListener(this);
        view.findViewById(R.id.yue_detail_yue).setOnClickListener(this);
        //头布局和底部
        listAdapter = new YuezhanCommentAdapter(getContext());
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listAdapter.setItems(commentList);
        listView.addFooterView(footView);
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Checks only when scrolling stops. The footer is the last position, so reaching
                // it means the end: with the header, 5 comments and the footer, getCount() is 7
                // and the last visible position must be 6.
                if (i == SCROLL_STATE_IDLE) {
                    int lastPosition = absListView.getLastVisiblePosition();
                    if (lastPosition == (absListView.getCount() - 1) && !pageLoading && !lastPageReached) {
                        // The flag is set before the request so repeated idle events cannot queue
                        // duplicates; loadType 1 asks for the next page.
                        pageLoading = true;
                        requestDetail(1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        loadDetail();
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    private void loadDetail() {
        // Copy stored by an earlier response for the same id; null on a first visit. The network
        // request below runs whether or not a copy was found, so cached content is replaced when
        // it answers.
        cachedDetail = (YuezhanDetailNewBean) SharedPreferencesUtils.getObjectFromShare(getContext(), "yuezhan_detail" + yuezhanId);
        if (cachedDetail != null) {
            detail = cachedDetail;
            bindHeader();
            bindContent(mode);
        }
        //再请求接口 数据
        requestDetail(0);
    }

    private void requestDetail(final int loadType) {
        YuezhanApi.getYuezhanDetail(yuezhanId, requestId, loadType, UserUtil.getUserUid(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        final YuezhanDetailNewBean bean = (YuezhanDetailNewBean) data;
                        // Only page requests touch pageLoading; the first-page request (0) never
                        // sets it.
                        if (loadType != 0) {
                            pageLoading = false;
                        }
                        handleDetail(bean);
                    }

                    public void handleDetail(YuezhanDetailNewBean bean) {
                        if (bean != null) {
                            detail = bean;
                            // Each non-null response overwrites this id's cache entry, page
                            // responses included.
                            SharedPreferencesUtils.setObjectToShare(UserDetailYueFragment.this.getContext(), bean, "yuezhan_detail" + yuezhanId);
                            if (loadType == 0) {
                                bindHeader();
                                // Only a header level of 1 advances the cursor and renders prices
                                // and comments. Any other level hides the header, shows
                                // noServerLayout and leaves requestId unchanged.
                                if (bean.getHeader().getLevel() == 1) {
                                    requestId = bean.getButtom().getRequestId();
                                    bindContent(loadType);
                                } else {//level 不为 1 时隐藏头布局，显示无服务布局
                                    headerView.setVisibility(View.GONE);
                                    noServerLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Page responses skip the header and go straight to appending
                                // comments.
                                requestId = bean.getButtom().getRequestId();
                                bindContent(loadType);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        if (loadType != 0) {
                            pageLoading = false;
                        }
                        // The parent subscriber handles the error after the flag is reset, so the
                        // next scroll can retry.
                        super.onError(ex);
                    }
                });
    }


    //显示上头部信息
    private void bindHeader() {
        // Returns when nothing is loaded, which makes the later detail and header null checks
        // already satisfied.
        if (detail == null || detail.getHeader() == null) return;
        // A zero average shows the no-rating text; 4.8 shows "好评4.8分".
        if (detail != null && detail.getHeader() != null && detail.getHeader().getAvg_score() != 0) {
            userScore.setText("好评" + detail.getHeader().getAvg_score() + "分");
        } else {//如果没有评分或者为0 显示 暂无评价
            userScore.setText("暂无评价");
        }
        if (detail != null && detail.getHeader() != null && detail.getHeader().getOrder_num() != 0) {
            totalOrders.setText("累计" + detail.getHeader().getOrder_num() + "单");
        } else {
            totalOrders.setText("暂无订单");
        }

        // Both counts must be non-zero. Zero battles would divide by zero, and zero wins shows the
        // no-win-rate text. Example: 7 wins in 10 battles gives 0.7, which the percent format
        // prints as "70%"; 2 of 3 rounds to "67%".
        if (detail.getHeader().getBattle_num() != 0 && detail.getHeader().getWin_num() != 0) {
            double rate = detail.getHeader().getWin_num() / (double) detail.getHeader().getBattle_num();
            NumberFormat numberFormat = NumberFormat.getPercentInstance();
            numberFormat.setMinimumFractionDigits(0);
            winRate.setText("胜率" + numberFormat.format(rate));
        } else {
            winRate.setText("暂无胜率");
        }

        // impressList is a reused field, so it is emptied first; otherwise rendering the cache and
        // then the network data would duplicate tags.
        impressList.clear();
        if (detail.getMiddle() != null) {
            List<YuezhanDetailNewBean.MiddleBean.TagBean> tags = detail.getMiddle().getTag();
            if (tags != null) {
                for (int i = 0; i < tags.size(); i++) {
                    if (tags.get(i) != null) {
                        // Each non-null tag becomes an impression bean with state "1", and its id,
                        // count and name are turned into strings by concatenation.
                        UserImpressBean tag = new UserImpressBean();
                        tag.setState("1");
                        tag.setTagid("" + tags.get(i).getTag_id());
                        tag.setNum("" + tags.get(i).getTag_num());
                        tag.setText1("" + tags.get(i).getTag_naem());
                        impressList.add(tag);
                    }
                }
                if (impressList != null) {
                    // marksFlow is rebound only when a tag list exists. A missing middle section
                    // or tag list leaves the previous marks shown.
                    marksFlow.bind(impressList, true, "", "2");
                }
            }
        }
    }

    private List<UserImpressBean> impressList = new ArrayList<>();

    private void bindContent(final int loadType) {
        // Prices, certification and the voice entry are rebuilt only on first-page loads; page
        // loads touch comments only.
        if (loadType == 0) {
            if (detail.getMiddle() != null) {
                priceList.clear();
                priceListWithVoice.clear();
                priceList.addAll(detail.getMiddle().getPrice());

                priceListWithVoice.addAll(detail.getMiddle().getPrice());
                tagAdapter.notifyDataSetChanged();
                certification = detail.getMiddle().getCertification();
                voicePriceBean = detail.getMiddle().getVoice_price();
                if (certification != null) {
                    heroValue.setText(certification.getHero());
                    serverStrongest.setText(certification.getHonor());
                    if (certification != null) {
                        certImageUrl = certification.getImg1();
                        PicassoUtil.loadImageNoHandle(certImage, certification.getImg1(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                    }
                }
                // The voice block shows only for a voice price above zero. The server title is
                // displayed first, then the bean's title is overwritten with "语音陪玩" before it goes
                // to the front of priceListWithVoice, so the text view keeps the original title.
                if (voicePriceBean != null && voicePriceBean.getPrice() > 0) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    voiceName.setText(voicePriceBean.getTitle());
                    voicePrice.setText("¥" + voicePriceBean.getPrice() + "/小时");
                    voicePriceBean.setTitle("语音陪玩");
                    priceListWithVoice.add(0, voicePriceBean);
                } else {
                    voiceLayout.setVisibility(View.GONE);
                }
            }
        }
        if (detail != null && detail.getButtom() != null) {
            // A missing list or fewer than 5 comments counts as the last page; 3 comments sets the
            // flag and blanks the footer text.
            lastPageReached = detail.getButtom().getList() == null || detail.getButtom().getList().size() < 5;
            if (lastPageReached) {
                footText.setText("");
            }

            if (loadType == 0) {
                // A first-page load replaces the comments, so rendering the cache and then the
                // network data does not double them.
                commentList.clear();
                if (detail != null && detail.getButtom().getList() != null) {
                    if (detail.getButtom().getList().size() > 0) {
                        if (detail.getButtom().getList().size() < 5) {
                            footText.setText("");
                        }
                        commentList.addAll(detail.getButtom().getList());
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // With no comments, the header text shows the no-rating message, centered
                        // with a 20dp top margin; a null list does the same below.
                        noCommentText.setText("暂无评价");
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        params.topMargin = ScreenUtil.dp2px(20.0F);
                        noCommentText.setLayoutParams(params);
                        footText.setText("");
                    }
                } else {
                    noCommentText.setText("暂无评价");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.topMargin = ScreenUtil.dp2px(20.0F);
                    noCommentText.setLayoutParams(params);
                    footText.setText("");
                }
            } else {
                if (detail.getButtom().getList() != null) {
                    // Later pages append; a null list adds nothing.
                    commentList.addAll(detail.getButtom().getList());
                }
                if (lastPageReached) {
                    footText.setText("");
                }
            }
        }
        // Refreshes the list on every path, including page loads that only appended.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public View getListView() {
        return listView;
    }

    /**
     * Must be called before onCreateView, which reads the id for the cache key and the first
     * request.
     */
    public void setYuezhanId(String yuezhanId) {
        this.yuezhanId = yuezhanId;
    }
}
