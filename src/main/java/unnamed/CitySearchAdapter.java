/*
 * Lists city search results by name in a ListView, keeping each row's TextView in a holder stored
 * as the row's tag; setCities swaps in new data and tells the view to redraw.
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

import java.util.List;

public class CitySearchAdapter extends BaseAdapter {

    private List<City> cities;

    private Context context;

    public CitySearchAdapter(Context context, List<City> cities) {
        this.cities = cities;
        this.context = context;
    }

    /**
     * With no list held yet the given one is adopted. A different list has its contents copied
     * into the held one. The same list skips the copy, because clearing it first would also empty
     * the source.
     */
    public void setCities(List<City> cities) {
        if (this.cities == null) {
            this.cities = cities;
        } else if (this.cities != cities) {
            this.cities.clear();
            this.cities.addAll(cities);

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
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
    public View getView(int position, View convertView, final ViewGroup parent) {
        // ViewHolder模式来加载布局
        SearchResultHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_search_result_listview, parent, false);
            holder = new SearchResultHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultHolder) convertView.getTag();
        }
        // The name is set on every call, since a reused convertView still shows the text of the
        // row it last held.
        holder.name.setText(cities.get(position).getName());
        return convertView;
    }

    public static class SearchResultHolder {
        TextView name;
    }
}
