/*
 * A list of VIP price options in which at most one row is highlighted. The adapter keeps the
 * selected position; a click on a row stores it, redraws the list so only that row uses the
 * selected colour, and passes the row's item to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarVipBean;

import java.util.List;

/**
 * 专车 VIP 选项：每行一个价格，点中的那行高亮并回调
 */
public class SpecialCarVipAdapter extends BaseAdapter {

    private Context context;
    private List<SpecialCarVipBean.ListBean> items;
    /**
     * Starts at -1, so no price is highlighted until a row is clicked.
     */
    private int selected = -1;
    private OnVipSelectListener listener;

    public SpecialCarVipAdapter(Context context, List<SpecialCarVipBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnVipSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public SpecialCarVipBean.ListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special_car_vip, parent, false);
        }
        TextView priceText = (TextView) convertView.findViewById(R.id.vip_price);
        final SpecialCarVipBean.ListBean item = items.get(position);
        // The price is prefixed with the yuan sign, so a price of 30 is shown as "¥30".
        priceText.setText("¥" + item.getPrice());
        priceText.setTextColor(context.getResources().getColor(
                position == selected ? R.color.tab_text_selected : R.color.tab_text_normal));
        // The listener is set on each bind, so a reused row view reports the position and item it
        // was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // The list is redrawn so the previously selected row returns to the normal colour.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onVipSelected(item);
                }
            }
        });
        return convertView;
    }

    public interface OnVipSelectListener {
        void onVipSelected(SpecialCarVipBean.ListBean item);
    }
}
