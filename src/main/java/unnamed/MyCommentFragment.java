/*
 * Shows the signed-in user's comments in a paged list and opens a detail screen for the tapped
 * entry. onCreateView builds the views once, sets the inherited isPrepared flag and calls
 * lazyLoad, which fetches the first page only while the inherited visible flag and needLoad also
 * hold. Both loadFirstPage and loadMore request on the io scheduler and handle results on the main
 * thread. Each drops rows whose blog type is outside 0..5, appends the rest to the adapter and
 * decides whether paging ends. needLoad is shared state cleared by any successful response, and
 * the last adapter row's comment id is the cursor for the next page.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.Nullable;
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

/**
 * 我的评论
 */
public class MyCommentFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener {
    private View rootView;
    private LoadMoreListView listView;
    private ZanListAdapter commentAdapter;
    private View emptyView;
    private View loadingView;
    private View errorView;
    private NetDialogUtil waitDialog;
    /**
     * Starts true in onCreate and is cleared by every successful first-page or next-page response,
     * so lazyLoad fetches at most until one load succeeds; the error view's retry does not check
     * it.
     */
    private boolean needLoad;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needLoad = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a recreated view the already-built root is returned after being detached from its old
        // parent, because Android throws when a view that still has a parent is added to another
        // container. isPrepared is set again, but this path starts no load.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            isPrepared = true;
            return rootView;
        }
        // Inflated with a null root, so the container's layout params are not applied. initViews
        // must run before lazyLoad because the load callbacks use the views it looks up.
        rootView = inflater.inflate(R.layout.fragment_my_comment, null);
        initViews(rootView);
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    private void initViews(View rootView) {
        errorView = rootView.findViewById(R.id.layout_error);
        // Retry calls loadFirstPage(true), so a wait dialog is shown, and it runs whether or not
        // needLoad is set.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage(true);
            }
        });
        emptyView = rootView.findViewById(R.id.tv_no_data);
        loadingView = rootView.findViewById(R.id.first_loading_content);
        listView = (LoadMoreListView) rootView.findViewById(R.id.lv);
        listView.setLoadMoreListener(this);
        // The adapter collects rows from both loadFirstPage and loadMore, and its getData supplies
        // the paging cursor in loadMore.
        commentAdapter = new ZanListAdapter(getActivity(), 1);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing depends on the blog type of the tapped row; a null row or a null
                // blogDesc does nothing. Type 3 opens the article detail, type 5 opens the live
                // preview, and any other type opens the generic detail.
                BravoBean.ListBean listBean = (BravoBean.ListBean) parent.getAdapter().getItem(position);
                if (listBean != null && listBean.getBlogDesc() != null) {
                    switch (listBean.getBlogDesc().getBlogType()) {
                        case 3:
                            Intent intent = new Intent(getActivity(), ArticleDynamicDetailActivity.class);
                            intent.putExtra("blogId", "" + listBean.getBlogid());
                            intent.putExtra("type", "");
                            startActivity(intent);
                            break;
                        case 5:
                            // For live entries, platform codes 1 to 6 each record their own
                            // analytics event. Any other code records nothing, but the live
                            // preview screen still opens.
                            switch (listBean.getBlogDesc().getLive_struct().getPlatform()) {
                                case 1:
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Douyu");
                                    break;

                                case 2:
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Panda");
                                    break;

                                case 3:
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Huya");
                                    break;

                                case 4:
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Quanmin");
                                    break;

                                case 5:
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Zhanqi");
                                    break;

                                case 6:
                                    MobclickAgent.onEvent(getActivity(), "Streaming_Click_Longzhu");
                                    break;

                                default:
                                    break;
                            }
                            Intent intent1 = new Intent(getActivity(), LivePreViewDetailActivity.class);
                            intent1.putExtra("blogId", "" + listBean.getBlogid());
                            intent1.putExtra("type", "");
                            startActivity(intent1);
                            break;
                        default:
                            // Any type other than 3 or 5 opens the generic detail only when blogid
                            // is non-empty, and type 2 also records a video-play event. Only this
                            // branch passes "MyCommentFragment" as the type extra; the other two
                            // pass an empty string.
                            if (!TextUtils.isEmpty(listBean.getBlogid())) {
                                MobclickAgent.onEvent(getActivity(), "Microblog_Click_All");
                                if (listBean.getBlogDesc() != null && listBean.getBlogDesc().getBlogType() == 2) {
                                    MobclickAgent.onEvent(getActivity(), "Video_Play_All");
                                }
                                Intent intent2 = new Intent(getActivity(), DynamicDetailActivity.class);
                                intent2.putExtra("blogId", "" + listBean.getBlogid());
                                intent2.putExtra("type", "MyCommentFragment");
                                startActivity(intent2);
                            }
                            break;
                    }
                }
            }
        });

    }

    @Override
    protected void lazyLoad() {
        // Returns without a request unless the view is built (isPrepared), the fragment is visible
        // and no load has succeeded yet (needLoad).
        if (!isPrepared || !visible || !needLoad) {
            return;
        }
        loadFirstPage(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same "MyComment" name, so
        // analytics covers the time the page is resumed.
        MobclickAgent.onPageStart("MyComment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyComment");
    }

    /**
     * Sends "0" in the two positions where loadMore sends "1" and the last comment id. showDialog
     * is true only for the error-view retry.
     */
    private void loadFirstPage(boolean showDialog) {
        if (showDialog) {
            waitDialog = new NetDialogUtil(getActivity());
            waitDialog.showWaitDialog();
        }
        DynamicApi.getMyComments(UserUtil.getUserUid(getActivity()),
                "0",
                "0").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        showBravos((BravoBean) o);
                    }

                    public void showBravos(BravoBean bravoBean) {
                        if (waitDialog != null) waitDialog.hideWaitDialog();
                        // Any successful response counts as loaded, even an empty one, so later
                        // lazyLoad calls do nothing.
                        needLoad = false;
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        // The footer is reset through showLoading before the page-size check below
                        // may call finishLoading.
                        listView.showLoading();
                        if (bravoBean != null && bravoBean.getList() != null) {
                            List<BravoBean.ListBean> list = bravoBean.getList();
                            int pageSize = list.size();

                            // The loop walks a copy and removes by object from list, so removals
                            // do not shift the indexes being walked. For example, with types [1,
                            // 8, 9] the copy keeps all three; i=1 removes 8, i=2 removes 9, and
                            // [1] is left. Rows that are null or have a null blogDesc are kept.
                            List<BravoBean.ListBean> temp = new ArrayList<BravoBean.ListBean>();
                            temp.addAll(list);

                            // keep only the supported blog types 0..5
                            for (int i = 0; i < temp.size(); i++) {
                                if (temp.get(i) != null && temp.get(i).getBlogDesc() != null) {
                                    int type = temp.get(i).getBlogDesc().getBlogType();
                                    if (type == 0 ||
                                            type == 1 ||
                                            type == 2 ||
                                            type == 3 ||
                                            type == 4 ||
                                            type == 5) {
                                            }else {
                                        list.remove(temp.get(i));
                                    }
                                }
                            }


                            // Rows are appended after whatever the adapter already holds; nothing
                            // here clears earlier rows.
                            commentAdapter.addData(list);
                            commentAdapter.notifyDataSetChanged();
                            // The size received from the server is used, so a page shortened
                            // only by filtering does not end paging.
                            if (pageSize < 30 && list.size() > 0) {
                                // Paging ends only when the server sent fewer than 30 rows and at
                                // least one survived filtering. For example, 12 received and 10
                                // kept ends paging, while 12 received and 0 kept leaves the footer
                                // alone and the empty view is shown below.
                                listView.finishLoading("");
                            }
                            if (list.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                           // getList() is the same list that was just filtered, so this tests the
                           // filtered size. With rows present, only the block above changes
                           // visibility.
                           if (bravoBean.getList().size() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }

                        } else {
                            // A null response or a null list shows the empty view instead of the
                            // list.
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides any wait dialog, puts a failure text in the footer and swaps the
                        // list for the error view, whose click retries the first page.
                        super.onError(e);
                        if (waitDialog != null) waitDialog.hideWaitDialog();
                        listView.finishLoading("加载失败");
                        listView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * Uses the commentid of the last adapter row as the cursor. With no rows, no request is sent
     * and paging is ended instead.
     */
    private void loadMore() {
        if (commentAdapter != null && commentAdapter.getData() != null && commentAdapter.getData().size() > 0) {
            String id = commentAdapter.getData().get(commentAdapter.getData().size() - 1).getCommentid();
            DynamicApi.getMyComments(UserUtil.getUserUid(getActivity()), "1", id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber(getActivity()) {
                        @Override
                        public void onSuccess(Object o) {
                            showMoreBravos((BravoBean) o);
                        }

                        public void showMoreBravos(BravoBean bravoBean) {
                            needLoad = false;
                            listView.showLoading();
                            if (bravoBean != null && bravoBean.getList() != null) {
                                List<BravoBean.ListBean> list = bravoBean.getList();
                                int pageSize = list.size();

                                // Here rows are removed by index from the same list, so i-- makes
                                // the next pass revisit the element that shifted down. For
                                // example, with [1, 8, 9]: i=1 removes 8, i drops to 0 and then
                                // becomes 1 again, 9 is found and removed, and [1] is left.
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i) != null && list.get(i).getBlogDesc() != null) {
                                        int type = list.get(i).getBlogDesc().getBlogType();
                                        if (type == 0 ||
                                                type == 1 ||
                                                type == 2 ||
                                                type == 3 ||
                                                type == 4 ||
                                                type == 5) {
                                        }else {
                                            list.remove(i);
                                            i--;
                                        }
                                    }
                                }

                                // The rows are appended, so the next cursor is the last comment id
                                // of this page.
                                commentAdapter.addData(list);
                                commentAdapter.notifyDataSetChanged();
                                // The size received from the server is used, so a page shortened
                                // only by filtering does not end paging.
                                if (pageSize < 30) {
                                    listView.finishLoading("");
                                }
                            } else {
                                // A null response or list also ends paging.
                                listView.finishLoading("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Only the footer shows the failure; the list and its rows stay
                            // visible and no error view appears.
                            listView.finishLoading("加载失败");
                        }
                    });
        } else {
            listView.finishLoading("");
        }
    }
}
