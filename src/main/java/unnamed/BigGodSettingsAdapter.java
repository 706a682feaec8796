/*
 * Lists settings rows, each with a name and an on/off switch, and reports each switch toggle
 * through ResultCallback with the new state and the row's gpid. Rows are recycled, so getView
 * detaches the old switch listener before setting the switch from the data, then attaches a fresh
 * one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.BigGodSettingsDefaultData;
import com.cyrelor.android.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 专车大牛 设置
 */
public class BigGodSettingsAdapter extends BaseAdapter {
    private Context context;
    private List<BigGodSettingsDefaultData.ListBean> settings;
    /**
     * Called on every user toggle; when it is null, toggles are ignored.
     */
    public ResultCallback listener;

    public BigGodSettingsAdapter(Context context, ResultCallback listener) {
        this.context = context;
        settings = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list
     * have no effect here; no change is notified.
     */
    public void setSettings(List<BigGodSettingsDefaultData.ListBean> settings) {
        this.settings.clear();
        this.settings.addAll(settings);
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SettingsViewHolder holder;
        if (view == null) {
            holder = new SettingsViewHolder();
            view = View.inflate(context, R.layout.item_big_god_settings, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_grad_name);
            holder.switchView = (SwitchButton) view.findViewById(R.id.sb_switch);
            holder.divider = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (SettingsViewHolder) view.getTag();
        }
        final BigGodSettingsDefaultData.ListBean setting = settings.get(i);
        if (setting != null) {
            // The appended "" makes the argument a String whatever type gpname has, and a null
            // name shows as "null".
            holder.nameView.setText(setting.getGpname() + "");
            // Cleared first so the setChecked call below does not fire the listener left over from
            // the row this view showed before.
            holder.switchView.setOnCheckedChangeListener(null);
            // Only status 1 turns the switch on; any other value shows it off.
            if (setting.getStatus() == 1){
                holder.switchView.setChecked(true);
            } else {
                holder.switchView.setChecked(false);
            }
            holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (listener != null) {
                        listener.onResult(b, setting.getGpid());
                    }
                }
            });
            // 最后一项不显示分割线
            if (i == settings.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    class SettingsViewHolder {
        private TextView nameView;
        private SwitchButton switchView;
        private View divider;

        private SettingsViewHolder() {}
    }
}
