/*
 * Shows a ranking fetched through YuezhanApi.getRankList. The first three non-null entries of the
 * first page fill a header of up to three cards, and the remaining entries feed OnlineAdapter
 * below it. onCreateView inflates the layout once and caches it in rootView; initView wires the
 * list, sizes the header cards from the screen width and starts the first load. loadRankData runs
 * on initView, on a swipe and on a tap of the error layout; it replaces topThree and rankList and
 * records the page number returned by the server. loadMore asks for currentPage + 1 and appends
 * the result; both requests run on the io scheduler, deliver on the main thread and are
 * unsubscribed in onDestroy.
 */
package unnamed;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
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
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineMasterFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener {

    /**
     * Cached inflated layout, returned again by later onCreateView calls so the list, header and
     * loaded data survive when the fragment's view is recreated.
     */
    View rootView;
    /**
     * rankList is handed to this adapter once in initView; later changes to rankList are always
     * followed by notifyDataSetChanged so the rows follow the list.
     */
    OnlineAdapter adapter;
    private LoadMoreListView listView;

    private MySwipeRefreshLayout swipeRefreshLayout;
    private View loadingContent, errorLayout;
    private ScrollView emptyView;

    /**
     * Holds the three top cards and is added to the list as a header view, so it scrolls together
     * with the rows.
     */
    private View headerView;

    /**
     * The widgets numbered n show entry n-1 of topThree; bindTopRanks fills them.
     */
    private ImageView top1Avatar, top2Avatar, top3Avatar;
    private TextView top1Name, top2Name, top3Name;
    private TextView top1Money, top2Money, top3Money;
    private TextView top1Desc, top2Desc, top3Desc;
    private TextView top1Address, top2Address, top3Address;
    private TextView top1People, top2People, top3People;
    private View top1Line, top2Line, top3Line;

    private RelativeLayout topOneLayout, threeLayout, twoLayout;
    private LinearLayout twoThreeLayout;

    /**
     * Rows below the header: from the first page, every non-null entry after the first three; from
     * later pages, every entry as received.
     */
    private List<ShouyeYuezhanRankBean.ListEntity> rankList = new ArrayList<>();
    /**
     * At most three entries, filled in place by loadRankData; the click listeners in bindTopRanks
     * read from this same list when tapped.
     */
    private List<ShouyeYuezhanRankBean.ListEntity> topThree = new ArrayList<>();

    /**
     * Page number from the last successful response. loadMore requests currentPage + 1: a first
     * response with page 0 makes the next request ask for "1", and a reply with page 1 makes the
     * one after ask for "2".
     */
    private int currentPage = 0;
    /**
     * Each new request overwrites its field, so onDestroy only unsubscribes the latest request of
     * each kind.
     */
    private Subscription rankSubscription;
    private Subscription moreSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // reuse the cached view, detaching it from its old parent
        if (rootView != null){
            ViewParent parent = rootView.getParent();
            // A view can have only one parent, and the container will add the returned view again,
            // so the cached view must be detached first or adding it would throw.
            if (parent != null && parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(rootView);
            }
        }else {
            rootView = inflater.inflate(R.layout.frag_shouye_online, null);
            initView(rootView);
        }
        return rootView;
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops late responses from touching views after the fragment is
        // destroyed.
        if (rankSubscription != null) rankSubscription.unsubscribe();
        if (moreSubscription != null) moreSubscription.unsubscribe();
    }

    private void initView(View paramView){
        listView = (LoadMoreListView) paramView.findViewById(R.id.lv);
        listView.setLoadMoreListener(this);
        loadingContent = paramView.findViewById(R.id.first_loading_content);
        errorLayout = paramView.findViewById(R.id.layout_error);
        // Hidden at start; only onNetError shows it, and tapping it reruns the first-page load.
        errorLayout.setVisibility(View.GONE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView){
                OnlineMasterFragment.this.refreshData();

            }
        });
        // Shown in place of listView when the first page comes back null, without a list, or with
        // an empty list.
        emptyView = ((ScrollView)paramView.findViewById(R.id.empty));
        listView.setFooterBgColor(R.color.white_ffffff);
        headerView = View.inflate(getActivity(), R.layout.header_top_master, null);

        topOneLayout = (RelativeLayout)headerView.findViewById(R.id.rlyt_one);
        int widthPixels = ScreenUtil.getScreenWidth(getActivity());
        // The top card is four fifths of the screen width tall, plus 10dp above and below; on a
        // 1080px-wide screen that is 864px.
        int height1 = widthPixels * 4 / 5;
        LinearLayout.LayoutParams r1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height1);
        r1Params.topMargin = ScreenUtil.dp2px(10);
        r1Params.bottomMargin = ScreenUtil.dp2px(10);
        topOneLayout.setLayoutParams(r1Params);

        twoThreeLayout = (LinearLayout) headerView.findViewById(R.id.llyt_two_three);
        int height2 = widthPixels / 2;
        // The row with cards two and three is half the screen width tall, minus 7dp, with a 10dp
        // bottom margin; on a 1080px-wide screen that is 540px minus dp2px(7).
        LinearLayout.LayoutParams r2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height2 - ScreenUtil.dp2px(7));
        r2Params.bottomMargin = ScreenUtil.dp2px(10);
        twoThreeLayout.setLayoutParams(r2Params);

        threeLayout = (RelativeLayout) headerView.findViewById(R.id.rlyt_three);
        twoLayout = (RelativeLayout) headerView.findViewById(R.id.rlyt_two);

        top1Avatar = (ImageView) headerView.findViewById(R.id.img_top1);
        top1Name = (TextView) headerView.findViewById(R.id.top_name1);
        top1Money = (TextView) headerView.findViewById(R.id.top_money1);
        top1Desc = (TextView) headerView.findViewById(R.id.top_desc1);
        top1Address = (TextView) headerView.findViewById(R.id.top_address1);
        top1Line = headerView.findViewById(R.id.top_line1);
        top1People = (TextView) headerView.findViewById(R.id.top_people1);

        top2Avatar = (ImageView) headerView.findViewById(R.id.img_top2);
        top2Name = (TextView) headerView.findViewById(R.id.top_name2);
        top2Money = (TextView) headerView.findViewById(R.id.top_money2);
        top2Desc = (TextView) headerView.findViewById(R.id.top_desc2);
        top2Address = (TextView) headerView.findViewById(R.id.top_address2);
        top2Line = headerView.findViewById(R.id.top_line2);
        top2People = (TextView) headerView.findViewById(R.id.top_people2);

        top3Avatar = (ImageView) headerView.findViewById(R.id.img_top3);
        top3Name = (TextView) headerView.findViewById(R.id.top_name3);
        top3Money = (TextView) headerView.findViewById(R.id.top_money3);
        top3Desc = (TextView) headerView.findViewById(R.id.top_desc3);
        top3Address = (TextView) headerView.findViewById(R.id.top_address3);
        top3Line = headerView.findViewById(R.id.top_line3);
        top3People = (TextView) headerView.findViewById(R.id.top_people3);

        swipeRefreshLayout = (MySwipeRefreshLayout)paramView.findViewById(R.id.myswiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.progressbar_color);
        // A pull to refresh reloads the first page; the spinner is stopped by whichever callback
        // of loadRankData runs.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                loadRankData();

            }
        });
        listView.setSwipeIsVaildListenr(swipeRefreshLayout);

        adapter = new OnlineAdapter(getActivity());
        adapter.setEntries(rankList);
        listView.setAdapter(adapter);
        // The header becomes the first item of the list and the adapter rows follow it, so header
        // and rows scroll as one.
        listView.addHeaderView(headerView);
        // The first load runs here, so it happens once per inflated view. Returning the cached
        // rootView later does not reload, and lazyLoad does nothing.
        refreshData();
    }

    /**
     * Public entry point for reloading the first page; it does the same as a swipe.
     */
    public void refreshData(){
        loadRankData();
    }

    private void loadRankData() {
        // Fixed filter values, with page always "0", so every refresh starts again from the first
        // page whatever currentPage holds.
        Map<String,String> map = new HashMap<String,String>();
        map.put("gameid", "1");
        map.put("pattern", "1");
        map.put("gender", "0");
        map.put("price", "0");
        map.put("area", "0");
        map.put("page", "0");

        rankSubscription = YuezhanApi.getRankList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        // The cast expects getRankList to emit a ShouyeYuezhanRankBean.
                        ShouyeYuezhanRankBean data = (ShouyeYuezhanRankBean) result;
                        handleResult(data);
                    }

                    public void handleResult(ShouyeYuezhanRankBean data) {
                        loadingContent.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);

                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // showLoading runs on every response, before finishLoading may run for a
                        // short page, so the later call sets the footer state for this load.
                        listView.showLoading();
                        if (null != data && null != data.getList()) {
                            emptyView.setVisibility(View.GONE);
                            if (data.getList().size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                // Both lists are cleared only when the new list has entries; a
                                // null or empty reply keeps the old data but hides the list behind
                                // emptyView.
                                topThree.clear();
                                rankList.clear();
                                currentPage = data.getPage();
                                // Fewer than five entries is treated as the last page: with four
                                // entries, finishLoading runs, three go to the header and one goes
                                // to the list.
                                if (data.getList().size() < 5) {
                                    listView.finishLoading("");
                                }
                                // the first three entries go to the header, the rest to the list
                                for (int i = 0; i < data.getList().size(); i++) {
                                    // Null entries are skipped and do not count toward the three,
                                    // so [A, null, B, C, D] gives header A, B, C and list D.
                                    if (data.getList().get(i) == null) {
                                        continue;
                                    }
                                    if (topThree.size() >= 3) {
                                        rankList.add(data.getList().get(i));
                                    } else {
                                        topThree.add(data.getList().get(i));
                                    }
                                }

                                // If every entry was null, topThree is empty and bindTopRanks
                                // returns, so the header keeps what it showed before.
                                bindTopRanks(topThree);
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
                    public void onError(Throwable e) {
                        super.onError(e);
                        listView.showLoading();
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        loadingContent.setVisibility(View.GONE);
                        listView.finishLoading("");
                    }

                    @Override
                    public void onNetError(Throwable error) {
                        super.onNetError(error);
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        loadingContent.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Picks a layout by the size of ranks (one, two or three); a size of zero, or above three,
     * changes nothing. Each card gets the avatar, with default_icon_big passed for both drawable
     * arguments, the name and info (null becomes ""), the price, the number followed by a fixed
     * suffix, and a click that opens YuezhanDetailActivity. The address and its separator line are
     * hidden when the address is null or empty.
     */
    private void bindTopRanks(final List<ShouyeYuezhanRankBean.ListEntity> ranks) {
        if (ranks == null || ranks.size() <= 0) {
            return;
        } else if (ranks.size() <= 1) {
            // With one entry the whole second row is GONE, so only the big card remains.
            twoThreeLayout.setVisibility(View.GONE);
            if (ranks.get(0) != null) {
                PicassoUtil.loadImageNoHandle(top1Avatar, ranks.get(0).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                top1Name.setText(ranks.get(0).getNickname() == null ? "" : ranks.get(0).getNickname());
                top1Money.setText("" + ranks.get(0).getPrice());
                top1Desc.setText(ranks.get(0).getInfo() == null ? "" : ranks.get(0).getInfo());
                if (!TextUtils.isEmpty(ranks.get(0).getAddress())) {
                    top1Line.setVisibility(View.VISIBLE);
                    top1Address.setVisibility(View.VISIBLE);
                    top1Address.setText(ranks.get(0).getAddress());
                } else {
                    top1Line.setVisibility(View.GONE);
                    top1Address.setVisibility(View.GONE);
                }
                top1People.setText(ranks.get(0).getNumber() + "人约过");
            }
            topOneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                    // ranks is topThree itself, which loadRankData clears and refills in place, so
                    // a tap reads whatever entry sits at that index at the time of the tap.
                    intent.putExtra("uid", ranks.get(0).getUid());
                    getActivity().startActivity(intent);
                }
            });
        } else if (ranks.size() > 1 && ranks.size() <= 2) {
            twoThreeLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the third card's space in the row; making it
            // unclickable stops taps on the hidden card.
            threeLayout.setVisibility(View.INVISIBLE);
            threeLayout.setClickable(false);

            if (ranks.get(0) != null) {
                PicassoUtil.loadImageNoHandle(top1Avatar, ranks.get(0).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                top1Name.setText(ranks.get(0).getNickname() == null ? "" : ranks.get(0).getNickname());
                top1Money.setText("" + ranks.get(0).getPrice());
                top1Desc.setText(ranks.get(0).getInfo() == null ? "" : ranks.get(0).getInfo());
                if (!TextUtils.isEmpty(ranks.get(0).getAddress())) {
                    top1Line.setVisibility(View.VISIBLE);
                    top1Address.setVisibility(View.VISIBLE);
                    top1Address.setText(ranks.get(0).getAddress());
                } else {
                    top1Line.setVisibility(View.GONE);
                    top1Address.setVisibility(View.GONE);
                }
                top1People.setText(ranks.get(0).getNumber() + "人约过");

                topOneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                        intent.putExtra("uid", ranks.get(0).getUid());
                        getActivity().startActivity(intent);
                    }
                });
            }

            if (ranks.get(1) != null) {
                PicassoUtil.loadImageNoHandle(top2Avatar, ranks.get(1).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                top2Name.setText(ranks.get(1).getNickname() == null ? "" : ranks.get(1).getNickname());
                top2Money.setText("" + ranks.get(1).getPrice());
                top2Desc.setText(ranks.get(1).getInfo() == null ? "" : ranks.get(1).getInfo());
                if (!TextUtils.isEmpty(ranks.get(1).getAddress())) {
                    top2Line.setVisibility(View.VISIBLE);
                    top2Address.setVisibility(View.VISIBLE);
                    top2Address.setText(ranks.get(1).getAddress());
                } else {
                    top2Line.setVisibility(View.GONE);
                    top2Address.setVisibility(View.GONE);
                }
                top2People.setText(ranks.get(1).getNumber() + "人约过");

                twoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                        intent.putExtra("uid", ranks.get(1).getUid());
                        getActivity().startActivity(intent);
                    }
                });
            }
        } else if (ranks.size() > 2 && ranks.size() <= 3) {
            twoThreeLayout.setVisibility(View.VISIBLE);
            // Undoes the hiding and unclickable state that a two-entry binding may have left on
            // the third card.
            threeLayout.setVisibility(View.VISIBLE);
            threeLayout.setClickable(true);

            if (ranks.get(0) != null) {
                PicassoUtil.loadImageNoHandle(top1Avatar, ranks.get(0).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                top1Name.setText(ranks.get(0).getNickname() == null ? "" : ranks.get(0).getNickname());
                top1Money.setText("" + ranks.get(0).getPrice());
                top1Desc.setText(ranks.get(0).getInfo() == null ? "" : ranks.get(0).getInfo());
                if (!TextUtils.isEmpty(ranks.get(0).getAddress())) {
                    top1Line.setVisibility(View.VISIBLE);
                    top1Address.setVisibility(View.VISIBLE);
                    top1Address.setText(ranks.get(0).getAddress());
                } else {
                    top1Line.setVisibility(View.GONE);
                    top1Address.setVisibility(View.GONE);
                }
                top1People.setText(ranks.get(0).getNumber() + "人约过");

                topOneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                        intent.putExtra("uid", ranks.get(0).getUid());
                        getActivity().startActivity(intent);
                    }
                });
            }

            if (ranks.get(1) != null) {
                PicassoUtil.loadImageNoHandle(top2Avatar, ranks.get(1).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                top2Name.setText(ranks.get(1).getNickname() == null ? "" : ranks.get(1).getNickname());
                top2Money.setText("" + ranks.get(1).getPrice());
                top2Desc.setText(ranks.get(1).getInfo() == null ? "" : ranks.get(1).getInfo());
                if (!TextUtils.isEmpty(ranks.get(1).getAddress())) {
                    top2Line.setVisibility(View.VISIBLE);
                    top2Address.setVisibility(View.VISIBLE);
                    top2Address.setText(ranks.get(1).getAddress());
                } else {
                    top2Line.setVisibility(View.GONE);
                    top2Address.setVisibility(View.GONE);
                }
                top2People.setText(ranks.get(1).getNumber() + "人约过");

                twoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                        intent.putExtra("uid", ranks.get(1).getUid());
                        getActivity().startActivity(intent);
                    }
                });
            }

            if (ranks.get(2) != null) {
                PicassoUtil.loadImageNoHandle(top3Avatar, ranks.get(2).getAvatar(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                top3Name.setText(ranks.get(2).getNickname() == null ? "" : ranks.get(2).getNickname());
                top3Money.setText("" + ranks.get(2).getPrice());
                top3Desc.setText(ranks.get(2).getInfo() == null ? "" : ranks.get(2).getInfo());
                if (!TextUtils.isEmpty(ranks.get(2).getAddress())) {
                    top3Line.setVisibility(View.VISIBLE);
                    top3Address.setVisibility(View.VISIBLE);
                    top3Address.setText(ranks.get(2).getAddress());
                } else {
                    top3Line.setVisibility(View.GONE);
                    top3Address.setVisibility(View.GONE);
                }
                top3People.setText(ranks.get(2).getNumber() + "人约过");

                // The first three entries decide the header; later pages from loadMore never reach
                // this method.
                threeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), YuezhanDetailActivity.class);
                        intent.putExtra("uid", ranks.get(2).getUid());
                        getActivity().startActivity(intent);
                    }
                });
            }
        }

    }

    /**
     * Uses the same filters as loadRankData but asks for currentPage + 1; the result is appended
     * to rankList rather than replacing it.
     */
    private void loadMore(int paramInt) {
        Map map = new HashMap();
        map.put("gameid", "1");
        map.put("pattern", "1");
        map.put("gender", "0");
        map.put("price", "0");
        map.put("page", "" + (currentPage + 1));
        map.put("area", "0");

        moreSubscription = YuezhanApi.getRankList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber() {

            @Override
            public void onSuccess(Object obj) {
                handleMoreResult((ShouyeYuezhanRankBean) obj);
            }

            public void handleMoreResult(ShouyeYuezhanRankBean data) {
                // A null reply returns early without notifying the adapter, leaving the footer in
                // the state set by showLoading.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                listView.showLoading();
                if (null == data || null == data.getList()) {
                    return;
                }
                // A reply with fewer than five entries ends load-more, as on the first page.
                if (data.getList().size() < 5) {
                    listView.finishLoading("");
                }
                if (data.getList().size() <= 0) {
                    // An empty page shows a toast and leaves currentPage unchanged; a non-empty
                    // page moves currentPage to the returned page and appends its entries as
                    // received.
                    Toast.makeText(getActivity(), "没有更多新内容了", Toast.LENGTH_SHORT).show();
                } else {
                    currentPage = data.getPage();
                    rankList.addAll(data.getList());
                }
                adapter.notifyDataSetChanged();
            }



            @Override
            public void onError(Throwable e) {
                // On failure finishLoading stops further load-more requests from the footer until
                // showLoading runs again on a later response.
                super.onError(e);
                listView.showLoading();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                listView.finishLoading("");
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadMore(1);
    }
}
