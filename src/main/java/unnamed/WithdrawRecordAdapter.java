/*
 * Lists withdrawal records, one row per record, with the balance after the `balance_title` string,
 * the amount with a minus sign, the creation time and a type label. Unlike the other adapters it
 * owns its list: the list starts empty, and updateRecords either appends a batch or replaces the
 * contents.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.WithdrawableRecordBean;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created in the constructor and never reassigned, so getCount returns 0 before any update
     * instead of throwing.
     */
    private List<WithdrawableRecordBean.InfoBean> records;

    public WithdrawRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        records = new ArrayList<>();
    }

    /**
     * clearList true replaces the contents and false appends, so 10 held plus 10 new gives 20. No
     * view refresh is triggered here, and a null list throws in addAll.
     */
    public void updateRecords(List<WithdrawableRecordBean.InfoBean> records, boolean clearList) {
        if (clearList) {
            this.records.clear();
        }

        this.records.addAll(records);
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
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false applies the item root's layout
            // params without adding the row to the parent.
            convertView = inflater.inflate(R.layout.item_withdraw_record, parent, false);
            holder.balanceText = (TextView) convertView.findViewById(R.id.tv_balance_num);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_withdraw_num);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type_name);

            convertView.setTag(holder);
        }

        // The holder is read back from the tag for new and recycled rows alike, since the branch
        // above stores it there.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        WithdrawableRecordBean.InfoBean recordInfo = records.get(i);
        if (recordInfo != null) {
            holder.balanceText.setText(context.getResources().getString(R.string.balance_title)+recordInfo.getBalance());
            // The price is shown as a deduction; for example, price 20 reads "-20".
            holder.amountText.setText("-"+recordInfo.getPrice());
            holder.timeText.setText(recordInfo.getCreated_at());

            // Type 0 gets the WeChat label, and every other type gets the account label.
            if (recordInfo.getType() == 0) {
                holder.typeText.setText("提现到微信");
            } else {
                holder.typeText.setText("提现到账户");
            }

        }

        return convertView;
    }

    class ViewHolder {
        private TextView balanceText;
        private TextView amountText;
        private TextView timeText;
        private TextView typeText;

        private ViewHolder() {}
    }
}
