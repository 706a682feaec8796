/*
 * Shows the service details for one level: a horizontal row of drivers and a list of pattern
 * images, loaded with one request. onCreate reads the level uid from the fragment arguments,
 * initViews builds both adapters and then calls loadPattern, so the adapters exist before the
 * reply arrives. The reply fills both adapters on the main thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarDetailBottomBean;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.widget.NoScrollListview;

import java.util.ArrayList;
import java.util.List;
import android.support.annotation.Nullable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceIntroductionFragment extends BaseFragment2 {
    private RecyclerView recyclerView;
    private String levelUid;
    private Drawable divider;  //分割线
    private DriverAdapter driverAdapter;
    private NoScrollListview serviceListView;
    private PatternImageAdapter patternAdapter;
    private ImageView priceIcon;

    private List<String> imageUrls = new ArrayList<>();
    /**
     * Starts empty and is handed to the driver adapter at setup; drivers appear only after
     * loadPattern succeeds.
     */
    private List<SpecialCarDetailBottomBean.DriverBean> drivers = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; the value under "level_uid" is cast to String and used as
        // the request key.
        levelUid = (String) getArguments().get("level_uid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_introducation, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        divider = getResources().getDrawable(R.drawable.heros_header_divider_bg);
        // One span laid out horizontally gives a single sideways-scrolling row of drivers.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));// 设置以水平排列
        recyclerView.addItemDecoration(new DrawableDividerDecoration(getActivity(), 0, divider));
        driverAdapter = new DriverAdapter(getActivity(),drivers);
        recyclerView.setAdapter(driverAdapter);
        // Nested scrolling and focus are turned off so the row does not take scrolling or focus
        // from the surrounding layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);

        serviceListView = (NoScrollListview) view.findViewById(R.id.lv_service_pattern);
        patternAdapter = new PatternImageAdapter(getActivity());
        serviceListView.setAdapter(patternAdapter);
        serviceListView.setFocusable(false);

        priceIcon = (ImageView) view.findViewById(R.id.iv_price);

        // Called last so the request callback can rely on driverAdapter and patternAdapter being
        // set.
        loadPattern();
    }

    private void loadPattern() {
        YuezhanApi.getSpecialCarBottom(levelUid, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<SpecialCarDetailBottomBean>() {
                    @Override
                    public void onSuccess(SpecialCarDetailBottomBean serviceInfo) {
                        // A null reply leaves the driver and pattern lists as they were. The
                        // reply's list holds the drivers.
                        if (serviceInfo != null) {
                            // The list is serialized to JSON and parsed back as DriverBean
                            // entries, so the adapter receives items of the driver type.
                            driverAdapter.setDrivers(GsonUtil.parseData(GsonUtil.GsonString(serviceInfo.getList()), SpecialCarDetailBottomBean.DriverBean.class));
                            driverAdapter.notifyDataSetChanged();
                            patternAdapter.setPatterns(serviceInfo.getPattern());
                            patternAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
