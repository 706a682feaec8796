/*
 * Lists red package records in a ListView. Each row shows the record's type name, creation time
 * and price. When no view is recycled, getView inflates a row and stores a holder as its tag;
 * every call then takes the holder back from the tag and rebinds all three fields from the
 * ListBean at that position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.RedPackageRecordBean;

import java.util.ArrayList;
import java.util.List;

public class RedPackageRecordAdapter extends BaseAdapter {
    /**
     * The empty list given here is always replaced by the constructor argument.
     */
    private List<RedPackageRecordBean.ListBean> records = new ArrayList<>();
    private Context context;

    public RedPackageRecordAdapter(Context context, List<RedPackageRecordBean.ListBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (null == view) {
            RedPackageRecordHolder holder = new RedPackageRecordHolder();
            view = View.inflate(context, R.layout.item_red_package_record, null);
            holder.typeName = (TextView) view.findViewById(R.id.tv_type_name);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            view.setTag(holder);
        }
        // Taken from the tag on every call; the inflate branch only stores it, so both paths reach
        // this line.
        RedPackageRecordHolder holder = (RedPackageRecordHolder) view.getTag();
        // All three fields are set on each call, so a reused row shows nothing from its previous
        // record.
        RedPackageRecordBean.ListBean record = records.get(i);
        holder.typeName.setText(record.getType_name());
        holder.time.setText(record.getCreated_at());
        holder.price.setText(record.getPrice());
        return view;
    }

    class RedPackageRecordHolder {
        private TextView typeName;
        private TextView time;
        private TextView price;
    }
}
