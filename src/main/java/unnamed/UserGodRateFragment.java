/*
 * Shows one user's rating profile as a ListView with a header, a list of comments and a loading
 * footer. For a user whose is_level is 1 the header shows order and rating counts, the average
 * score, auth info, a price list and up to two priced game rows; any other user gets only the two
 * counts. onCreateView wires the views and calls requestGodRate, which fetches the first page (rid
 * 0, type 0) on an IO thread and binds the result on the main thread. Scrolling to the end calls
 * loadMoreComments, which pages by the rid of the last loaded comment with type 1. canLoadMore
 * allows one page request at a time, and a page of fewer than five comments ends paging. The first
 * request reads uid inside onCreateView, so setUid must come before the view is built for that
 * request to use it.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.HDImagePagerActivity;
import com.cyrelor.android.bean.UserGodRateBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户约战
 */

public class UserGodRateFragment extends CommonSubscriber implements View.OnClickListener {

    public static UserGodRateFragment newInstance() {
        return new UserGodRateFragment();
    }

    private ListView listView;
    /**
     * Backing list shared by reference with commentAdapter; the first load replaces its contents
     * and later pages append to it.
     */
    private List<UserGodRateBean.Comment_descEntity> comments = new ArrayList<>();
    /**
     * Shared by reference with priceAdapter; bindGodRate refills it only for an is_level 1 user
     * that has auth info.
     */
    private List<UserGodRateBean.PriceListEntity> priceItems = new ArrayList<>();
    /**
     * Last price list received from the server, returned by getPriceList; it stays null until a
     * response arrives.
     */
    private List<UserGodRateBean.PriceListEntity> priceList;
    private GodRateAdapter commentAdapter;
    /**
     * Paging gate: cleared when a page request starts or when the last page has arrived, and set
     * again on a successful or failed response.
     */
    private boolean canLoadMore;
    private TextView loadingText;
    private View errorLayout;
    private TextView emptyText;

    private View footerView;
    private View headerView;

    /**
     * Third argument to getUserGodRate: 0 asks for the first page, 1 asks for a following page;
     * the scroll listener sets it to 1 before paging.
     */
    private int loadType = 0;

    private String uid = "";

    /**
     * Paging cursor sent to the server: the rid of the last loaded comment, or 0 to start from the
     * beginning.
     */
    private int lastRid = 0;

    private TextView allRateText;
    private LinearLayout godLayout;
    private TextView yuezhanNumText;
    private TextView ratedNumText;

    private RatingBar ratingBar;

    private RelativeLayout ordinaryLayout;
    private GodRatePriceAdapter priceAdapter;

    private RecyclerView recyclerView;

    private TextView game1Text;
    private TextView game1Money;
    private TextView game2Text;
    private TextView game2Money;
    private TextView game1Hours;
    private TextView game2Hours;

    private View authorizedGodLayout;
    private TextView strengthText;
    private TextView heroText;
    private TextView honorText;
    private ImageView authImg1;
    private ImageView authImg2;
    private ImageView authImg3;

    private TextView markText;
    private TextView totalScoreText;

    private TextView ordinaryYuezhanNum;
    private TextView ordinaryRatedNum;

