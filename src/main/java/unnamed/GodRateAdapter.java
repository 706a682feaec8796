/*
 * Renders user comments as rows showing an avatar, a level badge, a nickname, a star rating, an
 * optional time and the comment text. Comments must be supplied through setComments before the
 * list asks for a count, because getCount reads the list without a null check. displayMode decides
 * whether each row shows a formatted creation time. Tapping an avatar opens UserCenterActivity for
 * that commenter when a uid is present.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.UserGodRateBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.MathUtil;
import com.cyrelor.android.util.TimeUtil;

import java.util.List;

public class GodRateAdapter extends BaseAdapter {

    Context context;
    /**
     * Null until setComments is called; each call replaces the reference rather than merging
     * entries.
     */
    List<UserGodRateBean.Comment_descEntity> comments;
    /**
     * Only the value 1 shows times; any other value hides them.
     */
    private int displayMode; //显示模式，0-普通模式(不显示时间点)，1-显示时间点模式

    public GodRateAdapter(Context context) {
        this.context = context;
    }

    public void setComments(List<UserGodRateBean.Comment_descEntity> comments) {
        this.comments = comments;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // View.inflate with a null root builds the row without a parent, and the holder caches
            // its six child views for reuse.
            convertView = View.inflate(context, R.layout.item_user_yuezhan2, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head_portraint);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_lable);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rate_star);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_comment_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final because the avatar click listener reads this comment when it is tapped.
        final UserGodRateBean.Comment_descEntity comment = comments.get(position);

        // A null entry skips all binding, so a recycled row keeps whatever it showed last.
        if (comment != null) {
            if (comment.getUserinfo() != null) {
                PicassoUtil.loadImageNoHandle(holder.headImage, comment.getUserinfo().getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head, true);

                // Level 1 shows the yellow badge and level 2 the blue one; 0 and any other level,
                // for example 3, hide it.
                if (comment.getUserinfo().getLevel() == 0) {
                    holder.levelIcon.setVisibility(View.GONE);
                } else {
                    if (1 == comment.getUserinfo().getLevel()) {
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setImageResource(R.drawable.vip_icon_yellow3);
                    } else if (2 == comment.getUserinfo().getLevel()) {
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setImageResource(R.drawable.vip_icon_blue);
                    } else {
                        holder.levelIcon.setVisibility(View.GONE);
                    }
                }

                holder.nameText.setText(comment.getUserinfo().getNickname() == null ? "" : comment.getUserinfo().getNickname());

                holder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The uid is read when the tap happens; TextUtils.isEmpty treats both null
                        // and "" as empty, and in that case nothing opens.
                        if (!TextUtils.isEmpty(comment.getUserinfo().getUid())) {
                            Intent intent = new Intent(context, UserCenterActivity.class);
                            intent.putExtra("otheruserid", comment.getUserinfo().getUid());
                            context.startActivity(intent);
                        }
                    }
                });

            } else {
                // Resets every view the branch above sets, including the click listener, so a
                // recycled row does not keep another user's avatar, badge, name or tap target.
                holder.headImage.setImageResource(R.drawable.me__image_head);
                holder.levelIcon.setVisibility(View.GONE);
                holder.nameText.setText("");
                holder.headImage.setOnClickListener(null);
            }

            if (1 == displayMode) {
                // The creation time is treated as seconds; multiplying by a long 1000 gives
                // milliseconds without int overflow, for example 1500000000 becomes 1500000000000.
                holder.timeText.setText(TimeUtil.formatDisplayTime(comment.getCreate_time() * 1000l));
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            // getScoreRate converts the raw score into a star value; a result of 0 or less hides
            // the bar instead of showing empty stars.
            float rate = MathUtil.getScoreRate(comment.getScore());
            if (rate > 0) {
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(rate);
            } else {
                holder.ratingBar.setVisibility(View.GONE);
            }
            holder.contentText.setText(comment.getContent() == null ? "" : comment.getContent());
        }

        return convertView;
    }

    /**
     * Caches the six child views of one comment row; it is stored as the row's tag.
     */
    class ViewHolder {
        ImageView headImage;
        ImageView levelIcon; //等级图标
        TextView nameText;
        RatingBar ratingBar;
        TextView timeText;
        TextView contentText;
    }

}
