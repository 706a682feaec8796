/*
 * A RecyclerView adapter for a row of service modes that highlights exactly one of them. The
 * selected index lives in the adapter: a click stores the index, rebinds every row so that only
 * that row is highlighted, and reports the clicked mode to the listener. notifyDataChanged resets
 * the selection to the first mode.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarDetailTopBean;

import java.util.List;

/**
 * 专车服务模式：一行可选的模式，点中的那个高亮并回调
 */
public class SpecialCarModeAdapter extends RecyclerView.Adapter<SpecialCarModeAdapter.ModeHolder> {

    private Context context;
    private List<SpecialCarDetailTopBean.BussTypeBean> modes;
    /**
     * Starts at 0, so the first mode is highlighted before any click.
     */
    private int selected;
    private OnModeSelectListener onModeSelectListener;

    public SpecialCarModeAdapter(Context context, List<SpecialCarDetailTopBean.BussTypeBean> modes) {
        this.context = context;
        this.modes = modes;
    }

    public void setOnModeSelectListener(OnModeSelectListener onModeSelectListener) {
        this.onModeSelectListener = onModeSelectListener;
    }

    /**
     * The list was refilled: the first mode is the selected one again.
     */
    public void notifyDataChanged() {
        selected = 0;
        notifyDataSetChanged();
    }

    @Override
    public ModeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModeHolder(LayoutInflater.from(context).inflate(R.layout.item_special_car_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(ModeHolder holder, int position) {
        // Position and mode are captured in final locals so that the click listener reports the
        // row this holder was bound to.
        final int index = position;
        final SpecialCarDetailTopBean.BussTypeBean mode = modes.get(position);
        // The type id is shown as text, so 3 is shown as "3".
        holder.nameText.setText(String.valueOf(mode.getType_id()));
        holder.nameText.setSelected(position == selected);
        holder.nameText.setTextColor(context.getResources().getColor(
                position == selected ? R.color.tab_text_selected : R.color.tab_text_normal));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = index;
                // Every row is rebound so that the old highlight is cleared and the new one is
                // drawn.
                notifyDataSetChanged();
                if (onModeSelectListener != null) {
                    onModeSelectListener.onModeSelected(mode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no modes.
        return modes == null ? 0 : modes.size();
    }

    static class ModeHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        ModeHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.mode_name);
        }
    }

    public interface OnModeSelectListener {
        void onModeSelected(SpecialCarDetailTopBean.BussTypeBean bussType);
    }
}
