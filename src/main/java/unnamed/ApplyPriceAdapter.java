/*
 * Lists price options as rows with a check box and tracks which option ids are checked. getView
 * binds each row from infos, greys out and disables rows whose level is above the adapter's level,
 * and toggles an id in selectedIds on click. Every click sends the whole selectedIds list to the
 * listener, so the listener must be set before any row is clicked.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.DefaultApplyBean;
import com.cyrelor.android.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyPriceAdapter extends BaseAdapter {
    private Context context;
    private OnSelectionChangedListener listener;
    private List<DefaultApplyBean.InfoBean> infos = new ArrayList<>();
    /**
     * Ids of the checked options; because rows are recycled, each row's check box is rebuilt from
     * this list on every bind.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Highest option level the user may pick; it is 0 until setLevel is called, and setLevel does
     * not redraw, so rows change only on their next bind.
     */
    private int level;

    public ApplyPriceAdapter(Context context, List<DefaultApplyBean.InfoBean> infos) {
        this.context = context;
        // The caller's list is kept, not copied, so its later changes show once the adapter is
        // told the data changed.
        this.infos = infos;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public OnSelectionChangedListener getListener() {
        return listener;
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        PriceViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_apply_auth_price, null);
            holder = new PriceViewHolder();
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout_item_price);
            holder.levelView = (TextView) view.findViewById(R.id.tv_item_level);
            holder.priceView = (TextView) view.findViewById(R.id.tv_item_price);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_check_box);
            view.setTag(holder);
        } else {
            holder = (PriceViewHolder) view.getTag();
        }
        final DefaultApplyBean.InfoBean info = infos.get(i);
        if (info != null) {
            holder.levelView.setText(info.getName());
            // For price 30 this passes the text "¥30/局" and the part "¥30" with an orange color
            // resource.
            ViewUtil.setViewDifColor(context, holder.priceView, "¥" + info.getPrice() + "/局", "¥" + info.getPrice(), R.color.orange_ff6600);
            holder.checkBox.setChecked(selectedIds.contains(info.getId()));
            // Example: with level 2, an option of level 3 is greyed and disabled, and if it was
            // checked its id is dropped from selectedIds without the listener being called.
            if(info.getLevel()>level) {
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white_EEEFF4));
                holder.layout.setEnabled(false);
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    selectedIds.remove(info.getId());
                }
            }else{
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white_ffffff));
                holder.layout.setEnabled(true);
            }

        }
        final PriceViewHolder viewHolder = holder;
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.checkBox.isChecked()) {
                    viewHolder.checkBox.setChecked(false);
                    selectedIds.remove(info.getId());
                } else {
                    viewHolder.checkBox.setChecked(true);
                    selectedIds.add(info.getId());
                }
                // Sends the same list object the adapter keeps changing, not a snapshot.
                listener.onSelectionChanged(selectedIds);
            }
        });
        return view;
    }

    public interface OnSelectionChangedListener{
        void onSelectionChanged(List<String> selectedIds);
    }

    class PriceViewHolder {
        private RelativeLayout layout;
        private TextView levelView;
        private TextView priceView;
        private CheckBox checkBox;
    }
}
