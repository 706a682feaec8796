/*
 * Backs a city picker with three kinds of row: a location row at position 0, a hot-city grid row
 * at position 1, and alphabetical city rows from position 2 on. The constructor inserts two header
 * entries into the city list so that list positions match those rows. It then records where each
 * first-letter run starts, and getPositionForLetter serves that for a letter index.
 * updateLocateState stores the locate state and city and redraws, and getView reads them when it
 * builds the location row. Picks reach the caller only through the listener set by
 * setOnCityPickListener; with none set, clicks do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.City;
import com.cyrelor.android.util.PingyinUtil;
import com.cyrelor.android.widget.GridViewMost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_COUNT = 3;
    private Context context;

    /**
     * Initial locate state. getView shows the locating text for 111, the failure text for 666 and
     * the selected city's name for 888; any other value leaves the inflated text.
     */
    private int locateState = 111;
    private City selectedCity;
    private List<City> cities;
    private CityPickListener listener;
    private LayoutInflater inflater;
    /**
     * Maps a first letter to the index where its run starts. It is filled once in the constructor,
     * so later changes to the list are not reflected.
     */
    private HashMap<String, Integer> letterPositions;
    private String[] firstLetters;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
        this.inflater = LayoutInflater.from(context);

        // A null list is replaced by a new one, so the adapter always holds at least the two
        // header entries.
        if (cities == null) {
            this.cities = cities = new ArrayList<>();
        }
        // The headers are inserted into the passed list itself, so a caller's list grows by two
        // and its cities move to index 2 and beyond.
        cities.add(0, new City("定位", "0"));
        cities.add(1, new City("热门", "1"));

        int len = cities.size();
        letterPositions = new HashMap<>();
        firstLetters = new String[len];
        // Each entry's first letter is compared with the previous entry's, and index 0 is compared
        // with "". Example: cities at 2, 3 and 4 with first letters B, B and C record B→2 and C→4,
        // because index 3 matches the entry before it. If a letter starts more than one run, put
        // keeps the last run's index.
        for (int i = 0; i < len; i++) {
            String fl = PingyinUtil.getFirstLetter(cities.get(i).getQuanpin());
            String l = i >= 1 ? PingyinUtil.getFirstLetter(cities.get(i - 1).getQuanpin()) : "";
            if (!TextUtils.equals(fl, l)) {
                letterPositions.put(fl, i);
                firstLetters[i] = fl;
            }
        }
    }

    public void updateLocateState(int locateState, City selectedCity) {
        this.locateState = locateState;
        this.selectedCity = selectedCity;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no run starts with the letter, so callers must check before scrolling.
     */
    public int getPositionForLetter(String section) {
        Integer pos = letterPositions.get(section);
        if (pos == null) return -1;
        return pos;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0, position 1 gives type 1, and every later position gives type 2,
        // so all values stay below VIEW_TYPE_COUNT.
        return position >= 2 ? 2 : position;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public City getCity(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0: // 定位
                // convertView is not reused for this row. A fresh layout is inflated on each call,
                // so the listeners below always go on a new view.
                convertView = inflater.inflate(R.layout.view_locate_city, parent, false);
                TextView cityAll = (TextView) convertView.findViewById(R.id.city_all);
                cityAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The whole-country choice is a new City built on each click, not an
                            // entry from the list.
                            listener.onCountrySelected(new City(0, "全国", "quanguo"));
                        }
                    }
                });
                final ViewGroup layout = (ViewGroup) convertView.findViewById(R.id.layout_locate);
                TextView locatedText = (TextView) convertView.findViewById(R.id.tv_located_city);
                TextView locatedCityText = (TextView) convertView.findViewById(R.id.located_city_name);
                switch (locateState) {
                    case 111:
                        locatedCityText.setText(context.getString(R.string.locating));
                        break;
                    case 666:
                        locatedCityText.setText(R.string.located_failed);
                        break;
                    case 888:
                        locatedCityText.setText(selectedCity.getName());
                        break;
                }
                // locateState is read when the click happens, not when the row is bound. State 666
                // asks the listener to relocate, 888 passes the stored city if one is set, and any
                // other state ignores the click.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (locateState == 666) {
                            if (listener != null) {
                                listener.onRelocate();
                            }
                        } else if (locateState == 888) {
                            if (listener != null && selectedCity != null) {
                                listener.onCitySelected(selectedCity);
                            }
                        }
                    }
                });
                break;
            case 1: // 热门城市
                convertView = inflater.inflate(R.layout.view_hot_city, parent, false);

                GridViewMost gridView = (GridViewMost) convertView.findViewById(R.id.gridview_hot_city);
                // A new HotCityAdapter is built on each bind of the hot row.
                final HotCityAdapter adapter = new HotCityAdapter(context);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            // This position is the grid's own position, which shadows the outer
                            // one, so the city comes from the hot-city adapter.
                            listener.onCitySelected(adapter.getCity(position));
                        }
                    }
                });
                break;
            case 2: // 按字母排序
                CityItemHolder holder;
                // Only alphabetical rows recycle convertView, and the holder in the view's tag
                // avoids repeated findViewById calls.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
                    holder = new CityItemHolder();
                    holder.letterText = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    convertView.setTag(holder);
                } else {
                    holder = (CityItemHolder) convertView.getTag();
                }

                if (position >= 1) {
                    final String city = cities.get(position).getName();
                    holder.nameText.setText(city);// 城市名字
                    String fl = PingyinUtil.getFirstLetter(cities.get(position).getQuanpin());
                    String l = position >= 1 ? PingyinUtil.getFirstLetter(cities.get(position - 1).getQuanpin()) : "";
                    // Repeats the constructor's run test, so the letter header appears on the same
                    // rows that firstLetters marks, as long as the list has not changed.
                    if (!TextUtils.equals(fl, l)) {
                        holder.letterText.setVisibility(View.VISIBLE);
                        holder.letterText.setText(fl);
                    } else {
                        holder.letterText.setVisibility(View.GONE);
                    }
                    holder.nameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // position is captured at each bind, and the listener is replaced
                                // whenever the view is reused, so a click selects the city
                                // currently shown.
                                listener.onCitySelected(cities.get(position));
                            }
                        }
                    });
                }
                break;
        }
        return convertView;
    }


    public void setOnCityPickListener(CityPickListener listener) {
        this.listener = listener;
    }

    public interface CityPickListener {
        public void onCitySelected(City city);
        public void onRelocate();
        public void onCountrySelected(City city);
    }

    public static class CityItemHolder {
        TextView letterText;
        TextView nameText;
    }
}
