/*
 * Shows YuezhanListBean.ListBean entries as rows inflated from item_yue_girl. Each row has a
 * picture, a label chosen by the entry's pattern, the user's nickname, and a line joining the
 * start time with the area name. replaceBeans fills the list, and getView reuses recycled rows
 * through a GirlViewHolder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.YuezhanListBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GirlAdapter extends BaseAdapter {
    private Context context;
    private List<YuezhanListBean.ListBean> beans;

    public GirlAdapter(Context context) {
        this.context = context;
        beans = new ArrayList<>();
    }

    /**
     * With clear true the old beans are dropped before appending, and a null list adds nothing.
     * The list view sees the change only after notifyDataSetChanged.
     */
    public void replaceBeans(List<YuezhanListBean.ListBean> beans, boolean clear) {
        if (clear) this.beans.clear();
        if (beans != null) this.beans.addAll(beans);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<YuezhanListBean.ListBean> getBeans() {
        return beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GirlViewHolder holder;
        // A recycled row keeps its GirlViewHolder as the tag, so the view lookups run only for a
        // new row.
        if (convertView == null) {
            holder = new GirlViewHolder();
            convertView = View.inflate(context, R.layout.item_yue_girl, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_girl_pic);
            holder.labelText = (TextView) convertView.findViewById(R.id.tv_girl_lable);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_lable);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_girl_name);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_game_info);
            convertView.setTag(holder);
        }

        holder = (GirlViewHolder) convertView.getTag();
        YuezhanListBean.ListBean bean = beans.get(position);
        if (bean != null) {
            PicassoUtil.loadImageNoHandle(holder.picture, bean.getImage_url(), R.drawable.default_icon_big,
                    R.drawable.default_icon_big);

            // Only patterns 0 and 1 have a label text; other patterns clear it.
            switch (bean.getPattern()) {
                case 0:
                    holder.labelText.setText("五人开黑");
                    break;
                case 1:
                    holder.labelText.setText("一对一");
                    break;
                default:
                    holder.labelText.setText("");
                    break;
            }

            holder.nameText.setText(bean.getUserinfo().getNickname());
            // start_time arrives as a string of seconds. It is parsed to a long and multiplied by
            // 1000, so "1500000000" becomes 1500000000000 ms before TimeUtil.getTodayLaterTime
            // formats it. The area name is then appended after a space.
            holder.infoText.setText(TimeUtil.getTodayLaterTime(Long.parseLong(bean.getStart_time()) * 1000) + " "
                    + bean.getArea_name());
        }
        return convertView;
    }

    class GirlViewHolder {
        private ImageView picture;
        private TextView labelText;
        private TextView tagText;
        private TextView nameText;
        private TextView infoText;
    }
}