    /**
     * Kept from the auth info so onClick can hand all three URLs to the image pager; they stay
     * empty until a user with auth info is bound.
     */
    private String img1Url = "";
    private String img2Url = "";
    private String img3Url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_yuezhan, container, false);

        listView = (ListView) view.findViewById(R.id.listview);
        errorLayout = view.findViewById(R.id.layout_error);
        // Hidden until a network error; tapping it repeats the first-page request.
        errorLayout.setVisibility(View.GONE);

        errorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestGodRate();
            }
        });

        emptyText = (TextView) view.findViewById(R.id.txt_empty);
        emptyText.setVisibility(View.GONE);

        // The footer's text reads as loading while more pages may come and is blanked once paging
        // ends.
        footerView = inflater.inflate(R.layout.foot_loading_view, null);
        footerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white_ffffff));
        headerView = inflater.inflate(R.layout.head_user_yuezhan, null);

        authorizedGodLayout = headerView.findViewById(R.id.layout_authorized_god);

        recyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        // One row laid out horizontally, so the price items scroll sideways inside the header.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter reads priceItems directly, so bindGodRate calls notifyDataSetChanged after
        // mutating that list.
        priceAdapter = new GodRatePriceAdapter(getActivity(), priceItems);
        recyclerView.setAdapter(priceAdapter);

        strengthText = (TextView) headerView.findViewById(R.id.tv_strength_value);
        heroText = (TextView) headerView.findViewById(R.id.tv_good_at_hero_value);
        honorText = (TextView) headerView.findViewById(R.id.tv_server_strongest);
        authImg1 = (ImageView) headerView.findViewById(R.id.iv_authorited_img_one);
        // Only this image triggers onClick, which opens the pager at index 0.
        authImg1.setOnClickListener(this);
        authImg2 = (ImageView) headerView.findViewById(R.id.iv_authorited_img_two);
        authImg3 = (ImageView) headerView.findViewById(R.id.iv_authorited_img_three);


        ratingBar = (RatingBar) headerView.findViewById(R.id.rate_star);
        totalScoreText = (TextView) headerView.findViewById(R.id.total_score);
        yuezhanNumText = (TextView) headerView.findViewById(R.id.yuezhan_num);
        ratedNumText = (TextView) headerView.findViewById(R.id.rated_num);

        markText = (TextView) headerView.findViewById(R.id.mark);
        allRateText = (TextView) headerView.findViewById(R.id.txt_all_rate);
        godLayout = (LinearLayout) headerView.findViewById(R.id.llyt_dashen);
        ordinaryLayout = (RelativeLayout) headerView.findViewById(R.id.rlyt_ordinary_user);
        game1Text = (TextView) headerView.findViewById(R.id.game_text1);
        game1Money = (TextView) headerView.findViewById(R.id.game_money1);
        game2Text = (TextView) headerView.findViewById(R.id.game_text2);
        game2Money = (TextView) headerView.findViewById(R.id.game_money2);
        game1Hours = (TextView) headerView.findViewById(R.id.game_hours1);
        game2Hours = (TextView) headerView.findViewById(R.id.game_hours2);

        ordinaryYuezhanNum = (TextView) headerView.findViewById(R.id.yuezhan_num_ordinary);
        ordinaryRatedNum = (TextView) headerView.findViewById(R.id.rated_num_ordinary);

        loadingText = (TextView) footerView.findViewById(R.id.tv);
        loadingText.setText("正在加载中...");

        // Header and footer are added before setAdapter, which ListView required before API 19;
        // they also count in the positions that onScroll receives.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        commentAdapter = new GodRateAdapter(getActivity());
        // The adapter holds the same comments list, so changes made here show after
        // notifyDataSetChanged.
        commentAdapter.setComments(comments);

        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        canLoadMore = true;

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row, which is the footer, is visible. Example: header plus
                // five comments plus footer gives a total of 7, and firstVisibleItem 3 with 4
                // visible rows gives 7. Requiring firstVisibleItem > 0 keeps it from firing while
                // the header is still the top row, such as when a short list fits the screen.
                if ((firstVisibleItem + visibleItemCount == totalItemCount && canLoadMore && totalItemCount > 0) && firstVisibleItem > 0) {
                    // The flag is cleared before the request, so repeated onScroll callbacks at
                    // the bottom don't send duplicate page requests.
                    canLoadMore = false;
                    loadType = 1;
                    loadMoreComments();
                }
            }
        });

        requestGodRate();

        return view;
    }

    private void requestGodRate() {
        // rid 0 and type 0 ask for the first page; the network call runs on the IO scheduler and
        // the callbacks run on the main thread, where the views are touched.
        YuezhanApi.getUserGodRate(uid, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object data) {
                        UserGodRateBean bean = (UserGodRateBean) data;
                        errorLayout.setVisibility(View.GONE);
                        if (bean != null) {
                            allRateText.setVisibility(View.VISIBLE);
                            bindGodRate(bean);
                            priceList = bean.getPricelist();
                            // The adapter's display mode comes from the response's is_showtime
                            // value.
                            commentAdapter.setDisplayMode(bean.getIs_showtime());

                            if (bean.getComment_desc() != null && bean.getComment_desc().size() > 0) {
                                // Clearing first keeps a retry after an error from duplicating
                                // comments already shown.
                                comments.clear();
                                comments.addAll(bean.getComment_desc());
                                commentAdapter.notifyDataSetChanged();

                                // A first page of fewer than five comments is treated as the whole
                                // list, so the footer's loading text is blanked.
                                if (bean.getComment_desc().size() < 5) {
                                    loadingText.setText("");
                                }

                            } else {
                                // With no comments, the "all ratings" heading is hidden and the
                                // footer is blanked.
                                allRateText.setVisibility(View.GONE);
                                loadingText.setText("");
                            }

                        } else {
                            // A null response hides the whole list, header included, and shows the
                            // empty text instead.
                            listView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            allRateText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // A failed load shows the failure text in the footer, while onNetError
                        // below shows the tap-to-retry layout.
                        loadingText.setText("加载失败");
                    }

                    @Override
                    public void onNetError(Throwable error) {
                        super.onNetError(error);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void loadMoreComments() {
        if (loadType == 1) {
            if (commentAdapter != null && comments != null && comments.size() > 0) {
                // Uses the rid of the last comment as the cursor. Example: comments with rids 12,
                // 9 and 7 give lastRid 7. If the list is empty, lastRid keeps its previous value.
                int index = comments.size() - 1;
                lastRid = comments.get(index).getRid();
            }
        } else {
            lastRid = 0;
        }

        YuezhanApi.getUserGodRate(uid, lastRid, loadType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object data) {
                        UserGodRateBean bean = (UserGodRateBean) data;
                        // Any response re-enables paging, and the short-page check below can turn
                        // it off again.
                        canLoadMore = true;
                        if (bean != null) {
                            // Only a type 0 request refreshes the header and price list; type 1
                            // pages carry only comments.
                            if (loadType == 0) {
                                priceList = bean.getPricelist();
                                bindGodRate(bean);
                            }

                            if (bean.getComment_desc() != null && bean.getComment_desc().size() > 0) {
                                // Pages are appended and never replace what is already loaded.
                                comments.addAll(bean.getComment_desc());
                            }
                            commentAdapter.notifyDataSetChanged();

                            // A missing page or a page of fewer than five comments ends paging.
                            // Example: a page of 3 blanks the footer, and scrolling then sends no
                            // further requests.
                            if (bean.getComment_desc() == null || bean.getComment_desc().size() < 5) {
                                loadingText.setText("");
                                canLoadMore = false;
                            }

                        } else {
                            loadingText.setText("");
                            canLoadMore = false;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        loadingText.setText("加载失败");
                        // Re-enabled after a failure, so scrolling to the end again retries with
                        // the same lastRid.
                        canLoadMore = true;
                    }
                });
    }

    private void bindGodRate(UserGodRateBean godRate) {

        if (godRate != null) {
            // is_level 1 selects the detailed header; any other value shows only the ordinary
            // counts block.
            if (1 == godRate.getIs_level()) {
                godLayout.setVisibility(View.VISIBLE);
                ordinaryLayout.setVisibility(View.GONE);
                // Example: order_num 12 and rated_num 5 render as "12人约过" and "5条评价".
                yuezhanNumText.setText(godRate.getOrder_num() + "人约过");
                ratedNumText.setText(godRate.getRated_num() + "条评价");

                if (godRate.getAuthinfo() != null) {
                    priceItems.clear();
                    priceItems.addAll(godRate.getPricelist());
                    priceAdapter.notifyDataSetChanged();

                    strengthText.setText(godRate.getAuthinfo().getStrength());
                    heroText.setText(godRate.getAuthinfo().getHero());
                    honorText.setText(godRate.getAuthinfo().getHonor());
                    // Stored for onClick so the pager gets the same URLs that are loaded into the
                    // three image views.
                    this.img1Url = godRate.getAuthinfo().getImg1();
                    this.img2Url = godRate.getAuthinfo().getImg2();
                    this.img3Url = godRate.getAuthinfo().getImg3();
                    PicassoUtil.loadImageNoHandle(authImg1, godRate.getAuthinfo().getImg1(), R.drawable.default_icon, R.drawable.default_icon);
                    PicassoUtil.loadImageNoHandle(authImg2, godRate.getAuthinfo().getImg2(), R.drawable.default_icon, R.drawable.default_icon);
                    PicassoUtil.loadImageNoHandle(authImg3, godRate.getAuthinfo().getImg3(), R.drawable.default_icon, R.drawable.default_icon);
                }

                // A score of 0 or below hides the stars and the number and shows the no-score
                // label instead.
                if (godRate.getAvg_score() > 0) {
                    ratingBar.setVisibility(View.VISIBLE);
                    totalScoreText.setVisibility(View.VISIBLE);
                    markText.setText("综合评分");
                    // Concatenating an empty string turns the numeric score into text.
                    totalScoreText.setText(godRate.getAvg_score() + "");
                    ratingBar.setRating(MathUtil.getScoreRate(godRate.getAvg_score()));
                } else {
                    ratingBar.setVisibility(View.GONE);
                    totalScoreText.setVisibility(View.GONE);
                    markText.setText("暂无评分");
                }


                // Only the first price_struct entry is used: its online part fills the first game
                // row and its unline part fills the second.
                if (godRate.getPrice_struct() != null && godRate.getPrice_struct() != null && godRate.getPrice_struct().size() > 0
                        && godRate.getPrice_struct().get(0) != null) {
                    UserGodRateBean.Price_structEntity priceStruct = godRate.getPrice_struct().get(0);
                    if (priceStruct.getPrice() != null) {
                        if (priceStruct.getPrice().getOnline() != null) {
                            // An empty game name leaves the row's existing text in place.
                            if (!TextUtils.isEmpty(priceStruct.getPrice().getOnline().getGame())) {
                                game1Text.setText(priceStruct.getPrice().getOnline().getGame());
                            }

                            // Example: a price of 30 shows "¥30" in red and reveals the hours
                            // label; a price of 0 or below leaves the money and hours views
                            // untouched.
                            if (priceStruct.getPrice().getOnline().getPrice() > 0) {
                                game1Money.setText("¥" + priceStruct.getPrice().getOnline().getPrice());
                                game1Money.setTextColor(getResources().getColor(R.color.red_fb5622));
                                game1Hours.setVisibility(View.VISIBLE);
                            }
                        }

                        if (priceStruct.getPrice().getUnline() != null) {
                            if (!TextUtils.isEmpty(priceStruct.getPrice().getUnline().getGame())) {
                                game2Text.setText(priceStruct.getPrice().getUnline().getGame());
                            }

                            if (priceStruct.getPrice().getUnline().getPrice() > 0) {
                                game2Money.setText("¥" + priceStruct.getPrice().getUnline().getPrice());
                                game2Money.setTextColor(getResources().getColor(R.color.red_fb5622));
                                game2Hours.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                }

            } else {
                godLayout.setVisibility(View.GONE);
                ordinaryLayout.setVisibility(View.VISIBLE);
                // Example: order_num 4 renders as "约过4人".
                ordinaryYuezhanNum.setText("约过" + godRate.getOrder_num() + "人");
                ordinaryRatedNum.setText(godRate.getRated_num() + "条评价");
            }
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public View getContentView() {
        // Returns the ListView, which is null until onCreateView has run.
        return listView;
    }

    public List<UserGodRateBean.PriceListEntity> getPriceList() {
        // Null until a response with a price list has been handled.
        return priceList;
    }

    @Override
    public void onClick(View v) {
        // The three URLs always go in image order, so "current" 0 selects the first image.
        ArrayList<String> list = new ArrayList<String>();
        Intent intent = new Intent(getContext(),HDImagePagerActivity.class);
        list.add(img1Url);
        list.add(img2Url);
        list.add(img3Url);
        intent.putStringArrayListExtra("imgUrls",list);
        // Only the first auth image's id starts the pager; any other view id falls through without
        // starting it.
        switch (v.getId()){
            case R.id.iv_authorited_img_one:
                intent.putExtra("current",0);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
