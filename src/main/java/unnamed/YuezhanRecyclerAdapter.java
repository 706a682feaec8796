/*
 * Supplies item views for a RecyclerView through BaseRecyclerAdapter by implementing
 * createItemHolder and bindItem. createItemHolder inflates one layout per holder. bindItem first
 * sets side padding from the position's parity, then fills the holder from the bean it is handed.
 * Each bean supplies a portrait, nickname, age, time and an order count label.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.YuezhanListBeanNew;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class YuezhanRecyclerAdapter extends BaseRecyclerAdapter<YuezhanListBeanNew.ListBean> {
    private Context context;
    /**
     * Starts as an empty list and is replaced wholesale by setList.
     */
    private List<YuezhanListBeanNew.ListBean> list = new ArrayList<>();

    /**
     * Stores the given reference as it is; the list is not copied and no change notification is
     * sent here.
     */
    public void setList(List<YuezhanListBeanNew.ListBean> list) {
        this.list = list;
    }

    public YuezhanRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflation uses the parent's context with attach set to false, so the RecyclerView adds the
     * view itself while the XML layout params still apply.
     */
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder is a YuezhanRecyclerViewHolder. The casts in
        // bindItem rely on this.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yuezhan_girl, parent, false);
        return new YuezhanRecyclerViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, final YuezhanListBeanNew.ListBean bean) {
        // Even positions get 15dp of left padding and odd positions 15dp of right padding,
        // converted to pixels by ScreenUtil. For example, position 4 pads left and position 5 pads
        // right. The other sides are set to 0, so each bind fully replaces the padding from an
        // earlier position.
        if (position%2 == 0) {
            ((YuezhanRecyclerViewHolder) holder).itemLayout.setPadding(ScreenUtil.dp2px(15),0,0,0);
        }
        if (position%2 == 1) {
            ((YuezhanRecyclerViewHolder) holder).itemLayout.setPadding(0,0,ScreenUtil.dp2px(15),0);
        }

        if (bean != null) {
            // The default icon serves as both the placeholder and the error image. Age is appended
            // to an empty string so it binds as text, and the time is scaled by 1000 as a long
            // before formatting.
            PicassoUtil.loadImageNoHandle(((YuezhanRecyclerViewHolder) holder).portrait, bean.getIcon(), R.drawable.default_icon, R.drawable.default_icon);
            ((YuezhanRecyclerViewHolder) holder).nickname.setText(bean.getNickname());
            ((YuezhanRecyclerViewHolder) holder).age.setText(bean.getAge() + "");
            ((YuezhanRecyclerViewHolder) holder).time.setText(TimeUtil.formatDisplayTime(bean.getTime() * 1000L));
            // The order count is built into the label and is also passed on its own to
            // ViewUtil.setViewDifColor, along with the full label and an orange color resource.
            ViewUtil.setViewDifColor(context, ((YuezhanRecyclerViewHolder) holder).orderCount, "累计" + bean.getOrder_num() + "单", bean.getOrder_num(), R.color.orange_ff6600);
        }
    }


    /**
     * Looks up the six child views once in the constructor, so bindItem only casts the holder and
     * sets values.
     */
    class YuezhanRecyclerViewHolder extends BaseRecyclerAdapter.HeaderViewHolder {
        private LinearLayout itemLayout;
        private ImageView portrait;
        private TextView nickname;
        private TextView time;
        private TextView age;
        private TextView orderCount;

        private View itemView;

        public YuezhanRecyclerViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            this.portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            this.nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            this.time = (TextView) itemView.findViewById(R.id.tv_time);
            this.age = (TextView) itemView.findViewById(R.id.tv_age);
            this.orderCount = (TextView) itemView.findViewById(R.id.tv_total_order);
            this.itemView = itemView;
        }


    }
}
