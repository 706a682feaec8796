/*
 * Shows a ranking in two parts: the first three entries fill a header with one large card and a
 * row of two smaller cards, and the remaining entries fill a paged LoadMoreListView through
 * OnlineAdapter. requestRankList asks for page "0" and rebuilds topList, dataList and the header.
 * loadPage asks for currentPage + 1 and appends to dataList; it is started by the list's load-more
 * callback. Three things start a full reload: pull-to-refresh, a tap on the error layout, and a
 * CityChoice event from EventBus. The city filter cityId is read from shared preferences when the
 * views are built. The inflated rootView is reused across onCreateView calls, so setup, EventBus
 * registration and the first request happen once per instance; onDestroy undoes the registration
 * and cancels both requests.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.YuezhanDetailActivity;
import com.cyrelor.android.bean.ShouyeYuezhanRankBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YuezhanRankFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener {
    private LoadMoreListView listView;
    /**
     * Cached root view; a non-null value means initViews has already run for this instance.
     */
    View rootView;
    private View headerView;
    private RelativeLayout rlytOne;
    private LinearLayout llytTwoThree;
    private RelativeLayout rlytThree;
    private RelativeLayout rlytTwo;
    private MySwipeRefreshLayout swipeRefreshLayout;
    OnlineAdapter adapter;
    private ScrollView emptyView;
    private View firstLoadingContent;
    private View errorLayout;
    /**
     * Static, so the value is shared by every instance of this class. It is sent as the "area"
     * request parameter by both requests.
     */
    private static int cityId = 0;//城市id

    private ImageView top1Image, top2Image, top3Image;
    private TextView top1Name, top1Money, top1Desc, top1Address, top1People,
            top2Name, top2Money, top2Desc, top2Address, top2People,
            top3Name, top3Money, top3Desc, top3Address, top3People;
    private View top1Line, top2Line, top3Line;

    /**
     * Rows shown below the header. It is handed to the adapter in initViews; the bind callbacks
     * clear it or add to it and then call notifyDataSetChanged.
     */
    private List<ShouyeYuezhanRankBean.ListEntity> dataList = new ArrayList<>();
    /**
     * Holds at most three entries, because bindRank stops adding to it at size three. It is the
     * list that bindTopThree renders.
     */
    private List<ShouyeYuezhanRankBean.ListEntity> topList = new ArrayList<>();
    /**
     * Page number taken from the last successful response; the next load-more request asks for
     * this value plus one.
     */
    private int currentPage = 0;
    /**
     * The full-reload and next-page requests are tracked separately, so a reload can cancel both
     * while a page load cancels only its own predecessor.
     */
    private Subscription rankSubscription;
    private Subscription pageSubscription;

    public YuezhanRankFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
