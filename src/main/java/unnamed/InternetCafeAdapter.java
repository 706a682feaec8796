/*
 * Lists internet cafes in a ListView, one item_search_location row each, showing name, address and
 * distance. updateItems either appends a batch of results or replaces the current ones. getView
 * reuses rows through the holder stored in each view's tag. Neither updateItems nor any other
 * method here calls notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.InternetCafeBean;

import java.util.ArrayList;
import java.util.List;

public class InternetCafeAdapter extends BaseAdapter {

    private List<InternetCafeBean.ListBean> items;

    private Context context;

    public InternetCafeAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public List getItems() {
        return items;
    }

    /**
     * When update is true the old items are dropped first; null or empty contents then leave the
     * list empty. When update is false, such contents leave the list unchanged. The raw List is
     * added unchecked, so its elements must be InternetCafeBean.ListBean, or reading them in
     * getView throws ClassCastException.
     */
    public void updateItems(List contents, boolean update) {
        if (update) {
            items.clear();
        }
        if (contents != null && contents.size() > 0) {
            items.addAll(contents);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InternetCafeViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise the cached holder
        // saves repeated findViewById calls.
        if (convertView == null) {
            holder = new InternetCafeViewHolder();
            convertView = View.inflate(context, R.layout.item_search_location, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (InternetCafeViewHolder) convertView.getTag();
        }
        if (items == null || items.size() <= 0) {
            return convertView;
        }
        InternetCafeBean.ListBean bean = items.get(position);
        if (bean == null) {
            return convertView;
        }
        holder.nameText.setText(bean.getName());

        holder.detailText.setText(bean.getAddr());
        // A distance starting with "无" is shown as is. Any other value gets a "km" suffix, so
        // "1.5" displays as "1.5km".
        if (bean.getMeters().startsWith("无")) {
            holder.distanceText.setText(bean.getMeters());
        } else {
            holder.distanceText.setText(bean.getMeters() + "km");
        }
        return convertView;
    }

    class InternetCafeViewHolder {
        private TextView nameText;
        private TextView detailText;
        private TextView distanceText;
    }
}
