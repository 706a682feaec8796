package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Row holder of BaseListAdapter: inflates the row once, keeps it as the row's tag and caches the
 * views found in it.
 */
public class CommonViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    /**
     * Returns the holder of convertView, or a new one over a newly inflated row.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Shows a local image file, loaded off the UI thread by ImageLoader.
     */
    public CommonViewHolder setImagePath(int viewId, String path) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().display(path, view);
        return this;
    }
}