//         Inflate the layout for this fragment
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            // Inflation and initViews happen only on the first call. The EventBus registration
            // inside initViews therefore happens once, which matters because registering the same
            // subscriber twice throws.
            rootView = inflater.inflate(R.layout.frag_shouye_underline, null);
            initViews(rootView);
        }
        return rootView;
    }


    /**
     * Intentionally empty: the first request is started from initViews instead.
     */
    @Override
    protected void lazyLoad() {

    }

    private void initViews(View v) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // 默认地区
        cityId = (int) SharedPreferencesUtils.getParam(getActivity(), "select_cityId", 0);
        listView = (LoadMoreListView) v.findViewById(R.id.lv);
        listView.setLoadMoreListener(this);
        firstLoadingContent = v.findViewById(R.id.first_loading_content);
        errorLayout = v.findViewById(R.id.layout_error);
        errorLayout.setVisibility(View.GONE);
        // A tap on the error layout retries a full reload; onNetError is what makes this layout
        // visible.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        emptyView = (ScrollView) v.findViewById(R.id.empty);
        listView.setFooterBgColor(R.color.white_ffffff);

        headerView = View.inflate(getActivity(), R.layout.header_top_master, null);

        rlytOne = (RelativeLayout) headerView.findViewById(R.id.rlyt_one);
        int width = ScreenUtil.getScreenWidth(getActivity());
        // The first card is four fifths of the screen width tall; on a 1080 px wide screen it is
        // 864 px, with 10 dp above and below.
        int height1 = width * 4 / 5;
        LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height1);
        para1.topMargin = ScreenUtil.dp2px(10.0F);
        para1.bottomMargin = ScreenUtil.dp2px(10.0F);
        rlytOne.setLayoutParams(para1);

        llytTwoThree = (LinearLayout) headerView.findViewById(R.id.llyt_two_three);
        // The second row is half the screen width minus 7 dp. For example, 1080 px at 3x density
        // gives 540 − 21 = 519 px.
        final int height23 = width / 2 - ScreenUtil.dp2px(7.0F);
        LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height23);
        para2.bottomMargin = ScreenUtil.dp2px(10.0F);
        llytTwoThree.setLayoutParams(para2);

        rlytThree = (RelativeLayout) headerView.findViewById(R.id.rlyt_three);
        rlytTwo = (RelativeLayout) headerView.findViewById(R.id.rlyt_two);

        top1Image = (ImageView) headerView.findViewById(R.id.img_top1);
        top1Name = (TextView) headerView.findViewById(R.id.top_name1);
        top1Money = (TextView) headerView.findViewById(R.id.top_money1);
        top1Desc = (TextView) headerView.findViewById(R.id.top_desc1);
        top1Address = (TextView) headerView.findViewById(R.id.top_address1);
        top1Line = headerView.findViewById(R.id.top_line1);
        top1People = (TextView) headerView.findViewById(R.id.top_people1);
        top2Image = (ImageView) headerView.findViewById(R.id.img_top2);
        top2Name = (TextView) headerView.findViewById(R.id.top_name2);
        top2Money = (TextView) headerView.findViewById(R.id.top_money2);
        top2Desc = (TextView) headerView.findViewById(R.id.top_desc2);
        top2Address = (TextView) headerView.findViewById(R.id.top_address2);
        top2Line = headerView.findViewById(R.id.top_line2);
        top2People = (TextView) headerView.findViewById(R.id.top_people2);
        top3Image = (ImageView) headerView.findViewById(R.id.img_top3);
        top3Name = (TextView) headerView.findViewById(R.id.top_name3);
        top3Money = (TextView) headerView.findViewById(R.id.top_money3);
        top3Desc = (TextView) headerView.findViewById(R.id.top_desc3);
        top3Address = (TextView) headerView.findViewById(R.id.top_address3);
        top3Line = headerView.findViewById(R.id.top_line3);
        top3People = (TextView) headerView.findViewById(R.id.top_people3);

        swipeRefreshLayout = (MySwipeRefreshLayout) v.findViewById(R.id.myswiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.progressbar_color);
        // Pull-to-refresh goes straight to requestRankList, the same full reload as refreshData.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRankList();
            }
        });

        listView.setSwipeIsVaildListenr(swipeRefreshLayout);

        adapter = new OnlineAdapter(getActivity());
        // The adapter is given dataList only; the top three entries are rendered in headerView,
        // not by the adapter.
        adapter.setEntries(dataList);
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        // Starts the first full load as soon as the views are ready.
        refreshData();
    }

    public void refreshData() {
        requestRankList();
    }

    /**
     * 加载排行
     */
    private void requestRankList() {
        Map<String, String> params = new HashMap<>();
        // Apart from "page" and "area", the parameters are fixed literals shared with loadPage.
        params.put("gameid", "1");
        params.put("pattern", "2");
        params.put("gender", "0");
        params.put("price", "0");
        // A full reload always starts from page "0"; later pages come from currentPage in
        // loadPage.
        params.put("page", "0");
        params.put("area", cityId + "");
        // Both requests are cancelled, so a late next-page response cannot append to the list
        // while it is being rebuilt.
        if (rankSubscription != null) rankSubscription.unsubscribe();
        if (pageSubscription != null) pageSubscription.unsubscribe();
        rankSubscription = YuezhanApi.getRankList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        ShouyeYuezhanRankBean rankBean = (ShouyeYuezhanRankBean) o;
                        bindRank(rankBean);
                    }

                    /**
                     * 绑定数据
                     */
                    public void bindRank(ShouyeYuezhanRankBean rankBean) {
                        // The first-load placeholder and the error layout are hidden on any
                        // successful response, including empty ones.
                        firstLoadingContent.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        // The footer is reset first; finishLoading below can then mark a short
                        // first page as the end.
                        listView.showLoading();
                        // A null response, a null list or an empty list all show emptyView and
                        // hide the list.
                        if (rankBean != null && rankBean.getList() != null) {
                            emptyView.setVisibility(View.GONE);
                            if (rankBean.getList().size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                topList.clear();
                                dataList.clear();
                                // currentPage comes from the response rather than being set to 0,
                                // so loadPage continues from what the server reports.
                                currentPage = rankBean.getPage();
                                // Fewer than five entries is treated as the last page. For
                                // example, four entries give three header cards, one list row and
                                // finishLoading.
                                if (rankBean.getList().size() < 5) {
                                    listView.finishLoading("");
                                }
                                // Non-null entries fill topList until it holds three; the rest go
                                // to dataList. Nulls are skipped. Example: ten entries with a null
                                // at index 1 put indices 0, 2 and 3 in the header and indices 4–9
                                // (six rows) in the list.
                                for (int i = 0; i < rankBean.getList().size(); i++) {
                                    if (rankBean.getList().get(i) != null) {
                                        if (topList.size() >= 3) {
                                            dataList.add(rankBean.getList().get(i));
                                        } else {
                                            topList.add(rankBean.getList().get(i));
                                        }
                                    }
                                }
                                // The header is bound before the adapter is notified; both lists
                                // were cleared above, so nothing from the previous load remains.
                                bindTopThree(topList);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }

                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        listView.showLoading();
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        firstLoadingContent.setVisibility(View.GONE);
                        listView.finishLoading("");
                    }

                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        firstLoadingContent.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 绑定前三数据
     */
    private void bindTopThree(final List<ShouyeYuezhanRankBean.ListEntity> bearList) {
        // An empty or null list returns without touching the header, so cards from an earlier load
        // stay as they were.
        if (bearList != null && bearList.size() > 0) {
            // 如果只有一名，布局变换
            if (bearList.size() <= 1) {
                // With a single entry the whole second row is removed, leaving only the large
                // card.
                llytTwoThree.setVisibility(View.GONE);

                if (bearList.get(0) != null) {
                    // Each card follows the same pattern: avatar with a default drawable for
                    // placeholder and error, empty text for a null nickname or info, and price and
                    // count appended to strings.
                    PicassoUtil.loadImageNoHandle(top1Image, bearList.get(0).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                    top1Name.setText(bearList.get(0).getNickname() == null ? "" : bearList.get(0).getNickname());
                    top1Money.setText(bearList.get(0).getPrice() + "");
                    top1Desc.setText(bearList.get(0).getInfo() == null ? "" : bearList.get(0).getInfo());
                    // An empty or null address hides both the address text and its divider line.
                    if (!TextUtils.isEmpty(bearList.get(0).getAddress())) {
                        top1Line.setVisibility(View.VISIBLE);
                        top1Address.setVisibility(View.VISIBLE);
                        top1Address.setText(bearList.get(0).getAddress());
                    } else {
                        top1Line.setVisibility(View.GONE);
                        top1Address.setVisibility(View.GONE);
                    }
                    top1People.setText(bearList.get(0).getNumber() + "人约过");
                }
                // The listeners capture bearList, which is the topList field. Because that list is
                // cleared and refilled on each reload, a click reads the entry currently in that
                // position.
                rlytOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                        intent.putExtra("uid", bearList.get(0).getUid());
                        getActivity().startActivity(intent);
                    }
                });
            } else if (bearList.size() > 1 && bearList.size() <= 2) {
                llytTwoThree.setVisibility(View.VISIBLE);
                // With two entries, the third card is INVISIBLE rather than GONE. It keeps its
                // space, so the second card stays at half width instead of stretching across the
                // row.
                rlytThree.setVisibility(View.INVISIBLE);
                // Clickability is switched off together with the visibility; the three-entry
                // branch switches it back on.
                rlytThree.setClickable(false);
                if (bearList.get(0) != null) {
                    PicassoUtil.loadImageNoHandle(top1Image, bearList.get(0).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                    top1Name.setText(bearList.get(0).getNickname() == null ? "" : bearList.get(0).getNickname());
                    top1Money.setText(bearList.get(0).getPrice() + "");
                    top1Desc.setText(bearList.get(0).getInfo() == null ? "" : bearList.get(0).getInfo());
                    if (!TextUtils.isEmpty(bearList.get(0).getAddress())) {
                        top1Line.setVisibility(View.VISIBLE);
                        top1Address.setVisibility(View.VISIBLE);
                        top1Address.setText(bearList.get(0).getAddress());
                    } else {
                        top1Line.setVisibility(View.GONE);
                        top1Address.setVisibility(View.GONE);
                    }
                    top1People.setText(bearList.get(0).getNumber() + "人约过");
                    rlytOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                            intent.putExtra("uid", bearList.get(0).getUid());
                            getActivity().startActivity(intent);
                        }
                    });
                }
                if (bearList.get(1) != null) {
                    PicassoUtil.loadImageNoHandle(top2Image, bearList.get(1).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                    top2Name.setText(bearList.get(1).getNickname() == null ? "" : bearList.get(1).getNickname());
                    top2Money.setText(bearList.get(1).getPrice() + "");
                    top2Desc.setText(bearList.get(1).getInfo() == null ? "" : bearList.get(1).getInfo());
                    if (!TextUtils.isEmpty(bearList.get(1).getAddress())) {
                        top2Line.setVisibility(View.VISIBLE);
                        top2Address.setVisibility(View.VISIBLE);
                        top2Address.setText(bearList.get(1).getAddress());
                    } else {
                        top2Line.setVisibility(View.GONE);
                        top2Address.setVisibility(View.GONE);
                    }
                    top2People.setText(bearList.get(1).getNumber() + "人约过");
                    rlytTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                            intent.putExtra("uid", bearList.get(1).getUid());
                            getActivity().startActivity(intent);
                        }
                    });
                }
            } else if (bearList.size() > 2 && bearList.size() <= 3) {
                // This is the largest case, because topList never holds more than three entries.
                llytTwoThree.setVisibility(View.VISIBLE);
                rlytThree.setVisibility(View.VISIBLE);
                rlytThree.setClickable(true);
                if (bearList.get(0) != null) {
                    PicassoUtil.loadImageNoHandle(top1Image, bearList.get(0).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                    top1Name.setText(bearList.get(0).getNickname() == null ? "" : bearList.get(0).getNickname());
                    top1Money.setText(bearList.get(0).getPrice() + "");
                    top1Desc.setText(bearList.get(0).getInfo() == null ? "" : bearList.get(0).getInfo());
                    if (!TextUtils.isEmpty(bearList.get(0).getAddress())) {
                        top1Line.setVisibility(View.VISIBLE);
                        top1Address.setVisibility(View.VISIBLE);
                        top1Address.setText(bearList.get(0).getAddress());
                    } else {
                        top1Line.setVisibility(View.GONE);
                        top1Address.setVisibility(View.GONE);
                    }
                    top1People.setText(bearList.get(0).getNumber() + "人约过");
                    rlytOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                            intent.putExtra("uid", bearList.get(0).getUid());
                            getActivity().startActivity(intent);
                        }
                    });
                }
                if (bearList.get(1) != null) {
                    PicassoUtil.loadImageNoHandle(top2Image, bearList.get(1).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                    top2Name.setText(bearList.get(1).getNickname() == null ? "" : bearList.get(1).getNickname());
                    top2Money.setText(bearList.get(1).getPrice() + "");
                    top2Desc.setText(bearList.get(1).getInfo() == null ? "" : bearList.get(1).getInfo());
                    if (!TextUtils.isEmpty(bearList.get(1).getAddress())) {
                        top2Line.setVisibility(View.VISIBLE);
                        top2Address.setVisibility(View.VISIBLE);
                        top2Address.setText(bearList.get(1).getAddress());
                    } else {
                        top2Line.setVisibility(View.GONE);
                        top2Address.setVisibility(View.GONE);
                    }
                    top2People.setText(bearList.get(1).getNumber() + "人约过");
                    rlytTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                            intent.putExtra("uid", bearList.get(1).getUid());
                            getActivity().startActivity(intent);
                        }
                    });
                }
                if (bearList.get(2) != null) {
                    PicassoUtil.loadImageNoHandle(top3Image, bearList.get(2).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                    top3Name.setText(bearList.get(2).getNickname() == null ? "" : bearList.get(2).getNickname());
                    top3Money.setText(bearList.get(2).getPrice() + "");
                    top3Desc.setText(bearList.get(2).getInfo() == null ? "" : bearList.get(2).getInfo());
                    if (!TextUtils.isEmpty(bearList.get(2).getAddress())) {
                        top3Line.setVisibility(View.VISIBLE);
                        top3Address.setVisibility(View.VISIBLE);
                        top3Address.setText(bearList.get(2).getAddress());
                    } else {
                        top3Line.setVisibility(View.GONE);
                        top3Address.setVisibility(View.GONE);
                    }
                    top3People.setText(bearList.get(2).getNumber() + "人约过");
                    rlytThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                            intent.putExtra("uid", bearList.get(2).getUid());
                            getActivity().startActivity(intent);
                        }
                    });
                }
            }
        }
    }


    /**
     * 加载单页
     */
    private void loadPage(final int type) {
        // Same fixed parameters as requestRankList; only "page" differs.
        Map<String, String> params = new HashMap<>();
        params.put("gameid", "1");
        params.put("pattern", "2");
        params.put("gender", "0");
        params.put("price", "0");
        // Requests the page after the last one reported. For example, currentPage 2 sends "3".
        params.put("page", (currentPage + 1) + "");
        params.put("area", cityId + "");
        // Only a previous next-page request is cancelled; a running full reload is left alone.
        if (pageSubscription != null) pageSubscription.unsubscribe();
        pageSubscription = YuezhanApi.getRankList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        ShouyeYuezhanRankBean bearBean = (ShouyeYuezhanRankBean) o;
                        bindPage(bearBean);
                    }

                    /**
                     * 绑定数据
                     */
                    public void bindPage(ShouyeYuezhanRankBean bearBean) {
                        // Pull-to-refresh is stopped here as well, in case a page load finishes
                        // while a refresh is shown.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        listView.showLoading();
                        if (bearBean != null && bearBean.getList() != null) {
                            // As on the first page, a batch of fewer than five ends paging; an
                            // empty batch also shows a toast.
                            if (bearBean.getList().size() < 5) {
                                listView.finishLoading("");
                            }
                            if (bearBean.getList().size() <= 0) {
                                //没有更多内容
                                Toast.makeText(getActivity(), "没有更多新内容了", Toast.LENGTH_SHORT).show();
                            } else {
                                // currentPage advances only when entries arrive, so an empty
                                // response leaves the next request asking for the same page
                                // number.
                                currentPage = bearBean.getPage();
                                // New entries are appended to dataList; the header is never
                                // changed by page loads.
                                dataList.addAll(bearBean.getList());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        listView.showLoading();
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        listView.finishLoading("");
                    }
                });
    }


    @Override
    public void onLoadMore() {
        // The argument passed to loadPage has no effect on the request it builds.
        loadPage(1);
    }

    @Override
    public void onDestroy() {
        // Cleanup happens here rather than in onDestroyView, because rootView and its listeners
        // outlive individual view creations.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (rankSubscription != null) rankSubscription.unsubscribe();
        if (pageSubscription != null) pageSubscription.unsubscribe();
    }

    /**
     * MAIN delivery means refreshData and its view updates run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityChoice bean) {
        if (bean != null && bean.getLocation() != null) {
            //城市id改变，刷新数据
            cityId = bean.getLocation().getCid();
            refreshData();
        }
    }
}
