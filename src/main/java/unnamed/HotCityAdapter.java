/*
 * Feeds a grid of popular cities from a fixed list of six City objects built in the constructor,
 * showing each city's name in a row inflated from item_hot_city_gridview. getItem and getCity
 * return the same City for a position. getView reuses rows through a CityViewHolder stored as the
 * tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市 GridView 的适配器
 */
public class HotCityAdapter extends BaseAdapter {

    private List<City> cities;
    private Context context;

    @Override
    public Object getItem(int i) {
        return getCity(i);
    }

    /**
     * The order of these add calls is the order of the grid cells, so position 0 is the first city
     * added.
     */
    public HotCityAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<>();
        cities.add(new City(179, "上海", "shanghai"));
        cities.add(new City(180, "苏州", "suzhou"));
        cities.add(new City(6, "北京", "beijing"));
        cities.add(new City(68, "杭州", "hangzhou"));
        cities.add(new City(181, "深圳", "shenzhen"));
        cities.add(new City(60, "广州", "guangzhou"));
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public City getCity(int pos) {
        return cities == null ? null : cities.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        CityViewHolder holder;

        // 复用convertView
        if (contentView == null) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it, since the grid attaches the row itself.
            contentView = LayoutInflater.from(context).inflate(R.layout.item_hot_city_gridview, viewGroup, false);
            holder = new CityViewHolder();
            holder.nameText = (TextView) contentView.findViewById(R.id.tv_hot_city_name);
            contentView.setTag(holder);
        } else {
            holder = (CityViewHolder) contentView.getTag();
        }

        holder.nameText.setText(cities.get(i).getName());

        return contentView;
    }

    static public class CityViewHolder {
        TextView nameText;
    }
}
