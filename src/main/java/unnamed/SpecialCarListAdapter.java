/*
 * Lists diary entries, each with an avatar, nickname and achievement text. setData converts a list
 * of any element type into DriverBean entries, and getView fills one row from them, falling back
 * to a default head portrait when the icon is missing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarDetailBottomBean;
import com.cyrelor.android.util.GsonUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 车记列表. The entries come in the same list field of the same reply as the service tab's
 * drivers, so each is read as a DriverBean: icon, nickname and achievement.
 */
public class SpecialCarListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount is 0 until setData is called.
     */
    private List<SpecialCarDetailBottomBean.DriverBean> entries = new ArrayList<>();

    public SpecialCarListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<?> list) {
        // The list is passed through GsonUtil.GsonString and then parseData with the DriverBean
        // class, so elements of any type are read as DriverBean; this does not refresh the list,
        // so the caller must call notifyDataSetChanged.
        entries = GsonUtil.parseData(GsonUtil.GsonString(list), SpecialCarDetailBottomBean.DriverBean.class);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public SpecialCarDetailBottomBean.DriverBean getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row view is reused when possible, but its child views are looked up again on
            // each bind because no holder is kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special_car_diary, parent, false);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.diary_icon);
        TextView nameText = (TextView) convertView.findViewById(R.id.diary_name);
        TextView contentText = (TextView) convertView.findViewById(R.id.diary_content);
        SpecialCarDetailBottomBean.DriverBean entry = entries.get(position);
        // An empty or null icon shows the default portrait at once; otherwise Picasso shows the
        // default portrait while loading and again on failure.
        if (TextUtils.isEmpty(entry.getIcon())) {
            iconView.setImageResource(R.drawable.head_portrait_default);
        } else {
            Picasso.with(context).load(entry.getIcon()).placeholder(R.drawable.head_portrait_default)
                    .error(R.drawable.head_portrait_default).into(iconView);
        }
        nameText.setText(entry.getNickname());
        contentText.setText(entry.getPlayer_achievement());
        return convertView;
    }
}
