/*
 * Shows YuezhanListBeanNew.ListBean entries as rows from item_yuezhan_girl, with portrait,
 * nickname, age, a formatted time, a total order count and a hot icon. updateList loads pages of
 * data, replacing the list for the first page and appending for later ones. Alternate positions
 * get padding on opposite sides, and tapping a row opens UserDetailActivity with the entry's uid.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserDetailActivity;
import com.cyrelor.android.bean.YuezhanListBeanNew;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class YuezhanListAdapter extends BaseAdapter {
    private Context context;
    private String source;
    private List<YuezhanListBeanNew.ListBean> list = new ArrayList<>();

    public YuezhanListAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    /**
     * The list must not be null, because addAll is called on it without a check. The list view
     * sees the new items only after notifyDataSetChanged.
     */
    public void updateList(List<YuezhanListBeanNew.ListBean> list, boolean isFirstPage) {
        if (isFirstPage) {
            this.list.clear();
        }
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YuezhanGirlViewHolder viewHolder;
        // A recycled row already has its YuezhanGirlViewHolder as the tag, so views are looked up
        // only for a new row.
        if (convertView == null) {
            viewHolder = new YuezhanGirlViewHolder();
            convertView = View.inflate(context, R.layout.item_yuezhan_girl, null);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.hotIcon = (ImageView)convertView.findViewById(R.id.iv_recommend);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.age = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.orderCount = (TextView) convertView.findViewById(R.id.tv_total_order);
            convertView.setTag(viewHolder);
        }

        viewHolder = (YuezhanGirlViewHolder) convertView.getTag();

        // Even positions get 15dp on the left and odd positions get 15dp on the right; for
        // example, position 4 pads left and position 5 pads right. Each call sets all four sides,
        // and positions are never negative, so every row is covered and a recycled row never keeps
        // the other side's padding.
        if (position%2 == 0) {
            viewHolder.itemLayout.setPadding(ScreenUtil.dp2px(15),0,0,0);
        }
        if (position%2 == 1) {
            viewHolder.itemLayout.setPadding(0,0,ScreenUtil.dp2px(15),0);
        }
        final YuezhanListBeanNew.ListBean bean = list.get(position);
        if (bean != null) {
            PicassoUtil.loadImageNoHandle(viewHolder.portrait, bean.getIcon(), R.drawable.default_icon, R.drawable.default_icon);
            viewHolder.nickname.setText(bean.getNickname());
            viewHolder.age.setText(bean.getAge()+"");
            // The L suffix makes the multiplication by 1000 long arithmetic, so 1500000000 becomes
            // 1500000000000 without int overflow.
            viewHolder.time.setText(TimeUtil.formatDisplayTime(bean.getTime()*1000L));
            // The text is built from order_num, and order_num is also passed with the orange color
            // resource to ViewUtil.setViewDifColor.
            ViewUtil.setViewDifColor(context, viewHolder.orderCount, "累计" + bean.getOrder_num() + "单", bean.getOrder_num(), R.color.orange_ff6600);
            if (bean.getIs_hot() == 1) {
                viewHolder.hotIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hotIcon.setVisibility(View.GONE);
            }
        }
        // A new listener is set on every bind and captures this position's bean. With a null bean
        // the tap does nothing instead of opening a detail page.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("uid", bean.getUid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class YuezhanGirlViewHolder {
        private LinearLayout itemLayout;
        private ImageView hotIcon;
        private ImageView portrait;
        private TextView nickname;
        private TextView time;
        private TextView age;
        private TextView orderCount;
    }
}
