/*
 * Renders comment entries with an avatar, a level badge, a nickname, a star rating, an optional
 * time, the text and a win-rate line. The win rate is computed from each entry's win and battle
 * counts. Each entry's is_showtime flag decides whether its row shows a time. Items must be set
 * through setItems before the list asks for a count, because getCount reads them without a null
 * check.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.YuezhanDetailNewBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.MathUtil;
import com.cyrelor.android.util.TimeUtil;

import java.text.NumberFormat;
import java.util.List;

public class YuezhanCommentAdapter extends BaseAdapter {
    Context context;
    private int displayMode;  //显示模式，0-普通模式(不显示时间点)，1-显示时间点模式
    /**
     * Held by reference and replaced as a whole by setItems.
     */
    List<YuezhanDetailNewBean.ButtomBean.ListBean> items;

    public YuezhanCommentAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<YuezhanDetailNewBean.ButtomBean.ListBean> items) {
        this.items = items;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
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
            // The row is inflated without a parent, and the holder caches its seven child views,
            // including the win-rate text, for recycled rows.
            convertView = View.inflate(context, R.layout.item_yuezhan_detail_comment, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head_portraint1);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_lable1);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name1);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rate_star1);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time1);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_comment_detail1);

            holder.winRateText = (TextView) convertView.findViewById(R.id.tv_win_rate1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        YuezhanDetailNewBean.ButtomBean.ListBean bean = items.get(position);
        // A null entry skips all binding, so a recycled row keeps its previous content.
        if (bean != null) {
            if (bean.getUserinfo() != null) {
                PicassoUtil.loadImageNoHandle(holder.headImage, bean.getUserinfo().getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head, true);

                // Level 1 shows the yellow badge and level 2 the blue one; 0 and any other level
                // hide it.
                if (bean.getUserinfo().getLevel() == 0) {
                    holder.levelIcon.setVisibility(View.GONE);
                } else {
                    if (1 == bean.getUserinfo().getLevel()) {
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setImageResource(R.drawable.vip_icon_yellow3);
                    } else if (2 == bean.getUserinfo().getLevel()) {
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setImageResource(R.drawable.vip_icon_blue);
                    } else {
                        holder.levelIcon.setVisibility(View.GONE);
                    }
                }

                holder.nameText.setText(bean.getUserinfo().getNickname() == null ? "" : bean.getUserinfo().getNickname());

                holder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else {
                // With no user info, the row falls back to the default avatar, no badge and a
                // blank name.
                holder.headImage.setImageResource(R.drawable.me__image_head);
                holder.levelIcon.setVisibility(View.GONE);
                holder.nameText.setText("");
            }

            // Only a flag value of 1 shows the time; visibility is set in both branches, so a
            // recycled row never keeps the wrong state.
            if (bean.getIs_showtime() == 1) {
                holder.timeText.setVisibility(View.VISIBLE);
                // The creation time is treated as seconds; multiplying by a long 1000 gives
                // milliseconds without int overflow.
                holder.timeText.setText(TimeUtil.formatDisplayTime(bean.getCreate_time() * 1000l));
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            // A converted rate of 0 or less hides the bar instead of showing empty stars.
            float rate = MathUtil.getScoreRate(bean.getScore());
            if (rate > 0) {
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(rate);
            } else {
                holder.ratingBar.setVisibility(View.GONE);
            }
            holder.contentText.setText(bean.getContent() == null ? "" : bean.getContent());

            // 胜率
            double sh = (double) bean.getWin_num() / bean.getBattle_num();
            // The percent format multiplies by 100, and a minimum of one fraction digit also lifts
            // the maximum to one, so 2/3 formats as 66.7% in the default locale's style.
            NumberFormat numberFormat = NumberFormat.getPercentInstance();
            numberFormat.setMinimumFractionDigits(1);

            // The line appears only when both counts are non-zero, so a player with no wins also
            // gets no line; 3 of 4 reads "胜率75.0%(3/4)".
            if (bean.getWin_num() != 0 && bean.getBattle_num() != 0) {
                holder.winRateText.setVisibility(View.VISIBLE);
                holder.winRateText.setText("胜率" + numberFormat.format(sh) + "(" + bean.getWin_num() + "/" + bean.getBattle_num() + ")");
            } else {
                holder.winRateText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * Caches the seven child views of one comment row; it is stored as the row's tag.
     */
    class ViewHolder {
        ImageView headImage;
        ImageView levelIcon; //等级图标
        TextView nameText;
        RatingBar ratingBar;
        TextView timeText;
        TextView contentText;
        TextView winRateText; //胜率数据
    }


}
