/*
 * Runs a city picker screen. An AsyncTask reads city.json from assets off the main thread and
 * drops its first entry. On the main thread it then appends the rest to cityList, builds the
 * indexed list adapter and starts a location lookup. The search watcher filters cityList on every
 * edit, while the side letter bar and the location callbacks depend on cityAdapter, which exists
 * only after loading finishes. Picks from the search results and from the list's pick callbacks
 * all go through selectCity, which posts one of two event types and closes the screen.
 */
package com.cyrelor.android.activity;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.City;
import com.cyrelor.android.bean.LocationCtity;
import com.cyrelor.android.util.CharacterParser;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResponseSubscriber;
import unnamed.BaseActivity2;
import unnamed.CityChoice;
import unnamed.CityInfo;
import unnamed.CityListAdapter;
import unnamed.CitySearchAdapter;
import unnamed.LocationApi;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lets the user pick a city from the bundled list, by search, letter index or the located city.
 * The choice is posted through EventBus.getDefault().post(...) and the screen then closes.
 */
public class CityPickerActivity extends BaseActivity2 implements View.OnClickListener {
    public static final int REQUEST_CODE_PICK_CITY = 2333;
    public static final String EXTRA_PICKED_CITY = "picked_city";

    private CitySearchAdapter searchAdapter;
    private ImageView  clearSearchButton;
    private ViewGroup emptyView;
    private ListView cityListView;
    private EditText searchEdit;
    private CityListAdapter cityAdapter;
    private ListView       searchResultView;
    private CharacterParser characterParser;
    private SideLetterBar  sideLetterBar;
    /**
     * Filled once by onCitiesLoaded and empty until then, so a search typed before loading
     * finishes finds nothing and shows the empty view.
     */
    private List<City>     cityList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void initView() {
        initViews();
        initEmptyState();
    }

    @Override
    public void initData() {

    }

    private void initEmptyState() {
    }

