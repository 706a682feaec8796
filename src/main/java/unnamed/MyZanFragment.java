/*
 * Shows the signed-in user's liked posts in a paged list and opens the matching detail screen when
 * one is tapped. The first page is fetched once, when the inherited isPrepared and visible flags
 * are both set and isFirstLoad is still true. Later pages come from LoadMoreListView calling
 * onLoadMore, which requests entries after the last item's bravo id. Both responses drop entries
 * whose blog type is outside 0 to 5 before handing the rest to ZanListAdapter. The loading, error
 * and empty views are switched from the request callbacks, and tapping the error view retries with
 * a wait dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.ArticleDynamicDetailActivity;
import com.cyrelor.android.activity.DynamicDetailActivity;
import com.cyrelor.android.activity.LivePreViewDetailActivity;
import com.cyrelor.android.bean.BravoBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import android.support.annotation.Nullable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//我的点赞List
public class MyZanFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener {
    private LoadMoreListView listView;
    private ZanListAdapter adapter;
    private View loadingView;
    private View errorView;
    private View emptyView;
    /**
     * True from onCreate until a first page loads successfully; lazyLoad checks it, so repeated
     * lazyLoad calls do not refetch after a success, while a failed load leaves it true.
     */
    private boolean isFirstLoad;
    /**
     * Inflated once and kept across view recreations, so the list and its adapter survive when the
     * fragment's view is rebuilt.
     */
    private View rootView;
    /**
     * Created only by a retry from the error view; callbacks hide it only when it is non-null, so
     * the first automatic load runs without a dialog.
     */
    private NetDialogUtil waitDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstLoad = true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached view: it must be detached from its previous parent, because adding a
        // view that still has a parent makes the container throw.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            isPrepared = true;
        } else {
            rootView = inflater.inflate(R.layout.fragment_my_zan, null);
            initViews(rootView);
            isPrepared = true;
            // First creation only: views are bound before isPrepared is set, and lazyLoad then
            // fetches if the page is already visible.
            lazyLoad();
        }

        return rootView;
    }

    private void initViews(View view) {
        errorView = view.findViewById(R.id.layout_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: passing true shows a wait dialog, since the failed request has
                // already hidden the first-load spinner.
                loadData(true);
            }
        });
        emptyView = view.findViewById(R.id.tv_no_data);
        loadingView = view.findViewById(R.id.first_loading_content);
        listView = (LoadMoreListView) view.findViewById(R.id.lv);
        listView.setLoadMoreListener(this);
        adapter = new ZanListAdapter(getActivity(), 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BravoBean.ListBean listBean = (BravoBean.ListBean) parent.getAdapter().getItem(position);
                // Taps on items with no blog description do nothing. Blog type 3 opens the article
                // detail and 5 the live preview; every other type falls to default, which opens
                // the general detail only when a blog id is present.
                if(listBean != null){
                    if(listBean.getBlogDesc() != null){
                        switch (listBean.getBlogDesc().getBlogType()){
                            default:
                                if (!TextUtils.isEmpty(listBean.getBlogid())) {
                                    // Every post opened through default logs the all-microblog
                                    // click; type 2 additionally logs a video play event.
                                    MobclickAgent.onEvent(getActivity(), "Microblog_Click_All");
                                    if (listBean.getBlogDesc() != null && listBean.getBlogDesc().getBlogType() == 2) {
                                        MobclickAgent.onEvent(getActivity(), "Video_Play_All");
                                    }
                                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                                    intent.putExtra("blogId", "" + listBean.getBlogid());
                                    // The type extra tells DynamicDetailActivity the opener was
                                    // this fragment; cases 3 and 5 pass an empty type instead.
                                    intent.putExtra("type", "MyZanFragment");
                                    startActivity(intent);
                                }
                                break;
                            case 3:
                                Intent intent = new Intent(getActivity(), ArticleDynamicDetailActivity.class);
                                intent.putExtra("blogId", "" + listBean.getBlogid());
                                intent.putExtra("type", "");
                                startActivity(intent);
                                break;
                            case 5:
                                // Platform values 1 to 6 pick which streaming click event is
                                // logged; any other value logs nothing but still opens the
                                // preview.
                                if (1 == listBean.getBlogDesc().getLive_struct().getPlatform()) {
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Douyu");
                                } else if (2 == listBean.getBlogDesc().getLive_struct().getPlatform()) {
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Panda");
                                } else if (3 == listBean.getBlogDesc().getLive_struct().getPlatform()) {
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Huya");
                                } else if (4 == listBean.getBlogDesc().getLive_struct().getPlatform()) {
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Quanmin");
                                } else if (5 == listBean.getBlogDesc().getLive_struct().getPlatform()) {
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Zhanqi");
                                } else if (6 == listBean.getBlogDesc().getLive_struct().getPlatform()) {
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Longzhu");
                                }
                                Intent intentLive = new Intent(getActivity(), LivePreViewDetailActivity.class);
                                intentLive.putExtra("blogId", "" + listBean.getBlogid());
                                intentLive.putExtra("type", "");
                                startActivity(intentLive);
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics page time
        // covers only the resumed period.
        MobclickAgent.onPageStart("MyZan");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyZan");
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when the view exists, the page is visible and no first page has loaded yet;
        // isPrepared and visible come from BaseFragment.
        if (isPrepared) {
            if (visible && isFirstLoad) {
                loadData(false);
            }
        }
    }

    private void loadData(boolean isShowWaitDialog) {
        if (isShowWaitDialog) {
            waitDialog = new NetDialogUtil(getActivity());
            waitDialog.showWaitDialog();
        }
        // Requests the first page with "0" for both paging arguments, while loadMore passes "1"
        // and the last bravo id.
        DynamicApi.getMyBravos(UserUtil.getUserUid(getActivity()), "0", "0")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object response) {
                        onBravoLoaded((BravoBean) response);
                    }

                    public void onBravoLoaded(BravoBean response) {
                        // Hides the retry dialog if one was shown and clears the first-load and
                        // error views before choosing between list and empty view.
                        if (waitDialog != null) waitDialog.hideWaitDialog();
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        isFirstLoad = false;
                        listView.showLoading();
                        if (response != null && response.getList() != null) {
                            List<BravoBean.ListBean> showList = response.getList();
                            // showList is the response's own list and is filtered in place;
                            // walking the copy keeps indexes stable. For types [1, 9, 9], removing
                            // from the walked list would shift the second 9 to index 1 while i
                            // moves to 2, skipping it; walking the copy removes both.
                            List<BravoBean.ListBean> dateSource = new ArrayList<>(response.getList());
                            for (int i = 0; i < dateSource.size(); i = i + 1) {
                                if (dateSource.get(i) != null && dateSource.get(i).getBlogDesc() != null) {
                                    int blogType = dateSource.get(i).getBlogDesc().getBlogType();
                                    // Only blog types 0 to 5 are kept; entries that are null or
                                    // have no blog description pass through unfiltered.
                                    if ((blogType != 0) && (blogType != 1) && (blogType != 2) && (blogType != 3) && (blogType != 4) && (blogType != 5)) {
                                        showList.remove(dateSource.get(i));
                                    }
                                }
                            }
                            adapter.addData(showList);
                            adapter.notifyDataSetChanged();
                            if (showList.size() > 0) {
                                // Fewer than 30 raw entries means no full page came back, so
                                // loading more is closed off; counting the unfiltered copy keeps
                                // dropped entries from ending paging early.
                                if (dateSource.size() < 30) listView.finishLoading("");
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                            // Both an empty filtered list and a null response show the empty view
                            // instead of the list.
                            if (showList.size() <= 0) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (waitDialog != null) waitDialog.hideWaitDialog();
                        loadingView.setVisibility(View.GONE);
                        // The list's load state is closed with the failure text and only the error
                        // view stays visible, which the user taps to retry.
                        listView.finishLoading("加载失败");
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }

                });
    }

    private void loadMore() {
        // No items means there is no last bravo id to page from, so the footer is closed without a
        // request.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) {
            listView.finishLoading("");
            return;
        }
        String blogId = adapter.getData().get(adapter.getData().size() - 1).getBravoid();
        // The last adapter item's bravo id is the cursor, and the "1" argument differs from the
        // first-page call's "0".
        DynamicApi.getMyBravos(UserUtil.getUserUid(getActivity()), "1", adapter.getData().get(adapter.getData().size() - 1).getBravoid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object response) {
                        onMoreLoaded((BravoBean) response);
                    }

                    public void onMoreLoaded(BravoBean response) {
                        // Filtered the same way as the first page, removing from the response list
                        // while walking the copy itemp.
                        isFirstLoad = false;
                        listView.showLoading();
                        if (response != null && response.getList() != null) {
                            List<BravoBean.ListBean> list = response.getList();
                            List<BravoBean.ListBean> itemp = new ArrayList<>();
                            itemp.addAll(list);
                            for (int i = 0; i < itemp.size(); i = i + 1) {
                                if (itemp.get(i) != null && itemp.get(i).getBlogDesc() != null) {
                                    int blogType = itemp.get(i).getBlogDesc().getBlogType();
                                    if ((blogType != 0) && (blogType != 1) && (blogType != 2) && (blogType != 3) && (blogType != 4) && (blogType != 5)) {
                                        list.remove(itemp.get(i));
                                    }
                                }

                            }
                            adapter.addData(list);
                            adapter.notifyDataSetChanged();
                            // This page-size check runs on the unfiltered copy, so filtered entries
                            // do not make a full page look short.
                            if (itemp.size() < 30) {
                                listView.finishLoading("");
                            }
                        } else {
                            listView.finishLoading("");
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed page only closes the footer with the failure text; items
                        // already shown stay.
                        listView.finishLoading("加载失败");
                    }

                });
    }

    @Override
    public void onLoadMore() {
        // Called by LoadMoreListView when it wants the next page.
        loadMore();
    }
}
