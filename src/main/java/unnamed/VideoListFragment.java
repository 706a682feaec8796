/*
 * Fragment that shows a paged video list for the category id in its arguments, loading once when
 * its view exists and it is visible. Pull-to-refresh, the retry text and reaching the list bottom
 * all call loadVideos. loadVideos does not choose a mode itself but reads pageType and requestId,
 * which the callers and the response handler keep updated. Each reply is filtered to styleType 1
 * or 2 and merged into items, the list the adapter was built with. Empty or failed replies show
 * either a footer message or the full error layout, depending on whether rows are already shown.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.VideoListBean;
import com.cyrelor.android.util.CommonUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.CustomSwipeToRefresh;
import com.cyrelor.android.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//儿童首页
public class VideoListFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener {
    /**
     * Kept after the view is destroyed so onCreateView can reuse the inflated tree instead of
     * inflating it again.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private View loadingView;
    private LoadMoreListView listView;
    private TextView retryText;
    private CustomSwipeToRefresh refreshLayout;
    private VideoListAdapter adapter;
    private TextView titleText;
    /**
     * Set once onCreateView has a view; lazyLoad checks it so no request starts before initViews
     * has looked up the views.
     */
    private boolean viewCreated;
    private View headerView;

    /**
     * -1 marks the very first load, and handleVideoList treats it like 0, so the first page is
     * prepended.
     */
    private int pageType = -1; //0:下拉刷新  1:上拉加载更多
    /**
     * Refresh does not reset it; only a non-empty reply replaces it.
     */
    private String requestId = "0"; //第一次传"0", 下页传返回的requestId
    private View errorLayout;
    /**
     * Cleared after the first lazyLoad request, so later visibility changes on this instance do
     * not reload.
     */
    private boolean needsLoad = true;
    private final String contentPrefix = "content_ryzs_";

    /**
     * The list handed to the adapter; it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<VideoListBean.ListBean> items = new ArrayList<>();
    /**
     * Scratch list for the filtered rows of one reply, cleared before each use.
     */
    private List<VideoListBean.ListBean> newItems = new ArrayList<>();
    private String categoryId = "";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getString returns null when the key is missing, which replaces the empty default.
            categoryId = arguments.getString("categoryId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view must leave its old parent, because Android refuses to add a view that
        // already has a parent to the new container.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            viewCreated = true;
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_children_home_page, null);
            initViews();
            viewCreated = true;
            // Only the fresh-inflate branch starts the first load here.
            lazyLoad();
            return rootView;
        }
    }

    /**
     * Concatenating with an empty string turns a null categoryId into the text null.
     */
    private void bindTitle() {
        titleText = (TextView) rootView.findViewById(R.id.tv);
        titleText.setText("" + categoryId);
    }

    private void initViews() {
        refreshLayout = (CustomSwipeToRefresh) rootView.findViewById(R.id.swiperefreshlayout);//下拉刷新
        refreshLayout.setColorSchemeResources(R.color.progressbar_color);//下拉圈颜色
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 0 puts the reply above the existing rows.
                pageType=0;
                loadVideos();
            }
        });
        loadingView = rootView.findViewById(R.id.first_loading_content);//首次加载的加载页面
        errorLayout = rootView.findViewById(R.id.llayout_error);//错误页面布局
        retryText = (TextView) rootView.findViewById(R.id.tv_retry);//重试
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry leaves pageType as it is, so it repeats whatever mode was used last.
                loadVideos();
            }
        });
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        adapter = new VideoListAdapter(getActivity(),items);
        listView.setAdapter(adapter);
        listView.setOnScrollBottom(new LoadMoreListView.OnScrollBottomListener() {
                @Override
                public void onReachBottom() {
                    // Reaching the bottom takes the same path as the OnLoadMoreListener callback;
                    // leaving the bottom needs no action.
                    onLoadMore();
                }

                @Override
                public void onLeaveBottom() {

                }
            });

    }

    @Override
    protected void lazyLoad() {
        // visible comes from BaseFragment, and all three conditions must hold.
        if (viewCreated && visible && needsLoad) {
            loadVideos();
            needsLoad=false;
        }
    }

	//视频列表
    private void loadVideos() {
        String uid = UserUtil.getUserUid(getContext());
        // When no user is logged in, the device id replaces the uid both as userId and as the seed
        // for the token.
        if(TextUtils.isEmpty(uid)){//若取不到uid 则传deviceId
            uid = CommonUtil.getDeviceId();
        }
        // Every outcome below except a non-empty success ends this through finishLoading.
        listView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", categoryId);
        map.put("gameId", "2");
        map.put("userId", uid);
        map.put("type", pageType+"");
        map.put("requestId", requestId);
        map.put("pageSize", "12");

        // The token is md5 of JN followed by md5(uid), and it is recomputed on each call.
        map.put("_token", CommonUtil.md5("JN" + CommonUtil.md5(uid)));
        // Work runs on the io scheduler and callbacks run on the main thread, so the handlers can
        // touch views directly.
        UserApi.getVideoList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getContext()) {
                    @Override
                    public void onSuccess(Object o) {
                        VideoListBean listBean = (VideoListBean) o;
                        handleVideoList(listBean);
                    }

                    public void handleVideoList(VideoListBean listBean) {
                        loadingView.setVisibility(View.GONE);
                        if (refreshLayout !=null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // The styleType filter runs after this check, so a page whose rows are all
                        // filtered out still advances requestId and adds nothing.
                        if (listBean != null && listBean.getList() != null &&
                                listBean.getList().size() != 0) {
                            errorLayout.setVisibility(View.GONE);
                            requestId = listBean.getRequestId();
                            newItems.clear();
                            for (VideoListBean.ListBean listBean1 : listBean.getList()) {
                                if (listBean1.getStyleType() == 1||listBean1.getStyleType() == 2) {//只保留styleType为1和2的内容
                                    newItems.add(listBean1);
                                }
                            }

                            // Example: items [A,B] with reply [C,D] become [C,D,A,B] for refresh
                            // or first load, and [A,B,C,D] for load-more.
                            if (pageType == 0 || pageType == -1) {
                                items.addAll(0, newItems);
                            } else {
                                items.addAll(newItems);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // If rows already exist, the feed has ended, so this shows the end
                            // footer and the server's tips text; with no rows at all, the error
                            // layout appears instead.
                            if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
                                listView.finishLoading("—— 没有更多内容 ——");
                                if (listBean != null) {
                                    Toast.makeText(getContext(), listBean.getTips(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                                listView.finishLoading("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (refreshLayout!=null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        listView.finishLoading("加载失败");
                        loadingView.setVisibility(View.GONE);
                        // The error layout replaces only an empty list; if rows are shown, the
                        // failure appears in the footer alone.
                        if (adapter != null && adapter.getCount() == 0) {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Mode 1 appends the reply below the current rows and pages with the stored requestId.
        pageType =1;
        loadVideos();
    }
}
