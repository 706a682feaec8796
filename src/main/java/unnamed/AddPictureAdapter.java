/*
 * Shows a list of picture entries in which an entry whose image URL is exactly "add" becomes an
 * "add your own picture" tile, and every other entry becomes a selectable photo loaded through
 * PicassoUtil. Taps go to one OnPictureActionListener that the caller sets after construction. The
 * add tile reports taps on its image only, while a normal photo reports taps on the whole row.
 * Entries marked native also show a delete button that reports its own tap.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.YuePhotoBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.List;

public class AddPictureAdapter extends BaseAdapter {
    private Context context;

    /**
     * The caller's list, kept by reference; getCount, getItem and getView read it on every call,
     * so it must not be null.
     */
    private List<YuePhotoBean> pictures;

    /**
     * Null until setOnPictureActionListener is called; each click handler checks it and does
     * nothing while it is null.
     */
    private OnPictureActionListener listener;


    public AddPictureAdapter(Context context, List<YuePhotoBean> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int i) {
        return pictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, inflate one and cache its child views in a ViewHolder tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yue_add_picture, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.add_picture_img);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.add_picture_select);
            holder.titleText = (TextView) convertView.findViewById(R.id.add_picture_tv);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.add_picture_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners created below capture this row's photo.
        final YuePhotoBean photo = pictures.get(i);
        String url = photo.getImgUrl();

        // The literal "add" marks the placeholder tile; a null URL would throw here.
        if (url.equals("add")) {
            holder.imageView.setImageResource(R.drawable.yue_add_picture);
            holder.selectIcon.setVisibility(View.GONE);
            holder.titleText.setText("添加自选图片");
            // Cleared because a recycled row may still carry the item-click listener from a normal
            // photo.
            convertView.setOnClickListener(null);
            holder.imageView.setClickable(true);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick(photo);
                    }
                }
            });
        } else {
            PicassoUtil.loadImageNoHandle(holder.imageView, url, R.drawable.default_icon, R.drawable.default_icon);
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (photo.isSelect()) {
                holder.selectIcon.setImageResource(R.drawable.yue_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.yue_no_select);
            }

            holder.titleText.setText(photo.getName());
            // Turned off so the image does not consume taps and they reach the row listener set
            // below, even on a recycled row that kept the add tile's image listener.
            holder.imageView.setClickable(false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(photo);
                    }
                }
            });
        }

        // This check also runs for the add tile, so a native add entry would show a delete button
        // too.
        if (photo.isNative()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(photo);
                    }
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one row; it is stored as the row's tag.
     */
    class ViewHolder {
        ImageView imageView;
        ImageView selectIcon;
        TextView titleText;
        ImageButton deleteButton;

        private ViewHolder() {}
    }


    /**
     * Replaces any earlier listener; passing null silences all three callbacks.
     */
    public void setOnPictureActionListener(OnPictureActionListener listener) {
        this.listener = listener;

    }


    /**
     * Each callback receives the YuePhotoBean bound to the row that was tapped.
     */
    public interface OnPictureActionListener {
        void onItemClick(YuePhotoBean photo); //选中某图片时的回调

        void onDeleteClick(YuePhotoBean photo); //删除照片的回调

        void onAddClick(YuePhotoBean photo); //添加自选照片的回调

    }
}
