/*
 * Shows drivers in a RecyclerView, one item_big_god row each. onCreateViewHolder builds a row
 * through inflateHolder, and onBindViewHolder passes that row to bindDriver, which fills the
 * avatar, nickname, tag lines and achievement text from the driver at that position. The drivers
 * list is shared by getItemCount and bindDriver, so its size bounds every position that gets
 * bound. setDrivers changes the list's contents in place instead of replacing the reference.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarDetailBottomBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class DriverAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with the caller's list, so later setDrivers calls
     * clear and refill that same caller-supplied object.
     */
    private List<SpecialCarDetailBottomBean.DriverBean> drivers = new ArrayList<>();
    private Context context;

    public DriverAdapter(Context context, List<SpecialCarDetailBottomBean.DriverBean> drivers) {
        this.context = context;
        this.drivers = drivers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a DriverViewHolder from
        // inflateHolder.
        bindDriver((DriverViewHolder) holder, position);
    }

    public DriverViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the row's root element in the XML are not
        // applied.
        View itemView = View.inflate(context, R.layout.item_big_god, null);
        return new DriverViewHolder(itemView);
    }

    public void setDrivers(List<SpecialCarDetailBottomBean.DriverBean> drivers) {
        // Null is ignored. Passing the list already held is skipped because clear() would empty
        // the source before addAll could copy it.
        if (drivers != null && drivers != this.drivers) {
            this.drivers.clear();
            this.drivers.addAll(drivers);
        }
    }

    public void bindDriver(DriverViewHolder holder, int position) {
        String url = drivers.get(position).getIcon();
        // The image is loaded only when the icon URL is non-null.
        if (url != null) {
            //加载图片
            PicassoUtil.loadImageNoHandle(holder.avatarImage, url, R.drawable.zhanweitu, R.drawable.zhanweitu);
        } else {
            // The placeholder is set explicitly so a recycled holder does not keep the previous
            // driver's avatar.
            holder.avatarImage.setImageResource(R.drawable.zhanweitu);
        }
        //加载昵称
        holder.nameText.setText(drivers.get(position).getNickname());

        String tag = null;
        // For a tag value of "fast,calm" the info text shows "fast" and "calm" on two lines.
        tag = formatTags(drivers.get(position).getTag());
        holder.infoText.setText(tag);

        //加载标签
        holder.tagText.setText(drivers.get(position).getPlayer_achievement());
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }

    class DriverViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatarImage;
        private TextView nameText;
        private TextView infoText;
        private TextView info2Text;
        private TextView tagText;

        public DriverViewHolder(View itemView) {
            super(itemView);
            avatarImage = (RoundedImageView) itemView.findViewById(R.id.iv);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            infoText = (TextView) itemView.findViewById(R.id.tv_info1);
            info2Text = (TextView) itemView.findViewById(R.id.tv_info2);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
        }

    }

    // Joins the comma-separated tags into one tag per line
    private String formatTags(String tags) {
        StringBuffer result = new StringBuffer();
        String[] tagList = tags.split(",");
        if (tagList != null) {
            for (int i = 0; i < tagList.length; i++) {
                // The last element gets no trailing newline, so "a,b" appends "a\n" and then "b".
                // split drops trailing empty strings, so "a,b," also gives "a\nb".
                if (i == tagList.length - 1) {
                    result.append(tagList[i]);
                } else {
                    result.append(tagList[i] + "\n");
                }
            }
            return result.toString();
        }
        return "";
    }
}
