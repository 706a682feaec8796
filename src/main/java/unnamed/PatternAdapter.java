/*
 * Backs a ListView of item_select_model rows, each with a pattern name and a checkbox. The
 * constructor splits the selected-id string and seeds the checked array once, one slot per pattern
 * position. After that, getView reads and the checkbox listener writes only that array, so
 * selectedIds is not consulted again. The array is sized from patterns at construction time, so
 * the pattern list must not grow afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.RenzhengGameBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists patterns with a checkbox that is ticked when the pattern's pid is in the comma-separated
 * selection. The ticks are then kept per position in checked and follow the user's taps.
 */
public class PatternAdapter extends BaseAdapter {
    private Context context;
    private List<RenzhengGameBean.PatternBean> patterns;
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Package-private. Index i holds the tick for patterns.get(i), and the length equals
     * patterns.size() at construction.
     */
    boolean[] checked;

    public PatternAdapter(Context context, List<RenzhengGameBean.PatternBean> patterns, String selectedIds) {
        this.patterns = patterns;
        this.context = context;
        // selectedIds must be non-null. For "3,7" the list becomes ["3","7"], and a pattern whose
        // pid is 7 starts ticked.
        List<String> idsList = Arrays.asList(selectedIds.split(","));
        if (idsList != null) {
            this.selectedIds.addAll(idsList);

        }
        checked = new boolean[patterns.size()];
        for (int i = 0; i < checked.length; i++) {
            // The pid is compared as text through String.valueOf, so " 7" with a leading space
            // would not match pid 7.
            checked[i] = this.selectedIds.contains(String.valueOf(patterns.get(i).getPid()));
        }

    }

    @Override
    public int getCount() {
        return patterns.size();
    }

    @Override
    public Object getItem(int position) {
        return patterns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatternViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_model, null);
            holder = new PatternViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_game);
            convertView.setTag(holder);
        } else {
            holder = (PatternViewHolder) convertView.getTag();
        }
        RenzhengGameBean.PatternBean bean = patterns.get(position);
        final int pos = position;
        // The old listener is removed before setChecked. Otherwise, restoring a recycled checkbox
        // would fire the previous row's listener and overwrite that row's tick.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (checked[position]) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // pos is captured on each bind, so a tap updates the slot of the row currently shown in
        // this view.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked[pos] = isChecked;
            }
        });
        holder.nameText.setText(bean.getPattern_name());
        return convertView;
    }

    class PatternViewHolder {
        TextView nameText;
        CheckBox checkBox;
    }
}
