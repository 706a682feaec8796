/*
 * Shows recommended users in a RecyclerView and opens a detail screen when a row is tapped.
 * updateData replaces the rows in place and keeps the last non-null SpecialCarBean, which every
 * click sends along with the tapped row's level_uid. bindHolder fills the avatar, the nickname,
 * the tags with one per line, and the trimmed achievement text.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrelor.android.R;
import com.cyrelor.android.activity.SpecialCarDetailActivity;
import com.cyrelor.android.bean.SpecialCarBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大牛推荐列表Adapter
 */
public class BigGodAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the constructor's list, so updateData clears and refills the caller's own list
     * object.
     */
    private List<SpecialCarBean.RecommendBean> recommends = new ArrayList<>();
    /**
     * Sent as the "special_car" extra; it is an empty bean until updateData receives non-null
     * data.
     */
    private SpecialCarBean carInfo = new SpecialCarBean();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BigGodViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BigGodAdapter(Context context, List<SpecialCarBean.RecommendBean> recommends) {
        this.context = context;
        this.recommends = recommends;
    }

    
    public BigGodViewHolder createItemHolder( ViewGroup parent,  int viewType) {
        View view = View.inflate(context, R.layout.item_big_god, null);
        return new BigGodViewHolder(view);
    }

    /**
     * A null argument leaves the current rows or bean as they are. No change is notified, so the
     * caller must refresh the adapter for new rows to appear.
     */
    public void updateData(List<SpecialCarBean.RecommendBean> recommends, SpecialCarBean data) {
        if (recommends != null) {
            this.recommends.clear();
            this.recommends.addAll(recommends);
        }

        if (data != null) {
            carInfo = data;
        }
    }

    /**
     * The avatar is loaded only when the icon is non-null; otherwise the default icon is shown.
     */
    public  void bindHolder(BigGodViewHolder holder,  final int position) {
        final String icon = recommends.get(position).getIcon();
        if (icon != null) {
            PicassoUtil.loadImageNoHandle(holder.avatarView, icon, R.drawable.default_icon, R.drawable.default_icon);
        } else {
            holder.avatarView.setImageResource(R.drawable.default_icon);
        }
            holder.nameView.setText(recommends.get(position).getNickname());
            String info = formatTags(recommends.get(position).getTag());
            holder.infoView1.setText(info);
            holder.tagView.setText(recommends.get(position).getPlayer_achievement().trim());
            // A new listener is set on each bind; it reads the row and carInfo at click time, so
            // the bean sent is the latest one passed to updateData.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SpecialCarDetailActivity.class);
                    intent.putExtra("level_uid", recommends.get(position).getLevel_uid());
                    intent.putExtra("special_car", carInfo);
                    context.startActivity(intent);
                }
            });
    }

    /**
     * Turns a comma-separated string into one tag per line: "a,b,c" becomes "a\nb\nc", a string
     * without commas is returned unchanged, and split drops trailing empty parts, so "a,b," gives
     * "a\nb".
     */
    private String formatTags(String tag) {
        StringBuffer sb = new StringBuffer();
        String[] split = tag.split(",");
        if (split != null) {
            for (int i = 0; i < split.length; i++) {
                // The last part gets no line break, so the text never ends with one.
                if(i == split.length - 1) {
                    sb.append(split[i]);
                } else {
                    sb.append(split[i] + "\n");
                }
            }
            return sb.toString();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }

    class BigGodViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatarView;
        private TextView tagView;
        private TextView nameView;
        private TextView infoView1;
        private TextView infoView2;
        private View root;

        public BigGodViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.iv);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            infoView1 = (TextView) itemView.findViewById(R.id.tv_info1);
            infoView2 = (TextView) itemView.findViewById(R.id.tv_info2);
            root = itemView;
        }
    }
}
