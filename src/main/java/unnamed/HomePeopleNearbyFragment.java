/*
 * Shows a list of nearby people that pages by a server-supplied page value and can be filtered by
 * gender. Every request goes through loadData. It sends the user uid, the last known latitude and
 * longitude, the device id, page, category and gender, then replaces or extends items depending on
 * category. Loads start lazily on first visibility, on pull-to-refresh, on a tap of the error
 * view, when the list is scrolled to its end, or when an IntHolder event brings a new gender. The
 * scroll listener, onLoadMore and the response handler share hasMore, page, category and items.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.PeopleNearByBean;
import com.cyrelor.android.util.CommonUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscription;

/**
 * 首页的附近的人
 */
public class HomePeopleNearbyFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {
    private View rootView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private PeopleNearByAdapter adapter;
    /**
     * Backing list shared with the adapter. The response handler changes it in place and then
     * notifies the adapter, and onLoadMore reads its last element for the next page.
     */
    private List<PeopleNearByBean.ListBean> items = new ArrayList<>();
    private LoadMoreListView listView;
    private boolean viewCreated;
    private boolean firstLoad = true;
    private View loadingView;//首次加载界面
    private View errorView;//错误界面
    /**
     * Sent as type; with 0 the response replaces items, with 1 it is appended.
     */
    private int category;//0首次 1加载更多
    /**
     * Page value for the next request. It is reset to "1" on refresh and on a gender change;
     * otherwise it comes from the last loaded item's getPage().
     */
    private String page = "1";
    /**
     * Sent as gender; stays 0 until an IntHolder event supplies another value.
     */
    private int gender = 0;
    private NetDialogUtil waitDialog;
    /**
     * Cleared when a response has fewer than five items or none, and set again by a replacing
     * load. The scroll listener asks for more only while it is true.
     */
    private boolean hasMore = true;
    private Subscription subscription;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // Built in onCreate, before any view exists. loadData shows the dialog and both response
        // handlers hide it.
        waitDialog = new NetDialogUtil(getContext());
        firstLoad = true;
        category = 0;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The reused root is detached from its old parent before being returned, because a View
        // can have only one parent.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            viewCreated = true;
        } else {
            rootView = inflater.inflate(R.layout.fragment_home_people_nearby, null);
            initViews(rootView);
            viewCreated = true;
            lazyLoad();
        }

        return rootView;
    }

    public void initViews(View view) {
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//刷新
                // Refresh returns to first-page mode so the response replaces the list.
                category = 0;
                page = "1";
                loadData();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.progressbar_color);
        adapter = new PeopleNearByAdapter(getActivity(), items);
        loadingView = view.findViewById(R.id.first_loading_content);
        errorView = view.findViewById(R.id.layout_error);
        errorView.setOnClickListener(this);

        listView = (LoadMoreListView) view.findViewById(R.id.people_nearby_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) { // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 判断是否滚到最后一行
                    // Loads more only when scrolling has stopped with the last row visible, more
                    // pages are expected, and items is not empty; onLoadMore needs that last item
                    // to read its page.
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && hasMore && !items.isEmpty()) {
                        onLoadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Whenever the visible window reaches the last row, finishLoading is called again
                // on each scroll callback.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    listView.finishLoading("");
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // One-time lazy load: firstLoad is cleared right after the first request, so later
        // visibility changes do not reload.
        if (viewCreated && visible) {
            if (firstLoad) {
                loadData();
                firstLoad = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_error://点击重新加载
                loadData();
                break;
        }
    }

    private void loadData() {
        // The location is read each time a request is built; when no location is available, both
        // coordinates are sent as "0".
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserUtil.getUserUid(getContext()));
        params.put("lat", getLatitude(getContext()));
        params.put("lng", getLongitude(getContext()));
        params.put("page", page);
        params.put("type", category + "");//0首次 1加载更多
        params.put("equipment", CommonUtil.getDeviceId());
        params.put("gender", gender + "");
        // The wait dialog and the list's loading state are shown before subscribing.
        waitDialog.showWaitDialog();
        listView.showLoading();
        subscription = UserApi.getPeopleNearby(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<PeopleNearByBean>(getContext()) {
            @Override
            public void onSuccess(PeopleNearByBean o) {
                handleResponse(o);
            }

            public void handleResponse(PeopleNearByBean bean) {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                waitDialog.hideWaitDialog();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A non-empty list either replaces items, on first load or when category is 0, and
                // scrolls back to the top, or is appended. A page of fewer than five items ends
                // paging; for example, four items set hasMore to false and finish loading.
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    if (firstLoad || category == 0) {
                        hasMore = true;
                        items.clear();
                        items.addAll(bean.getList());
                        adapter.notifyDataSetChanged();
                        listView.setSelection(0);
                    } else {
                        items.addAll(bean.getList());
                        adapter.notifyDataSetChanged();
                    }
                    if (bean.getList() != null && bean.getList().size() < 5) {
                        listView.finishLoading("");
                        hasMore = false;
                    }

                } else {
                    // With an empty or missing list, a replacing load clears what was shown, and
                    // paging stops in either mode.
                    if (firstLoad || category == 0) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    listView.finishLoading("");
                    hasMore = false;
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingView.setVisibility(View.GONE);
                waitDialog.hideWaitDialog();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                super.onError(e);

                // The error view appears only when nothing is listed, so existing rows stay
                // visible after a failed load-more.
                if (items.isEmpty()) {
                    errorView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    public String getLatitude(Context context) {
        // Returns the latitude as a string, "0" by default. Only enabled providers are considered;
        // GPS is read first, and the network provider is tried when GPS gives no location.
        String addr = "0";
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // 获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            Location location = null;
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                // 如果是GPS
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return addr;
                }
                location = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                // 获取网络定位
                location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // If neither provider has a last known location, this line throws; the catch prints
            // the trace and "0" is returned.
            addr = location.getLatitude() + "";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return addr;
    }

    public String getLongitude(Context context) {
        // Same provider order, permission check and "0" fallback as getLatitude, but returns the
        // longitude.
        String addr = "0";
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // 获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            Location location = null;
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                // 如果是GPS
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return addr;
                }
                location = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                // 获取网络定位
                location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            addr = location.getLongitude() + "";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return addr;
    }

    @Override
    public void onLoadMore() {
        category = 1;
        // Requires a non-empty items list, which the scroll listener checks before calling. The
        // next page value comes from the last loaded item.
        page = items.get(items.size() - 1).getPage();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder intHolder) {
        // A gender change restarts from page "1" with category 0, so the response replaces items.
        if (intHolder != null) {
            category = 0;
            gender = intHolder.getValue();
            page = "1";
            loadData();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the pending request so its handlers no longer touch the views after destruction.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
