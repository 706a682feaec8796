/*
 * Lists nearby users from the device's last known location, with a gender filter chosen from a
 * popup menu. loadData reads the uid and coordinates, clears the shared nearbyList and, only when
 * both coordinates are known, calls UserService.getNearbyMen. On success it appends the results
 * and notifies the adapter. Location failures are turned into the string "0", which loadData
 * treats as "no location" and answers with the no-data layout instead of a request. Picking a
 * filter updates gender and calls loadData again.
 */
package com.cyrelor.android.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.NearByBean;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import unnamed.BaseActivity2;
import com.cyrelor.android.util.TLog;
import unnamed.NearbyManAdapter;
import unnamed.ResponseSubscriber;
import rx.schedulers.Schedulers;
import unnamed.SelectPopup;
import unnamed.UserService;
import android.support.v4.app.ActivityCompat;

/**
 * @Description :附近的人
 */
public class NearbyActivity extends BaseActivity2 {

    //加载页面
    private View loadingView;
    //没有数据或者网络错误的布局
    private RelativeLayout noDataLayout;
    //内容布局
    private LinearLayout contentLayout;
    //列表控件
    private LoadMoreListView listView;
    //适配器
    private NearbyManAdapter adapter;
    //筛选条件:  0:全部；1：男；2：女
    private String gender = "0";

    /**
     * Refreshed on every loadData call; a coordinate of "0" stands for a missing location.
     */
    String latitude = "";
    String uid = "";
    String longitude = "";

    //数据
    private List<NearByBean.NearBy> nearbyList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activtiy_nearby;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("附近的人");
        loadingView = findViewById(R.id.first_loading_content);
        noDataLayout = (RelativeLayout) findViewById(R.id.rlyt_nodata);
        noDataLayout.setVisibility(View.GONE);
        contentLayout = (LinearLayout) findViewById(R.id.llyt_mans);
        listView = (LoadMoreListView) findViewById(R.id.lv_nearby);
        adapter = new NearbyManAdapter(this);
        adapter.setData(nearbyList);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        uid = UserUtil.getUserUid(this);
        latitude = getLatitude(this);
        longitude = getLongitude(this);
        TLog.log("location--uid=" + uid + "+--lat=" + latitude  + "----lng=" + longitude + "---gender="+gender);
        // Cleared before each request so that a filter change replaces the list instead of
        // appending to it.
        nearbyList.clear();
        // Empty values are normalized to "0" so the single check below covers both empty and
        // failed lookups.
        if(TextUtils.isEmpty(latitude)) {
            latitude = "0";
        }
        if(TextUtils.isEmpty(longitude)){
            longitude = "0";
        }
        // A request is only made when neither coordinate is the string "0"; otherwise the no-data
        // layout is shown at once.
        if(!"0".equals(latitude) && !"0".equals(longitude)){
            loadingView.setVisibility(View.VISIBLE);
            UserService.getNearbyMen(uid, longitude, latitude, gender)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<NearByBean>(this) {
                        @Override
                        public void onSuccess(NearByBean bean) {
                            loadingView.setVisibility(View.GONE);
                            // A null bean or list only hides the loading view; the content and
                            // no-data layouts keep their previous state.
                            if(bean != null && bean.getList() != null){
                                contentLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                TLog.log("location--getList=" + bean.getList().size());
                                nearbyList.addAll(bean.getList());
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any request failure swaps the list for the no-data layout.
                            super.onError(e);
                            loadingView.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    });
        }
        else{
            contentLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nearby_man, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.action_siftings:
                showSiftDialog();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    //筛选对话框
    private void showSiftDialog() {
        PopWindowUtil.showSelect(this, "",
                new String[]{"查看全部", "只看女生", "只看男生"},
                new SelectPopup.ItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        //position=0::查看全部   1:只看女生  2只看男生;
                        //gender: 0：全部 1:男 2:女
                        if (1 == position) {
                            // The popup order and the server codes differ. For example, picking
                            // position 1 ("only girls") sends gender "2", position 2 sends "1",
                            // and any other position sends "0".
                            gender = "2";
                        } else if (2 == position) {
                            gender = "1";
                        } else {
                            gender = "0";
                        }
                        // Reloads right away with the new filter, which re-reads the location as
                        // well.
                        loadData();
                    }
                });
    }

    //获取lat
    public String getLatitude(Context context) {
        String latitude;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // getProviders(true) returns only enabled providers, so a disabled GPS skips the GPS
            // branch.
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //判断是否有权限
                if ((ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } else {
                    return "0";
                }
            }
            // Falls back to the network provider when GPS is disabled or has no last fix.
            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // If neither provider produced a fix, location is null, and the resulting exception is
            // caught below, giving "0".
            latitude = location.getLatitude() + "";
        } catch (Exception e) {
            e.printStackTrace();
            latitude = "0";
        }

        return latitude;
    }

    //获取long
    public String getLongitude(Context context) {
        String longitude;
        try {
            // Mirrors getLatitude step for step; each method makes its own location lookup.
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //判断是否有权限
                if ((ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } else {
                    return "0";
                }
            }
            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            longitude = location.getLongitude() + "";
        } catch (Exception e) {
            e.printStackTrace();
            longitude = "0";
        }
        return longitude;
    }

}
