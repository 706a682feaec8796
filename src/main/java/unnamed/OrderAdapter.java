/*
 * Shows order rows from BigGodGetOrderListDefaultBean.ListBean objects, inflated from
 * item_get_orders_center. Each row has the customer's avatar, name, rank, server, number of games,
 * a price, and a grab button whose text and background follow the order status. The price is
 * either the order's money or, when local_price is 1, a per-game price from the user info that
 * UserUtil.getUserInfo returns. Taps go to the OrderListener: an open order (status "0") asks to
 * be grabbed, and a won order (status "2") passes on its whole bean.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.BigGodGetOrderListDefaultBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private List<BigGodGetOrderListDefaultBean.ListBean> orders;
    private Context context;
    private OrderListener listener;

    /**
     * onGrabOrder gets the order id and row position, and onOrderGrabbed gets the whole bean. Both
     * are called only from row taps in getView, and only when a listener was given.
     */
    public interface OrderListener {
        void onOrderGrabbed(BigGodGetOrderListDefaultBean.ListBean bean);
        void onGrabOrder(String orderId, int index);
    }

    public OrderAdapter(Context context, OrderListener listener) {
        this.context = context;
        orders = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * A null list leaves the orders untouched even when clear is true. Otherwise clear decides
     * between replacing and appending. The list view updates only after notifyDataSetChanged.
     */
    public void replaceOrders(List<BigGodGetOrderListDefaultBean.ListBean> orders, boolean clear) {
        if (orders != null) {
            if (clear) this.orders.clear();
            this.orders.addAll(orders);
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<BigGodGetOrderListDefaultBean.ListBean> getOrders() {
        return this.orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = View.inflate(context, R.layout.item_get_orders_center, null);
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.iv_portrait);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.yuezhan_level);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.grade = (TextView) convertView.findViewById(R.id.tv_grad);
            holder.server = (TextView) convertView.findViewById(R.id.tv_server);
            holder.number = (TextView) convertView.findViewById(R.id.tv_num);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.getOrderButton = (TextView) convertView.findViewById(R.id.get_order);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_order_state);
            convertView.setTag(holder);
        }

        holder = (OrderViewHolder) convertView.getTag();
        final BigGodGetOrderListDefaultBean.ListBean order = orders.get(position);
        if (order != null) {
            PicassoUtil.loadImageNoHandle(holder.avatar, order.getAvatar(), R.drawable.me__image_head,
                    R.drawable.me__image_head);

            holder.nickname.setText(order.getNickname());
            holder.grade.setText(order.getRank());
            holder.server.setText(order.getServer());
            holder.number.setText(order.getNumber() + "局");
            // A local_price of 0, or any value other than 1, shows the order's money directly.
            // Only 1 tries the user's price list.
            if (order.getLocal_price() == 0) {
                holder.money.setText(order.getMoney() + "");
            } else if (order.getLocal_price() == 1) {
                try {
                    // The order's money is also used when the order has no gpid or the user has no
                    // price entries, since then there is nothing to match.
                    if (TextUtils.isEmpty(order.getGpid()) || UserUtil.getUserInfo(context).getLocal_price() == null
                            || UserUtil.getUserInfo(context).getLocal_price().size() == 0) {
                        holder.money.setText(order.getMoney() + "");
                    } else {
                        // The first entry with a matching gpid wins, and its price is multiplied
                        // by the number of games, so a price of 20 with 3 games shows 60. If no
                        // gpid matches, the order's own money is shown.
                        holder.money.setText(order.getMoney() + "");
                        for (int i = 0; i < UserUtil.getUserInfo(context).getLocal_price().size(); ++i) {
                            if (order.getGpid().equals(UserUtil.getUserInfo(context).getLocal_price().get(i).getGpid())) {
                                holder.money.setText(UserUtil.getUserInfo(context).getLocal_price().get(i).getPrice() * order.getNumber() + "");
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.money.setText(order.getMoney() + "");
                }
            } else {
                holder.money.setText(order.getMoney() + "");
            }
            // The row listener is cleared first because only statuses "0" and "2" attach a new
            // one. Without this, a recycled row in status "1" or "3" would still run the previous
            // order's action.
            convertView.setOnClickListener(null);
            if ("0".equals(order.getStatus())) {
                holder.getOrderButton.setText("马上抢单");
                holder.stateText.setText("");
                holder.getOrderButton.setBackgroundResource(R.drawable.no_get_order);
                long count_down_value = 10 * 60 - (Long.parseLong(order.getNow_time()) - Long.parseLong(order.getStart_time()));
                holder.stateText.setText("");
                // position comes from this bind, so onGrabOrder reports the row's current index
                // even when the view is recycled.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An order whose is_get is not 0 ignores the tap, so a grab request is
                        // sent only while is_get is 0.
                        if (order.getIs_get() != 0) return;
                        if (listener != null) listener.onGrabOrder(order.getOrderId(), position);
                    }
                });
            } else if ("1".equals(order.getStatus())) {
                // A status "1" row has no click listener and shows the waiting text in gray.
                holder.getOrderButton.setText("抢单中");
                holder.stateText.setText("等待客户选择大神");
                holder.getOrderButton.setBackgroundResource(R.drawable.geted_order);
                holder.stateText.setTextColor(context.getResources().getColor(R.color.gray_9a9daa));
            } else if ("2".equals(order.getStatus())) {
                holder.getOrderButton.setText("抢单成功");
                holder.stateText.setText("恭喜你，马上联系客户");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.red_ff9d6d));
                holder.getOrderButton.setBackgroundResource(R.drawable.no_get_order);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onOrderGrabbed(order);
                    }
                });
            } else if ("3".equals(order.getStatus())) {
                // Status "3" looks like status "1": gray text, the geted_order background and no
                // click action.
                holder.getOrderButton.setText("抢单失败");
                holder.stateText.setText("客户没有选择你，不要气馁");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.gray_9a9daa));
                holder.getOrderButton.setBackgroundResource(R.drawable.geted_order);
            }
        }

        return convertView;
    }

    /**
     * Holds the row's views so they are looked up only when the row is inflated.
     */
    class OrderViewHolder {
        private RoundedImageView avatar;
        private ImageView levelIcon;
        private TextView nickname;
        private TextView grade;
        private TextView server;
        private TextView number;
        private TextView money;
        private TextView getOrderButton;
        private TextView stateText;
    }
}
