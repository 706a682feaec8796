/*
 * Shows a ranking list for the kind given by the integer "type" argument. onCreate reads that
 * argument and creates the wait dialog, and onCreateView then builds the list, its footer and the
 * request that all depend on it, so the two must run in that order. loadRanking fetches through
 * UserApi on the io scheduler and handles the answer on the main thread. A non-empty answer
 * replaces the shared items list that backs the adapter, and its icon is handed to the registered
 * IconCallback.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.Nullable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.RankingListBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class RankingListFragment extends CommonSubscriber {

    private List<RankingListBean.ListBean> items = new ArrayList<>();
    private View emptyView;
    private ListView listView;
    private NetDialogUtil dialog;
    private RankingListAdapter adapter;
    /**
     * Stays 0 when there are no arguments; only 1 and 2 change the footer, and the value is also
     * sent with the ranking request.
     */
    private int type;
    /**
     * Set through setCallback; it is called on every non-empty response.
     */
    private IconCallback callback;

    public interface IconCallback {
        void onIconLoaded(String icon);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new NetDialogUtil(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt gives 0 when the key is missing.
            type = bundle.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        listView = (ListView) content.findViewById(R.id.listview);
        emptyView = content.findViewById(R.id.layout_no_data);
        View footer = inflater.inflate(R.layout.item_ranking_foot, container, false);
        TextView king = (TextView) footer.findViewById(R.id.tv_king);
        TextView rich = (TextView) footer.findViewById(R.id.tv_contribute);

        // Type 1 shows only the king label and type 2 only the contribute label; any other value
        // leaves the footer as inflated.
        if (type == 1) {
            king.setVisibility(View.VISIBLE);
            rich.setVisibility(View.GONE);
        }
        if (type == 2) {
            king.setVisibility(View.GONE);
            rich.setVisibility(View.VISIBLE);
        }
        // The adapter shares the items list, so changing items and then calling
        // notifyDataSetChanged is how the rows get updated.
        adapter = new RankingListAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.addFooterView(footer);

        loadRanking();
        return content;
    }


    private void loadRanking() {
        // The dialog shown here is hidden on both the success path and the error path.
        dialog.showWaitDialog();
        UserApi.getRankingList(UserUtil.getUserUid(getContext()), type).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(getContext()) {
            @Override
            public void onSuccess(Object o) {
                showRanking((RankingListBean) o);
            }

            public void showRanking(RankingListBean bean) {
                dialog.hideWaitDialog();
                // A null or empty answer leaves earlier items in place and only reveals the empty
                // view.
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    // Replaces the existing items, so each load shows only the latest response.
                    items.clear();
                    items.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                    // setCallback must have been called before a non-empty answer arrives, because
                    // callback is used here without a null check.
                    callback.onIconLoaded(bean.getIcon());
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.hideWaitDialog();
                super.onError(e);
            }
        });
    }

    @Override
    public View getListView() {
        return listView;
    }

    public void setCallback(IconCallback callback) {
        this.callback = callback;
    }
}
