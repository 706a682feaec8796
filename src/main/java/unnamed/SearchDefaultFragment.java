/*
 * Shows a default list of users from SearchUserApi in a LoadMoreListView, requested once each time
 * the view is created. Tapping a row opens UserCenterActivity for that entry's uid. Errors and
 * token errors are ignored and onLoadMore does nothing, so the list holds only the first response.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.SearchUserDefaultBean;
import com.cyrelor.android.widget.LoadMoreListView;

import java.util.List;

/**
 * The list view calls back into this fragment for load-more, which is a no-op here.
 */
public class SearchDefaultFragment extends BaseFragment2 implements LoadMoreListView.OnLoadMoreListener {
    private SearchUserDefaultAdapter adapter;
    private List<SearchUserDefaultBean.SearchEntity> searchEntries;
    private LoadMoreListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_default, null);
        initListView(view);
        return view;
    }

    private void initListView(View view) {
        listView = (LoadMoreListView) view.findViewById(R.id.item_search_default_lv);
        listView.setLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps before data has arrived or when the list is empty.
                if (searchEntries == null || searchEntries.size() <= 0)
                    return;
                // A null entry at the tapped position does nothing.
                if (searchEntries.get(position) == null) return;
                String otherUserid = searchEntries.get(position).getUid();
                Intent userIntent = new Intent(getActivity(), UserCenterActivity.class);

                // The tapped entry's uid is sent under the "otheruserid" extra.
                userIntent.putExtra("otheruserid", otherUserid);

                startActivity(userIntent);
            }
        });

        // Loading starts once the listener is set up, so no tap is handled before the first
        // response.
        loadSearchData();
    }

    private void loadSearchData() {
        SearchUserApi.getDefaultUserDefault()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object data) {
                        handleData((SearchUserDefaultBean) data);
                    }

                    public void handleData(SearchUserDefaultBean data) {
                        if (data != null) {
                            listView.showLoading();
                            listView.finishLoading("");
                            // Keeps the latest response's list for the click handler to index.
                            searchEntries = data.getList();
                            // The adapter is created on the first successful load into each new
                            // list view, over that load's entries. Later loads only notify it.
                            if (adapter == null || listView.getAdapter() == null) {
                                adapter = new SearchUserDefaultAdapter(getActivity(), searchEntries);
                                listView.setAdapter(adapter);
                            } else if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Failures leave the list as it was, with no message shown.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onTokenError() {

                    }
                });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Left empty, so scrolling to the end fetches nothing more.
     */
    @Override
    public void onLoadMore() {

    }
}
