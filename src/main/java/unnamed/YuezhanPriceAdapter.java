/*
 * Shows price entries from the detail bean's middle section in a RecyclerView, with one
 * item_level_price row each. onCreateViewHolder and onBindViewHolder pass the work to
 * createPriceViewHolder and bindViewHolder, which inflate the row and set its title, icon and
 * price from the list passed to the constructor.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.YuezhanDetailNewBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 约战价格表适配器
 */
public class YuezhanPriceAdapter extends RecyclerView.Adapter {


    /**
     * Replaced by the constructor's list, which is kept by reference, so changes to it appear only
     * after the adapter is notified.
     */
    private List<YuezhanDetailNewBean.MiddleBean.PriceBean> priceList = new ArrayList<>();
    private Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((YuezhanPriceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPriceViewHolder(parent, viewType);
    }

    public YuezhanPriceAdapter(Context context, List<YuezhanDetailNewBean.MiddleBean.PriceBean> priceList) {
        this.context = context;
        this.priceList = priceList;
    }

    public YuezhanPriceViewHolder createPriceViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout parameters on the row root in the XML are
        // dropped.
        View view = View.inflate(context, R.layout.item_level_price, null);
        YuezhanPriceViewHolder holder = new YuezhanPriceViewHolder(view);
        return holder;
    }

    public void bindViewHolder(YuezhanPriceViewHolder holder, int position) {
        YuezhanDetailNewBean.MiddleBean.PriceBean bean = priceList.get(position);
        // When the entry is null nothing is set, and a recycled holder keeps its earlier title,
        // icon and price.
        if (bean != null) {
            holder.nameView.setText(bean.getTitle());
            PicassoUtil.loadImageNoHandle(holder.iconView, bean.getIcon(), R.drawable.zhanweitu, R.drawable.zhanweitu);
            // The yuan sign is prepended to the raw price, so a price of 50 becomes ¥50.
            holder.priceView.setText("¥" + bean.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }

    class YuezhanPriceViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView priceView;

        public YuezhanPriceViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_level_logo);
            nameView = (TextView) view.findViewById(R.id.tv_level_name);
            priceView = (TextView) view.findViewById(R.id.tv_level_price);
        }
    }
}
