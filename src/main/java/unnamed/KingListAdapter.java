/*
 * Lists KingBean entries, each row showing avatar, badges, rank, server, age, price, order count
 * and win rate, and reuses row views through a KingViewHolder stored in the tag. Tapping a row
 * copies the entry's order fields into a PlaceOrderAndPayBean and starts Payment2Activity with it
 * under the "payBean" extra.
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
import com.cyrelor.android.activity.Payment2Activity;
import com.cyrelor.android.bean.KingBean;
import com.cyrelor.android.bean.PlaceOrderAndPayBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.ViewUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class KingListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with its argument, so passing null makes getCount
     * throw.
     */
    private List<KingBean> kings = new ArrayList<>();

    public KingListAdapter(Context context, List<KingBean> kings) {
        this.context = context;
        this.kings = kings;
    }

    @Override
    public int getCount() {
        return kings.size();
    }

    @Override
    public Object getItem(int position) {
        return kings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KingViewHolder holder;
        if (convertView == null) {
            holder = new KingViewHolder();
            convertView = View.inflate(context, R.layout.item_choose_king, null);
            holder.portrait = (RoundedImageView) convertView.findViewById(R.id.iv_portrait);
            holder.recommendIcon = (ImageView) convertView.findViewById(R.id.iv_recommend);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.gradeText = (TextView) convertView.findViewById(R.id.tv_grad);
            holder.serverText = (TextView) convertView.findViewById(R.id.tv_server);
            holder.systemText = (TextView) convertView.findViewById(R.id.tv_system);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.goodCommentsText = (TextView) convertView.findViewById(R.id.tv_good_comments);
            holder.getOrdersText = (TextView) convertView.findViewById(R.id.tv_get_orders);
            holder.goodAtHeroValueText = (TextView) convertView.findViewById(R.id.tv_good_at_hero_value);
            holder.serverStrongestText = (TextView) convertView.findViewById(R.id.tv_server_strongest);
            holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
            holder.sexLayout = (RelativeLayout) convertView.findViewById(R.id.layout_sex);
            holder.kingLevelText = (TextView) convertView.findViewById(R.id.tv_king_level);
            convertView.setTag(holder);
        } else {
            holder = (KingViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so a reused view keeps the previous row's contents, and
        // its click handler returns at once.
        final KingBean king = kings.get(position);
        if (king != null) {
            PicassoUtil.loadImageNoHandle(holder.portrait, king.getAvatar(), R.drawable.default_icon,
                    R.drawable.default_icon);

            // Every optional view is set either visible or gone, so a reused row never shows a
            // badge or text left from another entry.
            if (king.getIs_hot() == 1) {
                holder.recommendIcon.setVisibility(View.VISIBLE);
            } else {
                holder.recommendIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(king.getC_level())) {
                holder.kingLevelText.setVisibility(View.VISIBLE);
                holder.kingLevelText.setText(king.getC_level());
            } else {
                holder.kingLevelText.setVisibility(View.GONE);
            }
            holder.nameText.setText(king.getNickname());
            if (TextUtils.isEmpty(king.getRank())) {
                holder.gradeText.setVisibility(View.GONE);
            } else {
                holder.gradeText.setVisibility(View.VISIBLE);
                holder.gradeText.setText(king.getRank());
            }
            if (TextUtils.isEmpty(king.getServer())) {
                holder.serverText.setVisibility(View.GONE);
            } else {
                holder.serverText.setVisibility(View.VISIBLE);
                holder.serverText.setText(king.getServer());
            }

            holder.ageText.setText(king.getAge() + "");
            holder.systemText.setText(king.getSystem());
            holder.priceText.setText(king.getMoney());
            // The order label and the win-rate label both pass the full text and its numeric part
            // to the helper, along with the same orange color resource.
            ViewUtil.setViewDifColor(context, holder.getOrdersText, "约单" + king.getOrder_num(),
                    king.getOrder_num() + "", R.color.orange_ff6600);
            holder.goodAtHeroValueText.setText(king.getHero());
            holder.serverStrongestText.setText(king.getHonor());

            // Gender 2 selects the red background and the female icon. Every other value gets the
            // blue background and the male icon.
            if (king.getGender() == 2) {
                holder.sexLayout.setBackgroundResource(R.drawable.red_1dp_conners);
                Drawable bt = context.getResources().getDrawable(R.drawable.female);
                holder.ageText.setCompoundDrawablesWithIntrinsicBounds(bt, null, null, null);
            } else {
                holder.sexLayout.setBackgroundResource(R.drawable.blue_1dp_conners);
                Drawable bt = context.getResources().getDrawable(R.drawable.male);
                holder.ageText.setCompoundDrawablesWithIntrinsicBounds(bt, null, null, null);
            }

            // The check prevents division by zero: with no battles the label is a fixed 0%.
            // Example: 7 wins in 10 battles gives 0.7, which the percent format writes as 70% in
            // an English locale. 2 of 3 gives 67%, because the percent instance rounds to a whole
            // percent by default.
            if (king.getBattle_num() > 0) {
                double wins = ((double) king.getWin_num()) / king.getBattle_num();
                NumberFormat percent = NumberFormat.getPercentInstance();
                percent.setMinimumFractionDigits(0);
                ViewUtil.setViewDifColor(context, holder.goodCommentsText, "胜率" + percent.format(wins),
                        percent.format(wins), R.color.orange_ff6600);
            } else {
                ViewUtil.setViewDifColor(context, holder.goodCommentsText, "胜率0%", "0%",
                        R.color.orange_ff6600);
            }
        }

        // The listener is replaced on each bind and captures this row's entry, so a reused view
        // opens payment for the entry it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (king == null) {
                    return;
                }
                Intent intent = new Intent(context, Payment2Activity.class);
                PlaceOrderAndPayBean payBeanTemp = new PlaceOrderAndPayBean();

                // An empty server id leaves sid unset. A non-numeric one makes parseInt throw
                // NumberFormatException inside the click handler.
                if (!TextUtils.isEmpty(king.getServer_id())) {
                    payBeanTemp.setSid(Integer.parseInt(king.getServer_id()));
                }
                payBeanTemp.setNumber(king.getNumber());
                payBeanTemp.setGpid(king.getGpid());
                payBeanTemp.setPrice(king.getPrice());
                payBeanTemp.setGame_model(king.getGname());
                payBeanTemp.setAvatar(king.getAvatar());
                payBeanTemp.setNickname(king.getNickname());
                payBeanTemp.setOtherid(king.getUid());
                payBeanTemp.setOrderId(king.getOrderId());
                intent.putExtra("payBean", payBeanTemp);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class KingViewHolder {
        private RoundedImageView portrait;
        private ImageView recommendIcon;
        private TextView nameText;
        private TextView gradeText;
        private TextView serverText;
        private TextView systemText;
        private TextView priceText;
        private TextView goodCommentsText;
        private TextView getOrdersText;
        private TextView goodAtHeroValueText;
        private TextView serverStrongestText;
        private TextView ageText;
        private RelativeLayout sexLayout;
        private TextView kingLevelText;

        private KingViewHolder() {}
    }
}
