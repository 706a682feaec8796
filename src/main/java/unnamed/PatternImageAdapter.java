/*
 * Shows pattern images in a list. Each image is sized to the screen width minus 30dp, with its
 * height scaled from the bean's own width and height, before its URL is loaded through
 * PicassoUtil. setPatterns copies the given beans into a list the adapter owns and ignores null.
 * getItem and getItemId return null and 0, so position is the only index into the data.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarDetailBottomBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PatternImageAdapter extends BaseAdapter {

    private List<SpecialCarDetailBottomBean.PatterBean> patterns;
    private Context context;

    public PatternImageAdapter(Context context) {
        this.context = context;
        patterns = new ArrayList<>();
    }

    public void setPatterns(List<SpecialCarDetailBottomBean.PatterBean> patterns) {
        // The adapter keeps its own copy, so later changes to the caller's list do not appear
        // until setPatterns is called again. No notify call is made here.
        if (patterns != null) {
            this.patterns.clear();
            this.patterns.addAll(patterns);
        }
    }

    @Override
    public int getCount() {
        return patterns.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatternImageViewHolder holder = null;
        if (convertView == null) {
            holder = new PatternImageViewHolder();
            convertView = View.inflate(context, R.layout.item_service_pattern, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        }
        // This runs after the if, so both fresh and recycled views take their holder from the tag.
        holder = (PatternImageViewHolder) convertView.getTag();
        SpecialCarDetailBottomBean.PatterBean bean = patterns.get(position);
        if (bean != null) {
            int height = bean.getHeight();
            int width = bean.getWidth();
            // Scale the image to the screen width minus margins, keeping its aspect ratio
            int realWidth = ScreenUtil.widthPixels - ScreenUtil.dp2px(30.0F);
            // Multiplying before dividing keeps integer precision. A 600 wide, 400 high bean on a
            // 1080px screen where 30dp is 90px gives realWidth 990 and realHeight 400*990/600 =
            // 660.
            int realHeight = height * realWidth / width;
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.width = realWidth;
            // One extra pixel is added, so the example above is laid out 661px high.
            layoutParams.height = realHeight + 1;
            holder.image.setLayoutParams(layoutParams);
            PicassoUtil.loadImageNoHandle(holder.image, bean.getUrl(), R.drawable.default_icon, R.drawable.default_icon);
        }
        return convertView;
    }

    class PatternImageViewHolder {
        private ImageView image;
    }
}
