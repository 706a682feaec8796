/*
 * Shows the list of entries for one item, identified by the "level_uid" fragment argument. The
 * layout is inflated in onCreateView. initViews then attaches an adapter and starts a single fetch
 * through YuezhanApi.getSpecialCarBottom. The result is delivered on the main thread and either
 * fills the adapter or reveals the "no data" text. The request is cancelled in onDestroyView, so
 * the callback cannot run against a view hierarchy that has been torn down.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarDetailBottomBean;
import com.cyrelor.android.widget.NoScrollListview;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 车记
 */
public class CarDiaryFragment extends BaseFragment2 {
    private NoScrollListview listView;
    private String levelUid;
    private SpecialCarListAdapter adapter;
    private TextView emptyText;
    /**
     * Kept so onDestroyView can cancel the request while it is still in flight.
     */
    private Subscription diarySubscription;


    public CarDiaryFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; a missing bundle throws here. A
        // missing key yields null, which is passed on to the request unchanged.
        levelUid = (String) getArguments().get("level_uid");
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_specail_car_diary, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after unsubscribing makes a second onDestroyView call a no-op.
        if (diarySubscription != null) {
            diarySubscription.unsubscribe();
            diarySubscription = null;
        }
        super.onDestroyView();
    }

    private void initViews(View v) {
        listView = (NoScrollListview) v.findViewById(R.id.lv_diary);
        emptyText = (TextView) v.findViewById(R.id.tv_no_data);

        // The adapter must exist before loadDiary is called, because the success callback writes
        // into it.
        adapter = new SpecialCarListAdapter(getActivity());
        listView.setAdapter(adapter);
        loadDiary();
    }


    /**
     * 拉取车记
     */
    private void loadDiary() {
        // Work is subscribed on the IO scheduler and observed on the main thread, so the callbacks
        // below may touch views directly.
        diarySubscription = YuezhanApi.getSpecialCarBottom(levelUid, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        SpecialCarDetailBottomBean bean = (SpecialCarDetailBottomBean) o;
                        bindDiary(bean);
                    }

                    public void bindDiary(SpecialCarDetailBottomBean carBean) {
                        if (carBean != null) {
                            adapter.setData(carBean.getList());
                            adapter.notifyDataSetChanged();
                            // An empty list still replaces the adapter data, so stale rows
                            // disappear and the placeholder is shown.
                            if (carBean.getList().size() == 0)
                                emptyText.setVisibility(View.VISIBLE);
                            else
                                emptyText.setVisibility(View.GONE);
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Only the placeholder is shown; rows already in the adapter stay as they
                        // were.
                        emptyText.setVisibility(View.VISIBLE);
                    }
                });
    }



}
