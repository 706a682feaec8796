/*
 * Shows a list of comments, each with avatar, name, relative time and text, and reuses row views
 * through a CommentViewHolder stored in the view's tag. The list is kept as given and read on
 * every call, so a null list makes getCount throw.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.CommentBeanNew;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.widget.RoundImageView;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private Context context;
    private List<CommentBeanNew.ListBean> comments;
    public CommentListAdapter(Context context,List<CommentBeanNew.ListBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the row's root in the XML are
            // not applied against the list.
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.item_comment_layout, null);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        CommentBeanNew.ListBean comment = comments.get(position);

        PicassoUtil.loadImageNoHandle(holder.avatar, comment.getIcon(),
                R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default);

        holder.nameText.setText(comment.getName());
        // The time is a string of seconds and is converted to milliseconds. For example, "60"
        // becomes 60000. A non-numeric value makes parseLong throw. An empty one clears timeText.
        if (!TextUtils.isEmpty(comment.getTime())) {
            long time = Long.parseLong(comment.getTime()) * 1000;
            holder.timeText.setText(TimeUtil.getTimeFormatText(time));
        } else {
            holder.timeText.setText("");
        }

        holder.contentText.setText(comment.getContent());
        // Hides the divider under the last row only. Example: with 3 comments, position 2 hides it
        // and positions 0 and 1 show it. Both branches set visibility because a reused view keeps
        // whatever it was last given.
        if (position == comments.size() -1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Sets the row visible on every bind, so a reused view never stays hidden because of a
        // change made elsewhere.
        convertView.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Looks up the five row views once at inflation, so getView only sets their contents.
     */
    class CommentViewHolder {
        RoundImageView avatar;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        View divider;

        public CommentViewHolder(View convertView) {
            this.avatar = (RoundImageView) convertView.findViewById(R.id.comment_head);
            this.nameText = (TextView) convertView.findViewById(R.id.comment_name);
            this.timeText = (TextView) convertView.findViewById(R.id.comment_time);
            this.contentText = (TextView) convertView.findViewById(R.id.comment_content);
            this.divider = convertView.findViewById(R.id.comment_line);
        }
    }
}