    private void initViews() {
        setTitle("选择城市");
        characterParser = new CharacterParser();
        /** 搜索结果列表*/
        searchAdapter = new CitySearchAdapter(this, null);
        cityListView = (ListView) findViewById(R.id.listview_all_city);
        // The task's result is applied in onPostExecute on the main thread, so it cannot run
        // before this method has returned and the views below are found.
        new CityLoadTask().execute();
        /** 显示字母的TextView*/
        TextView letterTextView = (TextView) findViewById(R.id.tv_letter_overlay);
        /** 设置字母导航触摸监听*/
        sideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        sideLetterBar.setOverlay(letterTextView);
        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // cityAdapter is created only when the city load finishes, so letter touches
                // before that are ignored.
                if (cityAdapter == null) {
                    return;
                }
                // getPositionForLetter maps the letter to a row index, and setSelection jumps the
                // main list to that row.
                int position = cityAdapter.getPositionForLetter(letter);
                cityListView.setSelection(position);
            }
        });

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher uses clearSearchButton, emptyView and searchResultView, which are
                // assigned further down this method; it fires only on later edits, after they are
                // set.
                String keyword = editable.toString();
                if (TextUtils.isEmpty(keyword)) {
                    clearSearchButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultView.setVisibility(View.GONE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                    searchResultView.setVisibility(View.VISIBLE);
                    List<City> result = new ArrayList<>();
                    // The scan runs over cityList in order and is case-sensitive, because indexOf
                    // and startsWith compare exactly; for example, the keyword "京" matches a city
                    // named "北京" through indexOf.
                    for (City city : cityList) {
                        String cityName = city.getName();
                        //城市名称包含关键字
                        if (cityName.indexOf(keyword.toString()) != -1 ||
                                //城市名称中文转字母后以关键字开头
                                characterParser.getSelling(cityName).startsWith(keyword.toString())) {
                            result.add(city);
                        }
                    }
                    // 没有搜索到结果
                    if (result == null || result.size() == 0) {
                        // With no match the result list is hidden and the empty view is shown,
                        // while the adapter keeps its previous cities.
                        emptyView.setVisibility(View.VISIBLE);
                        searchResultView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // Only a non-empty result replaces the adapter's data; the result list was
                        // already made visible above.
                        searchAdapter.setCities(result);
                    }
                }
            }
        });
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        searchResultView = (ListView) findViewById(R.id.listview_search_result);
        searchResultView.setAdapter(searchAdapter);
        searchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCity resolves the tapped row against the adapter's current filtered list.
                selectCity(searchAdapter.getCity(position));
            }
        });
        clearSearchButton = (ImageView) findViewById(R.id.iv_search_clear);
        clearSearchButton.setOnClickListener(this);
    }


    /**
     * Reads the coordinates stored on the application object, and reports failure at once without
     * a network call if either one is missing. This is called only after cityAdapter exists, from
     * onCitiesLoaded and from onRelocate.
     */
    private void locateCity() {
        String latitude = NiujiaoApplication.getInstance().getLatitude();
        String longitude = NiujiaoApplication.getInstance().getLongitude();
        if (latitude == null || longitude == null) {// 定位失败
            cityAdapter.updateLocateState(666, null);
        } else {
            // The lookup runs on the io scheduler and its result is delivered on the main thread,
            // where the adapter can be updated.
            LocationApi.getCity(latitude,longitude).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(this) {
                @Override
                public void onSuccess(Object o) {
                    handleLocation((LocationCtity) o);
                }

                public void handleLocation(LocationCtity locationCtity){
                    City cityBean1 = locationCtity.getCity();
                    if (cityBean1 != null) {// 定位成功
                        // A new City is built from the returned city's cid, name and quanpin
                        // before it is handed to the adapter.
                        City city = new City(cityBean1.getCid(), cityBean1.getName(), cityBean1.getQuanpin());
                        cityAdapter.updateLocateState(888, city);
                    } else {// 定位失败
                        cityAdapter.updateLocateState(666, null);
                    }
                }

                @Override
                public void onTokenError() {
                    // 定位失败
                    cityAdapter.updateLocateState(666, null);
                }
            });
        }
    }

    /**
     * The "model" extra picks the event. "renzheng" posts CityInfo and saves nothing, while any
     * other value or no extra posts CityChoice and stores the cid and name under select_cityId and
     * select_cityName. finish runs in both cases, so one pick closes the screen.
     */
    private void selectCity(City city) {
        String model = getIntent().getStringExtra("model");
        if (model != null && model.equals("renzheng")) {
            EventBus.getDefault().post(new CityInfo(city));
        } else {
            EventBus.getDefault().post(new CityChoice(city));
            SharedPreferencesUtils.setParam(this,"select_cityId",city.getCid());
            SharedPreferencesUtils.setParam(this,"select_cityName",city.getName());
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Setting empty text also triggers afterTextChanged, which hides the same three
                // views.
                searchEdit.setText("");
                clearSearchButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class CityLoadTask extends AsyncTask<Void, Void, List<City>> {

        @Override
        protected List<City> doInBackground(Void... params) {
            return loadCities(params);
        }

        @Override
        protected void onPostExecute(List<City> cities) {
            onCitiesLoaded(cities);
        }

        protected List<City> loadCities(Void... params) {
            List<City> cities = new ArrayList<>();
            // An empty or absent file leaves the empty list in place, so onCitiesLoaded still
            // builds an adapter with no rows and starts locating.
            String json = FileUtils.readAssets(CityPickerActivity.this, "city.json");
            if (!TextUtils.isEmpty(json)) {
                // The TypeToken passes the generic ArrayList<City> type to Gson, which a plain
                // class literal cannot carry.
                cities = new Gson().fromJson(json, new TypeToken<ArrayList<City>>() {
                }.getType());
                // 去掉第一个城市
                cities.remove(0);
            }
            return cities;
        }

        protected void onCitiesLoaded(List<City> cities) {
            // This calls the base AsyncTask.onPostExecute, which does nothing.
            super.onPostExecute(cities);
            if (cities != null) {
                cityList.addAll(cities);
                cityAdapter = new CityListAdapter(CityPickerActivity.this, cityList);
                cityAdapter.setOnCityPickListener(new CityListAdapter.CityPickListener() {
                    @Override
                    public void onCountrySelected(City city) {
                        selectCity(city);
                    }

                    @Override
                    public void onCitySelected(City city) {
                        selectCity(city);
                    }

                    @Override
                    public void onRelocate() {
                        Log.e("onLocateClick", "重新定位...");
                        // 定位中
                        cityAdapter.updateLocateState(111, null);
                        locateCity();
                    }
                });
                cityListView.setAdapter(cityAdapter);

                // The first lookup starts right after the adapter is attached, because locateCity
                // writes its result into cityAdapter.
                locateCity();
            }
        }
    }
}
