/*
 * Shows special-car orders in a ListView. Each row has a status timeline built from the order's
 * daily entries, the business name and status, an icon, title, price, remaining days and content
 * text, plus a long press that copies a WeChat ID and a button that opens a customer-service chat.
 * setData either replaces or extends the adapter's own list and does not notify the view, so the
 * caller has to trigger the redraw. getOrderList hands out that same list.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarOrderListBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.TimeUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class SpecialCarOrderAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and created empty in the constructor; it is never reassigned, so
     * getCount needs no null check.
     */
    private List<SpecialCarOrderListBean.ListBean> orders;
    private Context context;

    public SpecialCarOrderAdapter(Context context) {
        this.context = context;
        orders = new ArrayList<>();

    }

    /**
     * isHeader true drops the existing orders before adding, and false appends after them; a null
     * list leaves the data as it was.
     */
    public void setData(List<SpecialCarOrderListBean.ListBean> orderList, boolean isHeader) {
        if (orderList != null) {
            if (isHeader) {
                orders.clear();
                orders.addAll(orderList);
            } else {
                orders.addAll(orderList);
            }
        }
    }

    /**
     * Returns the live list, so changes the caller makes alter what the adapter shows.
     */
    public List<SpecialCarOrderListBean.ListBean> getOrderList() {
        return orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SpecialCarOrderHolder holder = null;
        if (null == view) {
            holder = new SpecialCarOrderHolder();
            view = View.inflate(context, R.layout.item_special_car_order_list, null);

            holder.layoutStatus = (LinearLayout) view.findViewById(R.id.layout_status);
            holder.orderName = (TextView) view.findViewById(R.id.tv_order_name);
            holder.state = (TextView) view.findViewById(R.id.tv_state);

            holder.orderIcon = (RoundedImageView) view.findViewById(R.id.order_icon);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.endTime = (TextView) view.findViewById(R.id.tv_end_time);

            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.callXiaomi = (TextView) view.findViewById(R.id.tv_call_xiaomi);
            holder.weixinLayout = view.findViewById(R.id.layout_weixin);
            holder.endTimeLayout = (LinearLayout) view.findViewById(R.id.layout_end_time);

            view.setTag(holder);
        }
        // Read back from the tag in both cases; the inflate branch only stores it.
        holder = (SpecialCarOrderHolder) view.getTag();
        final SpecialCarOrderListBean.ListBean orderBean = orders.get(i);
        if (orderBean != null) {
            // The timeline is rebuilt on every bind; without removeAllViews a recycled row would
            // keep the previous order's entries and add new ones after them.
            holder.layoutStatus.removeAllViews();
            // With 3 entries, j=0 gets the highlighted point, vertical_line1 hidden,
            // vertical_line2 shown and orange text; j=2 gets a gray point with only vertical_line1
            // shown; j=1 gets a gray point with both lines. With a single entry only the j==0
            // branch runs, so vertical_line2 stays visible.
            for (int j = 0; j < orderBean.getOrder_daliy().size(); j++) {
                // Each entry inflates a new view, which is added before its children are filled
                // in.
                View view1 = View.inflate(context, R.layout.item_order_list_status, null);
                holder.layoutStatus.addView(view1);
                ImageView point = (ImageView) view1.findViewById(R.id.iv_point);
                View vertical_line1 = view1.findViewById(R.id.vertial_line1);
                View vertical_line2 = view1.findViewById(R.id.vertial_line2);
                TextView time = (TextView) view1.findViewById(R.id.tv_time);
                TextView content = (TextView) view1.findViewById(R.id.tv_status_content);

                if (j == 0) {
                    point.setBackgroundResource(R.drawable.order_status_light_point);
                    // INVISIBLE rather than GONE keeps the line's space, so points stay aligned
                    // across entries.
                    vertical_line1.setVisibility(View.INVISIBLE);
                    vertical_line2.setVisibility(View.VISIBLE);
                    content.setTextColor(Color.parseColor("#ff6600"));
                } else if (j == orderBean.getOrder_daliy().size() - 1) {
                    point.setBackgroundResource(R.drawable.gray_point);
                    vertical_line1.setVisibility(View.VISIBLE);
                    vertical_line2.setVisibility(View.INVISIBLE);
                } else {
                    point.setBackgroundResource(R.drawable.gray_point);
                    vertical_line1.setVisibility(View.VISIBLE);
                    vertical_line2.setVisibility(View.VISIBLE);
                }
                time.setText(orderBean.getOrder_daliy().get(j).getTime());
                content.setText(orderBean.getOrder_daliy().get(j).getDesc());
            }

            holder.orderName.setText(orderBean.getBuss_name());
            // Codes 0 to 3 each pick one of four fixed labels; other codes skip all cases without
            // setting the text.
            switch (orderBean.getBuss_status()) {
                case 0:
                    holder.state.setText("未开始");
                    break;
                case 1:
                    holder.state.setText("进行中");
                    break;
                case 2:
                    holder.state.setText("已结束");
                    break;
                case 3:
                    holder.state.setText("已过期");
                    break;
            }

            PicassoUtil.loadImageNoHandle(holder.orderIcon, orderBean.getBuss_iocn_center(), R.drawable.default_icon, R.drawable.default_icon);
            holder.title.setText(orderBean.getOrder_title());
            holder.price.setText("¥" + orderBean.getOrder_price());

            // A result of "0" hides the remaining-time block; any other value is shown with a day
            // suffix, so "3" becomes "3天".
            String endTime = TimeUtil.getEndTime(orderBean.getBuss_overtime());
            if ("0".equals((endTime))){
                holder.endTimeLayout.setVisibility(View.GONE);
            }else {
                holder.endTimeLayout.setVisibility(View.VISIBLE);
                holder.endTime.setText(endTime+"天");
            }

            holder.content.setText(orderBean.getContent());

            //      长按，复制微信ID
            holder.weixinLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Uses android.content.ClipboardManager.setText to copy a fixed ID string, not
                    // a value from the order.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("demo_wechat_001");
                    Toast.makeText(context, "复制微信ID成功。", Toast.LENGTH_LONG).show();
                    return false;
                }
            });

//      呼叫小秘
            holder.callXiaomi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a RongIM customer-service chat with a fixed service id and title; the
                    // info object carries only a nickname.
                    CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName("融云").build();
                    RongIM.getInstance().startCustomerServiceChat(context, "KEFU_ID_PLACEHOLDER", "在线客服", csInfo);
                 }


            });

        }
        return view;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class SpecialCarOrderHolder {
        private LinearLayout layoutStatus;
        private TextView orderName;
        private TextView state;

        private RoundedImageView orderIcon;
        private TextView title;
        private TextView price;
//          剩余时间
        private TextView endTime;

        private TextView content;
        private TextView callXiaomi;
        private View weixinLayout;
        private LinearLayout endTimeLayout;

        private SpecialCarOrderHolder() {}
    }

}
