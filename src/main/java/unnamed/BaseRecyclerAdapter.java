/*
 * Base for lists that may show one optional header view above a list of items of type T. With a
 * header set, adapter position 0 is the header and item positions shift by one; getItemCount,
 * getItemViewType and getPosition all apply this offset, and grid and staggered layouts let the
 * header fill a whole row. Subclasses create and bind only item holders, and the click listener is
 * attached while binding.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned only for position 0 when a header is set; createItemHolder receives TYPE_ITEM for
     * every other row.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private OnItemClickListener itemClickListener;
    private View headerView;//头部view
    /**
     * Items are only appended; none of these methods removes them.
     */
    private ArrayList<T> items = new ArrayList<>();


    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * 单击事件接口
     */
    public interface OnItemClickListener<T> {
        /**
         * 单击事件回调方法
         */
        void onItemClick(int position, T data);
    }

    /**
     * 单击事件设置方法
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 添加头部
     */
    public void setHeaderView(View headerView) {
        // Passing null removes the header. Counts and view types change at once, because they read
        // headerView directly; an old header is reported removed and a new one inserted.
        if (this.headerView != null) {
            this.notifyItemRemoved(0);
        }
        this.headerView = headerView;
        // 通知头部位置刷新
        if (headerView != null) {
            this.notifyItemInserted(0);
        }
    }

    /**
     * 获取头部内容
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * 添加数据
     */
    public void addItems(ArrayList<T> datas) {
        // Appends to the existing items and redraws the whole list; passing null makes addAll
        // throw.
        items.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 子类实现该方法生成自己的ViewHolder
     */
    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup, int type);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The same header view instance is wrapped each time a header holder is needed.
        if (headerView != null && type == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        return createItemHolder(viewGroup, type);
    }

    /**
     * 头部ViewHolder
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 子类实现该方法用来绑定Item的数据
     */
    public abstract void bindItem(RecyclerView.ViewHolder holder, final int position, final T data);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are left as given; only item rows are bound.
        if (getItemViewType(position) != TYPE_HEADER){
            // Indexes items by the holder's layout position minus the header offset, not by the
            // position argument.
            final int adapterPosition = getPosition(holder);
            final T data = items.get(adapterPosition);
            bindItem(holder, adapterPosition, data);
            if (itemClickListener != null) {
                // Set again on each bind and capturing this position and item, so a click reports
                // what the row was last bound to.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(adapterPosition, data);
                    }
                });
            }
        }
    }

    /**
     * 获取去掉头部后的数据位置
     */
        public int getPosition(RecyclerView.ViewHolder holder) {
        // Example: with a header, a holder at layout position 3 maps to items index 2; without one
        // it stays 3.
        int position = holder.getLayoutPosition();
        if (headerView != null){
            position = position - 1;
        }
        return position;
    }

    /**
     * 处理GridLayoutManager
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // With a span count of 3, the header takes 3 spans and each item 1, so the header sits
            // alone on its row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 处理瀑布流视图下的头部item
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Full span is set only for the header and is cleared otherwise, so a recycled view does
        // not keep a stale full span.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(getItemViewType(holder.getLayoutPosition()) == TYPE_HEADER);
        }
    }

    /**
     * 如果有头部，则多加载一个条目
     */
    @Override
    public int getItemCount() {
        // Example: 10 items and a header give 11 rows.
        return (headerView == null) ? items.size() : items.size() + 1;
    }
}
