/*
 * Binds a list of game-booking orders to ListView rows, recycling row views through ViewHolder.
 * getView fills in player info, time, mode, price and status. It then switches the action area by
 * order_status to a confirm-finish button, an evaluate button, a rating display or a cancel-only
 * layout. Button taps are forwarded to OrderActionListener with the row's entry, and tapping the
 * row opens a RongIM private chat with the player. setData and setOrderListener must both be
 * called before rows are shown and tapped.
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

public class MyGroupAdapter2 extends BaseAdapter {
    /**
     * Null until setData is called. getCount reads its size directly, so data must be set before
     * the adapter is displayed.
     */
    List<MyGroupBean.ListEntity> list;
    /**
     * Every button handler in getView calls this, so it must be set before any confirm, evaluate
     * or cancel tap.
     */
    OrderActionListener orderListener;

    Context context;

    public MyGroupAdapter2(Context context) {
        this.context = context;
    }

    public void setData(List<MyGroupBean.ListEntity> data) {
        this.list = data;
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
        final ViewHolder holder;
        // A new row inflates the layout and stores its views in a ViewHolder on the tag, while a
        // recycled row reads the holder back. Every view set below must therefore be reset for
        // each position, or the previous row's state shows through.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_group2, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.time1Text = (TextView) convertView.findViewById(R.id.txt_time1);
            holder.time2Text = (TextView) convertView.findViewById(R.id.txt_time2);
            holder.patternImg = (ImageView) convertView.findViewById(R.id.txt_pattern);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money);
            holder.statusText = (TextView) convertView.findViewById(R.id.txt_status);
            holder.cancelText = (TextView) convertView.findViewById(R.id.txt_cancel_sure);
            holder.sureText = (TextView) convertView.findViewById(R.id.txt_sure);

            holder.starLayout = (RelativeLayout) convertView.findViewById(R.id.rlyt_star);
            holder.rateStar = (RatingBar) convertView.findViewById(R.id.rate_star);
            holder.markText = (TextView) convertView.findViewById(R.id.text_mark);
            holder.sureLayout = (LinearLayout) convertView.findViewById(R.id.llyt_sure);
            holder.wangbaText= (TextView) convertView.findViewById(R.id.wangba);
            holder.modelText= (TextView) convertView.findViewById(R.id.tv_model);
            holder.serverText= (TextView) convertView.findViewById(R.id.tv_server);
            holder.systemText= (TextView) convertView.findViewById(R.id.tv_system);
            holder.countText= (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyGroupBean.ListEntity item = list.get(position);
        if (item != null) {
            if (item.getUserinfo() != null) {
                PicassoUtil.loadImageNoHandle(holder.headImg, item.getUserinfo().getAvatar(), R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default, true);
                holder.nameText.setText(item.getUserinfo().getNickname() == null ? "" : item.getUserinfo().getNickname());

                //头像点击不做跳转
                holder.headImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.headImg.setImageResource(R.drawable.login_pic_avatar_default);
                holder.nameText.setText("");
            }
            // start_time is in seconds, and multiplying by 1000L in long arithmetic avoids int
            // overflow. For example, 1,500,000,000 × 1000 would exceed the int range.
            holder.time1Text.setText(TimeUtil.formatDisplayTime2(item.getStart_time() * 1000L));
            // Modes containing "语音" count duration in hours and the others count games. battle_num
            // 3 shows "3小时" in the first case and "3局" in the second.
            if (!TextUtils.isEmpty(item.getPartten()) && item.getPartten().contains("语音")) {
                holder.countText.setText(item.getBattle_num() + "小时");
            } else {
                holder.countText.setText(item.getBattle_num() + "局");
            }
            holder.modelText.setText(item.getPartten());
            holder.serverText.setText(item.getServer());
            holder.systemText.setText(item.getSystem());

            // Only battle_type 2 shows the pattern icon and the venue name, with an empty name
            // when none is given.
            if (2 == item.getBattle_type()) {
                holder.patternImg.setVisibility(View.VISIBLE);
                holder.wangbaText.setVisibility(View.VISIBLE);
                holder.wangbaText.setText(item.getBattle_address_name()!=null?item.getBattle_address_name():"");
            } else {
                holder.patternImg.setVisibility(View.GONE);
                holder.wangbaText.setVisibility(View.GONE);
            }
            holder.moneyText.setText("¥" + item.getBattle_price());
            if (item.getOrder_status() != null) {
                if (item.getOrder_status().getGame_status() == 0) {
                    holder.statusText.setText("待确认");//0:待确认,1:未开始,2:进行中，3:已完成
                } else if (1 == item.getOrder_status().getGame_status()) {
                    holder.statusText.setText("未开始");
                } else if (2 == item.getOrder_status().getGame_status()) {
                    holder.statusText.setText("进行中");
                } else if (3 == item.getOrder_status().getGame_status()) {
                    holder.statusText.setText("已完成");
                }

                // order_status selects the action area: 1 shows the confirm-finish button, 2 the
                // evaluate button, and 3 the rating layout instead of the action row. Any other
                // value shows the action row with only the cancel button possible.
                if (1 == item.getOrder_status().getOrder_status()) {
                    holder.sureLayout.setVisibility(View.VISIBLE);
                    holder.sureText.setVisibility(View.VISIBLE);
                    holder.starLayout.setVisibility(View.GONE);

                    if (item.getOrder_status().getMay_cancel() == 0) {//是否可以取消赴约，0：不可以，1：可以
                        holder.cancelText.setVisibility(View.GONE);
                    } else if (1 == item.getOrder_status().getMay_cancel()) {//是否可以取消赴约，0：不可以，1：可以
                        holder.cancelText.setVisibility(View.VISIBLE);
                    }

                    holder.sureText.setText("确认完成");
                    // Padding, text colour and background are set in both button states because
                    // the same TextView is reused across rows. State 2 uses wider horizontal
                    // padding (24dp against 12dp).
                    holder.sureText.setPadding(ScreenUtil.dp2px(12), ScreenUtil.dp2px(8), ScreenUtil.dp2px(12), ScreenUtil.dp2px(8));
                    holder.sureText.setTextColor(context.getResources().getColor(R.color.white_ffffff));
                    holder.sureText.setBackgroundResource(R.drawable.purplepurple_mygroup_shape);
                    holder.sureText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            orderListener.onConfirmFinish(item);
                        }
                    });
                } else if (2 == item.getOrder_status().getOrder_status()) {
                    holder.sureLayout.setVisibility(View.VISIBLE);
                    holder.sureText.setVisibility(View.VISIBLE);
                    holder.starLayout.setVisibility(View.GONE);

                    if (item.getOrder_status().getMay_cancel() == 0) {//是否可以取消赴约，0：不可以，1：可以
                        holder.cancelText.setVisibility(View.GONE);
                    } else if (1 == item.getOrder_status().getMay_cancel()) {
                        holder.cancelText.setVisibility(View.VISIBLE);
                    }

                    holder.sureText.setText("评价");
                    holder.sureText.setPadding(ScreenUtil.dp2px(24), ScreenUtil.dp2px(8), ScreenUtil.dp2px(24), ScreenUtil.dp2px(8));
                    holder.sureText.setTextColor(context.getResources().getColor(R.color.blue_76a3ff));
                    holder.sureText.setBackgroundResource(R.drawable.blue_user_mark_shape);
                    holder.sureText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            orderListener.onEvaluate(item);
                        }
                    });

                } else if (3 == item.getOrder_status().getOrder_status()) {
                    // The completed state shows the rating layout and hides the whole action row
                    // together with the confirm button.
                    holder.starLayout.setVisibility(View.VISIBLE);
                    holder.sureLayout.setVisibility(View.GONE);
                    holder.sureText.setVisibility(View.GONE);

                } else {
                    holder.starLayout.setVisibility(View.GONE);
                    holder.sureLayout.setVisibility(View.VISIBLE);
                    holder.sureText.setVisibility(View.GONE);

                    if (item.getOrder_status().getMay_cancel() == 0) {//是否可以取消赴约，0：不可以，1：可以
                        holder.cancelText.setVisibility(View.GONE);
                    } else if (1 == item.getOrder_status().getMay_cancel()) {
                        holder.cancelText.setVisibility(View.VISIBLE);
                    }
                }

                //评分
                float score = MathUtil.getScoreRate(item.getScore());
                if (score > 0) {
                    holder.rateStar.setVisibility(View.VISIBLE);
                    holder.rateStar.setRating(score);
                    holder.markText.setText(""+item.getScore());
                } else {
                    holder.rateStar.setVisibility(View.GONE);
                    holder.markText.setText("暂无评价");
                }

                //取消赴约
                holder.cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListener.onCancelAppointment(item);
                    }
                });
            } else {
                // Without an order status, every status and action view is cleared and both button
                // listeners are removed. A recycled row therefore keeps no actions from an earlier
                // order.
                holder.statusText.setText("");
                holder.starLayout.setVisibility(View.GONE);
                holder.sureLayout.setVisibility(View.GONE);
                holder.sureText.setVisibility(View.GONE);
                holder.cancelText.setVisibility(View.GONE);
                holder.rateStar.setVisibility(View.GONE);
                holder.markText.setText("");
                holder.sureText.setOnClickListener(null);
                holder.cancelText.setOnClickListener(null);
            }

            // Rebound for each position so the handler captures this row's entry. A null uid or
            // nickname is passed to the chat as an empty string.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getUserinfo() != null) {
                        String uid = item.getUserinfo().getUid() == null ? "" : item.getUserinfo().getUid();
                        String title = item.getUserinfo().getNickname() == null ? "" : item.getUserinfo().getNickname();
                        //启动与该好友的单聊会话
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(context, uid, title);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    public void setOrderListener(OrderActionListener orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * Keeps the row's views once they are found, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView headImg, patternImg;//头像, 模式
        TextView nameText, time1Text, time2Text, moneyText, statusText, cancelText, sureText, markText;//昵称, 时间1, 时间2, 金额, 状态, 取消按钮, 确认按钮, 评分文字
        RelativeLayout starLayout;//星级布局
        RatingBar rateStar;//评分

        LinearLayout sureLayout;//确认布局
        TextView wangbaText,modelText,serverText,systemText,countText;
    }
}
