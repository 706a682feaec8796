/*
 * Binds list entries of two kinds, single videos and albums, into one row layout of thumbnail,
 * title and play time, and opens the video detail screen when the row's inner layout is tapped.
 * getView recycles rows through a holder kept in the view tag and picks the binding by
 * getStyleType: 1 binds the entry's own fields, and 2 binds from its content list. The click
 * listener goes on the inner layout view, not on the row itself.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.VideoDetailActivity;
import com.cyrelor.android.bean.VideoListBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so getCount, getItem and getView read the caller's list directly.
     */
    private List<VideoListBean.ListBean> list;

    public VideoListAdapter(Context context, List<VideoListBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new VideoListViewHolder();
            // Inflated with a null parent, so the layout params on the row's XML root are not
            // applied.
            convertView = View.inflate(context, R.layout.item_tab_fragment_video, null);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.im_video_pic);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.playTime = (TextView) convertView.findViewById(R.id.tv_video_time);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(viewHolder);
        }
        viewHolder = (VideoListViewHolder) convertView.getTag();

        final VideoListBean.ListBean bean = list.get(position);
        if (bean != null) {
            if (bean.getStyleType() == 1) {  //1:视频，2：专辑
                // The default icon is passed as both the placeholder and the error image.
                PicassoUtil.loadImageNoHandle(viewHolder.thumbnail, bean.getThumbnail(),
                        R.drawable.default_icon_big, R.drawable.default_icon_big);
                // Concatenating with an empty string turns the field into text. A numeric value
                // therefore goes through setText(CharSequence) and is never taken as a string
                // resource id.
                viewHolder.title.setText("" + bean.getTitle());
                viewHolder.playTime.setText("" + bean.getPlayTime());
                // The listener captures this bean and sends its dataId as videoId, together with
                // its thumbnail and gameId.
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("videoId", bean.getDataId());
                        intent.putExtra("thumbnail", bean.getThumbnail());
                        intent.putExtra("gameId", bean.getGameId());
                        context.startActivity(intent);
                    }
                });
            }
            // Albums bind from their content items. Each item opens the detail page with its own
            // videoId, thumbnail and gameId. A null content list clears the row.
            if (bean.getStyleType() == 2) {  //1:视频，2：专辑
                final List<VideoListBean.ListBean.ContentBean> content = bean.getContent();
                if (content != null) {
                    for (int i = 0; i < content.size(); i++) {
                        final VideoListBean.ListBean.ContentBean contentBean = content.get(i);
                        PicassoUtil.loadImageNoHandle(viewHolder.thumbnail, contentBean.getThumbnail(),
                                R.drawable.default_icon_big, R.drawable.default_icon_big);
                        viewHolder.title.setText("" + contentBean.getTitle());
                        viewHolder.playTime.setText("" + contentBean.getPlayTime());

                        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, VideoDetailActivity.class);
                                intent.putExtra("videoId", contentBean.getDataId());
                                intent.putExtra("thumbnail", contentBean.getThumbnail());
                                intent.putExtra("gameId", contentBean.getGameId());
                                context.startActivity(intent);
                            }
                        });
                    }
                } else {
                    // With no content the row is reset to the default icon and empty text. The
                    // listener is removed so the reused row does not open the video it showed
                    // before.
                    viewHolder.thumbnail.setImageResource(R.drawable.default_icon_big);
                    viewHolder.title.setText("");
                    viewHolder.playTime.setText("");
                    viewHolder.layout.setOnClickListener(null);
                }
            }
        }

        return convertView;
    }

    class VideoListViewHolder {
        private ImageView thumbnail;
        private TextView title;
        private TextView playTime;
        private LinearLayout layout;
    }
}
