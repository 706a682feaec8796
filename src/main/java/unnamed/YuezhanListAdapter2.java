/*
 * Fills list rows from player entries (ListBean) that addItems appends or replaces, reusing
 * inflated rows through a ViewHolder kept in each view's tag. getView loads the avatar and toggles
 * the hot badge and the optional level, rank and server texts. It then formats a win rate and an
 * order count with highlighted parts, styles the age badge by gender, and sets a row tap that
 * opens UserDetailActivity for the entry's uid. Each holder field is rewritten on every bind, so
 * reused rows show no leftover values.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserDetailActivity;
import com.cyrelor.android.bean.YuezhanListBeanNew;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.ViewUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 约战适配器
 */
public class YuezhanListAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount works before the first addItems call.
     */
    private List<YuezhanListBeanNew.ListBean> items;

    public YuezhanListAdapter2(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * With clear set to true the new page replaces the current entries; otherwise it is appended,
     * so 20 entries plus a page of 10 gives 30. The adapter is not notified here, so the caller
     * must call notifyDataSetChanged afterwards.
     */
    public void addItems(List<YuezhanListBeanNew.ListBean> items, boolean clear) {
        if (clear)
            this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            View view = View.inflate(context, R.layout.item_yuezhan_new, null);
            holder.recommendIcon = (ImageView) view.findViewById(R.id.iv_recommend);
            holder.portrait = (RoundedImageView) view.findViewById(R.id.iv_portrait);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.gradeText = (TextView) view.findViewById(R.id.tv_grad);
            holder.serverText = (TextView) view.findViewById(R.id.tv_server);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.goodCommentsText = (TextView) view.findViewById(R.id.tv_good_comments);
            holder.ordersText = (TextView) view.findViewById(R.id.tv_get_orders);
            holder.goodAtHeroText = (TextView) view.findViewById(R.id.tv_good_at_hero_value);
            holder.strongestServerText = (TextView) view.findViewById(R.id.tv_server_strongest);
            holder.systemText = (TextView) view.findViewById(R.id.tv_system);
            holder.ageText = (TextView) view.findViewById(R.id.tv_age);
            holder.sexLayout = (RelativeLayout) view.findViewById(R.id.layout_sex);
            holder.kingLevelText = (TextView) view.findViewById(R.id.tv_king_level);
            view.setTag(holder);
            convertView = view;
        }
        // The holder is read from the tag on both paths, because a freshly inflated row has just
        // stored its holder there.
        holder = (ViewHolder) convertView.getTag();
        final YuezhanListBeanNew.ListBean bean = items.get(position);
        if (bean != null) {
            PicassoUtil.loadImageNoHandle(holder.portrait, bean.getAvatar(), R.drawable.default_icon, R.drawable.default_icon);
            // Only an is_hot value of 1 shows the recommend icon; any other value hides it.
            if (bean.getIs_hot() == 1) {
                holder.recommendIcon.setVisibility(View.VISIBLE);
            } else {
                holder.recommendIcon.setVisibility(View.GONE);
            }
            holder.nameText.setText(bean.getNickname());
            // Level, rank and server texts are hidden when they are empty or null, rather than
            // showing as blank labels.
            if (!TextUtils.isEmpty(bean.getC_level())) {
                holder.kingLevelText.setVisibility(View.VISIBLE);
                holder.kingLevelText.setText(bean.getC_level());
            } else {
                holder.kingLevelText.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.getRank())) {
                holder.gradeText.setVisibility(View.GONE);
            } else {
                holder.gradeText.setVisibility(View.VISIBLE);
                holder.gradeText.setText(bean.getRank());
            }
            if (TextUtils.isEmpty(bean.getServer())) {
                holder.serverText.setVisibility(View.GONE);
            } else {
                holder.serverText.setVisibility(View.VISIBLE);
                holder.serverText.setText(bean.getServer());
            }
            // The time is in seconds and is scaled to milliseconds for TimeUtil.formatDisplayTime.
            holder.timeText.setText(TimeUtil.formatDisplayTime(bean.getTime() * 1000L));
            double value = 0;
            // The win rate is wins divided by battles in double math: 7 wins of 10 gives 0.7,
            // which the default-locale percent formatter shows as "70%", and 2 of 3 rounds to
            // "67%". With no battles the division is skipped and a fixed "0%" is shown, which
            // avoids dividing by zero.
            if (bean.getBattle_num() > 0) {
                value = (double) bean.getWin_num() / (double) bean.getBattle_num();
                NumberFormat nf = NumberFormat.getPercentInstance();
                nf.setMinimumFractionDigits(0);
                String wins = nf.format(value);
                // setViewDifColor receives the full label, the part that carries the value, and
                // the orange color resource.
                ViewUtil.setViewDifColor(context, holder.goodCommentsText, "胜率" + wins, wins, R.color.orange_ff6600);
            } else {
                ViewUtil.setViewDifColor(context, holder.goodCommentsText, "胜率" + "0%", "0%", R.color.orange_ff6600);
            }
            // The order count is passed both inside the label and on its own as the highlighted
            // part.
            ViewUtil.setViewDifColor(context, holder.ordersText, "约单" + bean.getOrder_num(), bean.getOrder_num(), R.color.orange_ff6600);
            holder.goodAtHeroText.setText(bean.getHero());
            holder.strongestServerText.setText(bean.getHonor());
            holder.systemText.setText(bean.getSystem());
            // Concatenating with an empty string turns the age into text, so a numeric age is not
            // taken as a string resource id by setText.
            holder.ageText.setText("" + bean.getAge());
            // Gender 2 gets the red badge and the female icon, and any other value gets the blue
            // badge and the male icon; the icon is placed to the left of the age text at its own
            // size.
            if (bean.getGender() == 2) {
                holder.sexLayout.setBackgroundResource(R.drawable.red_1dp_conners);
                Drawable womenDrawable = context.getResources().getDrawable(R.drawable.female);
                holder.ageText.setCompoundDrawablesWithIntrinsicBounds(womenDrawable, null, null, null);
            } else {
                holder.sexLayout.setBackgroundResource(R.drawable.blue_1dp_conners);
                Drawable menDrawable = context.getResources().getDrawable(R.drawable.male);
                holder.ageText.setCompoundDrawablesWithIntrinsicBounds(menDrawable, null, null, null);
            }
            // The listener is replaced on each bind because it captures this bind's bean; a tap
            // starts UserDetailActivity with the bean's uid under the extra key "uid".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserDetailActivity.class);
                    intent.putExtra("uid", bean.getUid());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView recommendIcon;//推荐标签
        private RoundedImageView portrait;//头像
        private TextView nameText;//名字
        private TextView gradeText;//段位
        private TextView serverText;//区服
        private TextView timeText;//发布时间
        private TextView goodCommentsText;//胜率
        private TextView ordersText;//约单数量
        private TextView goodAtHeroText;//擅长英雄
        private TextView strongestServerText;//最强区服
        private TextView systemText;//所用系统
        private TextView ageText;//年龄
        private RelativeLayout sexLayout;//性别
        private TextView kingLevelText;//王者等级
    }
}
