/*
 * Shows a list of rating price entries in a RecyclerView, with one item_level_price row per entry.
 * The framework's create and bind calls are handed to createPriceViewHolder and bindViewHolder,
 * which inflate the row and fill its title, icon and price from the list given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.UserGodRateBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大神评级价格列表适配器
 */
public class GodRatePriceAdapter extends RecyclerView.Adapter {


    /**
     * The constructor replaces this empty list with its argument and keeps it by reference, so
     * later changes show only after a notify call.
     */
    private List<UserGodRateBean.PriceListEntity> priceList = new ArrayList<>();
    private Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GodRatePriceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPriceViewHolder(parent, viewType);
    }

    public GodRatePriceAdapter(Context context, List<UserGodRateBean.PriceListEntity> priceList) {
        this.context = context;
        this.priceList = priceList;
    }

    public GodRatePriceViewHolder createPriceViewHolder(ViewGroup parent, int viewType) {
        // View.inflate gets no parent here, so the layout parameters on the row root in the XML
        // are not applied.
        View view = View.inflate(context, R.layout.item_level_price, null);
        GodRatePriceViewHolder holder = new GodRatePriceViewHolder(view);
        return holder;
    }

    public void bindViewHolder(GodRatePriceViewHolder holder, int position) {
        UserGodRateBean.PriceListEntity bean = priceList.get(position);
        // A null entry skips binding, so a recycled holder keeps whatever it showed before.
        if (bean != null) {
            holder.nameView.setText(bean.getTitle());
            PicassoUtil.loadImageNoHandle(holder.iconView, bean.getIcon(), R.drawable.zhanweitu, R.drawable.zhanweitu);
            // The price is prefixed with the yuan sign unchanged, so a price of 30 shows as ¥30.
            holder.priceView.setText("¥" + bean.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }

    class GodRatePriceViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView priceView;

        public GodRatePriceViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_level_logo);
            nameView = (TextView) view.findViewById(R.id.tv_level_name);
            priceView = (TextView) view.findViewById(R.id.tv_level_price);
        }
    }
}
