/*
 * Lists the user's group orders in a list view, one row per MyGroupBean.ListEntity. The list is
 * handed in by setList, and getView fills a recycled row from a ViewHolder with the other party's
 * avatar and name, start time, session count, mode, server, price and order state. The order state
 * picks one of three footers: a star rating, a confirm button, or neither. Tapping the confirm
 * button passes the entity to the OnSureClickListener set through setOnSureClickListener. Tapping
 * the row opens a RongIM private chat with that entity's user.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.MyGroupBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.MathUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.TimeUtil;

import io.rong.imkit.RongIM;

import java.util.List;

public class MyGroupAdapter extends BaseAdapter {
    Context context;
    /**
     * Stays null until setList runs, and getCount reads it directly, so setList has to come before
     * the adapter is attached to a list view.
     */
    List<MyGroupBean.ListEntity> list;
    OnSureClickListener listener;

    public MyGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it show on the next redraw without
     * another setList call.
     */
    public void setList(List<MyGroupBean.ListEntity> list) {
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A fresh row is inflated and its views looked up only when no recycled row is
            // available; otherwise the ViewHolder comes back from the tag.
            convertView = View.inflate(context, R.layout.item_my_group2, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.time1Text = (TextView) convertView.findViewById(R.id.txt_time1);
            holder.time2Text = (TextView) convertView.findViewById(R.id.txt_time2);
            holder.patternIcon = (ImageView) convertView.findViewById(R.id.txt_pattern);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money);
            holder.statusText = (TextView) convertView.findViewById(R.id.txt_status);
            holder.cancelSureText = (TextView) convertView.findViewById(R.id.txt_cancel_sure);
            holder.sureText = (TextView) convertView.findViewById(R.id.txt_sure);
            holder.starLayout = (RelativeLayout) convertView.findViewById(R.id.rlyt_star);
            holder.rateStar = (RatingBar) convertView.findViewById(R.id.rate_star);
            holder.markText = (TextView) convertView.findViewById(R.id.text_mark);
            holder.sureLayout = (LinearLayout) convertView.findViewById(R.id.llyt_sure);

            holder.addressText = (TextView) convertView.findViewById(R.id.wangba);
            holder.modelText = (TextView) convertView.findViewById(R.id.tv_model);
            holder.serverText = (TextView) convertView.findViewById(R.id.tv_server);
            holder.systemText = (TextView) convertView.findViewById(R.id.tv_system);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyGroupBean.ListEntity entity = list.get(position);
        if (entity != null) {
            if (entity.getUserinfo() != null) {
                // The default avatar drawable serves both while loading and on error, and the else
                // branch sets it too, so every row shows some avatar.
                PicassoUtil.loadImageNoHandle(holder.avatar, entity.getUserinfo().getAvatar(), R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default, true);
                holder.nameText.setText(entity.getUserinfo().getNickname() == null ? "" : entity.getUserinfo().getNickname());
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.avatar.setImageResource(R.drawable.login_pic_avatar_default);
                holder.nameText.setText("");
            }

            // The start time is multiplied by 1000 to turn seconds into milliseconds, so
            // 1500000000 becomes 1500000000000. The long literal keeps the multiplication in long
            // arithmetic.
            holder.time1Text.setText(TimeUtil.formatDisplayTime2(entity.getStart_time() * 1000L));

            // A mode containing 语音 counts hours and any other counts games: with battle_num 3 the
            // first gives "3小时" and the second "3局". A null or empty mode falls through to games.
            if (!TextUtils.isEmpty(entity.getPartten()) && entity.getPartten().contains("语音")) {
                holder.countText.setText(entity.getBattle_num() + "小时");
            } else {
                holder.countText.setText(entity.getBattle_num() + "局");
            }

            holder.modelText.setText(entity.getPartten());
            holder.serverText.setText(entity.getServer());
            holder.systemText.setText(entity.getSystem());


            // Battle type 2 shows the mode icon and address line, with a null address name shown
            // as empty text; every other type hides both.
            if (2 == entity.getBattle_type()) {
                holder.patternIcon.setVisibility(View.VISIBLE);
                holder.addressText.setVisibility(View.VISIBLE);
                holder.addressText.setText(entity.getBattle_address_name()==null?"":entity.getBattle_address_name());
            } else {
                holder.patternIcon.setVisibility(View.GONE);
                holder.addressText.setVisibility(View.GONE);
            }
            holder.moneyText.setText("¥" + entity.getBattle_price());
            if (entity.getOrder_status() != null) {
                // Game status 0 to 3 maps to awaiting confirmation, not started, in progress and
                // finished.
                if (entity.getOrder_status().getGame_status() == 0) {
                    holder.statusText.setText("待确认");
                } else if (1 == entity.getOrder_status().getGame_status()) {
                    holder.statusText.setText("未开始");
                } else if (2 == entity.getOrder_status().getGame_status()) {
                    holder.statusText.setText("进行中");
                } else if (3 == entity.getOrder_status().getGame_status()) {
                    holder.statusText.setText("已完成");
                }
                // 星点评
                if (3 == entity.getOrder_status().getOrder_status() && entity.getOrder_status().getGame_status() != 0) {
                    holder.starLayout.setVisibility(View.VISIBLE);
                    holder.sureLayout.setVisibility(View.GONE);
                    holder.sureText.setVisibility(View.GONE);
                } else if (entity.getOrder_status().getGame_status() == 0) {// 确认
                    holder.sureLayout.setVisibility(View.VISIBLE);
                    holder.sureText.setVisibility(View.VISIBLE);
                    holder.cancelSureText.setVisibility(View.GONE);
                    holder.starLayout.setVisibility(View.GONE);
                    holder.sureText.setText("确认");
                    // Padding is given in dp and converted with ScreenUtil.dp2px, so the button
                    // keeps the same size across screen densities.
                    holder.sureText.setPadding(ScreenUtil.dp2px(24), ScreenUtil.dp2px(8), ScreenUtil.dp2px(24), ScreenUtil.dp2px(8));
                    holder.sureText.setTextColor(context.getResources().getColor(R.color.white_ffffff));
                    holder.sureText.setBackgroundResource(R.drawable.purplepurple_mygroup_shape);
                    holder.sureText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // listener is read at tap time, so setOnSureClickListener has to run
                            // before any confirm button is tapped.
                            listener.onSureClick(entity);
                        }
                    });
                } else {
                    holder.starLayout.setVisibility(View.GONE);
                    holder.sureLayout.setVisibility(View.GONE);
                    holder.sureText.setVisibility(View.GONE);
                }

                // 评论

                float score = MathUtil.getScoreRate(entity.getScore());
                // A positive rate shows the stars plus the raw score as text. Zero or less hides
                // the stars and shows the no-rating message.
                if (score > 0) {
                    holder.rateStar.setVisibility(View.VISIBLE);
                    holder.rateStar.setRating(score);
                    holder.markText.setText(entity.getScore() + "");
                } else {
                    holder.rateStar.setVisibility(View.GONE);
                    holder.markText.setText("暂无评价");
                }
            } else {
                // With no order status the status text is cleared and all three footer views are
                // hidden, so a recycled row keeps none of them.
                holder.statusText.setText("");
                holder.starLayout.setVisibility(View.GONE);
                holder.sureLayout.setVisibility(View.GONE);
                holder.sureText.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Null uid or nickname becomes an empty string before the chat starts. When
                    // RongIM.getInstance() returns null the tap does nothing.
                    if (entity.getUserinfo() != null) {
                        String userIdStr = entity.getUserinfo().getUid() == null ? "" : entity.getUserinfo().getUid();
                        String name = entity.getUserinfo().getNickname() == null ? "" : entity.getUserinfo().getNickname();
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(context, userIdStr, name);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * 确认
     */
    public void setOnSureClickListener(OnSureClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that owns the list; receives the whole entity of the row whose
     * confirm button was tapped.
     */
    public interface OnSureClickListener {
        void onSureClick(MyGroupBean.ListEntity bean);
    }

    /**
     * Holds one inflated row's child views so getView looks each one up only once per row.
     */
    class ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView time1Text;
        TextView time2Text;
        ImageView patternIcon;
        TextView moneyText;
        TextView statusText;
        TextView cancelSureText;//取消确认
        TextView sureText;//确认
        RelativeLayout starLayout;//星级评分整体
        RatingBar rateStar;
        TextView markText;

        LinearLayout sureLayout;

        TextView addressText;
        TextView modelText;
        TextView serverText;
        TextView systemText;
        TextView countText;
    }
}
