/*
 * Binds a list of items to the rows of a list view and leaves only the filling of each row to
 * subclasses. getView asks CommonViewHolder for a holder built from the layout id. It hands that
 * holder, with the item at the same position, to convert, and returns the holder's item view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int layoutId;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        CommonViewHolder holder = getHolder(position, contentView, parent);
        convert(holder, getItem(position));
        return holder.getItemView();
    }

    private CommonViewHolder getHolder(int position, View contentView, ViewGroup parent) {
        return CommonViewHolder.get(context, contentView, parent, layoutId, position);
    }

    public abstract void convert(CommonViewHolder holder, T item);
}
