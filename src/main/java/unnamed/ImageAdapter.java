/*
 * Renders a photo grid in which each item is either the literal string "add", shown as an add
 * button, or an image path, shown with a delete button. When the host is SendDynamicActivity,
 * tapping add opens ChoosePictureActivity with that activity's current selections. For the two
 * other listed host activities, the tap is passed to the registered OnAddClickListener. Deleting
 * posts an EventPhoto on the default EventBus and does not change the list here. hideDelete hides
 * the delete button on every item.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.ApplyRenzhengActivity;
import com.cyrelor.android.activity.OrderCancelMyyuezhanActivity;
import com.cyrelor.android.activity.SendDynamicActivity;
import com.cyrelor.android.bean.EventPhoto;
import com.cyrelor.android.photo.ChoosePictureActivity;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class ImageAdapter extends BaseListAdapter<String> {

    /**
     * When true, convert hides the delete button after all other visibility has been set, which
     * leaves images view-only.
     */
    private boolean hideDelete;

    public interface OnAddClickListener {
        void onAddClick();
    }

    private OnAddClickListener listener;

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    private Context context2;
    private List<String> images;

    public ImageAdapter(Context context, List<String> items, int res) {
        super(context, items, res);
        context2 = context;
        images = items;
    }

    public ImageAdapter(Context context, List<String> items, int res, boolean hideDelete) {
        super(context, items, res);
        this.context2 = context;
        images = items;
        this.hideDelete = hideDelete;
    }

    @Override
    public void convert(CommonViewHolder holder, final String item) {
        ImageView add = (ImageView) holder.getView(R.id.send_add_img);
        ImageView sendPhoto = (ImageView) holder.getView(R.id.send_photo_img);
        ImageButton delete = (ImageButton) holder.getView(R.id.send_photo_delete);
        // "add" is a sentinel entry, so any item equal to that text is drawn as the add button,
        // not as a photo.
        if (item.equals("add")) {
            add.setVisibility(View.VISIBLE);
            sendPhoto.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context2, ChoosePictureActivity.class);
                    // Only the three listed host types react, so in any other Context the tap does
                    // nothing. SendDynamicActivity's current paths go in the "select" extra.
                    if (context2 instanceof SendDynamicActivity) {
                        intent.putStringArrayListExtra("select", ((SendDynamicActivity) context2).getSelectedPaths());
                        context2.startActivity(intent);
                    } else if (context2 instanceof OrderCancelMyyuezhanActivity) {
                        // The listener is optional; when none is set, the tap is ignored for this
                        // host.
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    } else if (context2 instanceof ApplyRenzhengActivity) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                }
            });
        } else {
            // A placeholder is set first so a recycled view does not show the previous photo
            // before setImagePath applies this item's path.
            holder.setImageResource(R.id.send_photo_img, R.drawable.pictures_no);
            add.setVisibility(View.GONE);
            sendPhoto.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            holder.setImagePath(R.id.send_photo_img, item);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path captured at bind time is posted with a false flag. This row and the
                    // list are left unchanged here.
                    EventBus.getDefault().post(new EventPhoto(false, item));
                }
            });
        }
        // This check runs after both branches, so it overrides the VISIBLE value that the image
        // branch set.
        if (hideDelete) {
            delete.setVisibility(View.GONE);
        }
    }

}
