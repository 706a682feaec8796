/*
 * Backs a RecyclerView of recommended videos. onCreateViewHolder inflates item_recommend_video and
 * VideoViewHolder looks up its child views once. onBindViewHolder then sets margins by position,
 * loads the thumbnail and text fields, and sets a click handler. Clicks go to the
 * OnVideoClickListener given to setOnVideoClickListener, which receives the video's dataId or,
 * when that is null, its videoId.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.VideoDetailBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.ScreenUtil;

import java.util.List;

public class RecommendVideoAdapter extends RecyclerView.Adapter<RecommendVideoAdapter.VideoViewHolder> {
    private OnVideoClickListener listener;
    private Context context;
    private List<VideoDetailBean.RecomendVideosBean> videos;

    public RecommendVideoAdapter(Context context, List<VideoDetailBean.RecomendVideosBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout_ attributes are not applied here.
        View view = View.inflate(context, R.layout.item_recommend_video, null);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // The cast needs recommend_video_layout to sit directly inside a LinearLayout in the item
        // layout; the edited params are set back so the new margins take effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
        // Position 0 gets 15dp on the left, the last item 5dp left and 15dp right, and the rest
        // 5dp left only, which gives 5dp gaps and 15dp at both ends. With one item, position 0
        // matches first, so it gets only the left margin.
        if (position == 0) {
            layoutParams.leftMargin = ScreenUtil.dp2px(15);
            layoutParams.rightMargin = 0;
        } else if (position == videos.size() - 1) {
            layoutParams.leftMargin = ScreenUtil.dp2px(5);
            layoutParams.rightMargin = ScreenUtil.dp2px(15);
        } else {
            layoutParams.leftMargin = ScreenUtil.dp2px(5);
            // Both margins are written in every branch because a recycled holder keeps the values
            // from its last position.
            layoutParams.rightMargin = 0;
        }
        holder.layout.setLayoutParams(layoutParams);
        final VideoDetailBean.RecomendVideosBean video = videos.get(position);
        if (video != null) {
            PicassoUtil.loadImageNoHandle(holder.thumb, video.getThumbnail(), R.drawable.default_icon_big, R.drawable.default_icon_big);
            holder.playCount.setText(video.getPlayCount());
            holder.playTime.setText(video.getPlayTime());
            holder.title.setText(video.getTitle());
            holder.author.setText(video.getAuthor());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so one set after binding still
                    // receives clicks; with none set, the tap is ignored.
                    if (listener != null) {
                        // dataId is preferred over videoId whenever it is present.
                        if (video.getDataId() != null) {
                            listener.onVideoClick(video.getDataId());
                        } else {
                            listener.onVideoClick(video.getVideoId());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the id string chosen at click time.
     */
    public interface OnVideoClickListener {
        void onVideoClick(String id);
    }

    /**
     * Looks up each child view once per holder, so binding does no findViewById calls.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private View layout;
        private ImageView thumb;
        private TextView playCount;
        private TextView playTime;
        private TextView title;
        private TextView author;

        public VideoViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.recommend_video_layout);
            thumb = (ImageView) itemView.findViewById(R.id.recommend_video_img);
            playCount = (TextView) itemView.findViewById(R.id.recommend_video_playCount);
            playTime = (TextView) itemView.findViewById(R.id.recommend_video_playTime);
            title = (TextView) itemView.findViewById(R.id.recommend_video_title);
            author = (TextView) itemView.findViewById(R.id.recommend_video_author);
        }
    }

}
