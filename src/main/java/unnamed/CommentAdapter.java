/*
 * Fills a list of comment rows from DynamicItemBean.HomeCommentBean objects, each showing the
 * commenter's avatar, level icon, nickname, game marks, tag labels, comment text, time and like
 * state. Callers load data with replaceComments, and the list view then calls getView, which
 * inflates item_dynamic_detail only for new rows and keeps their views in a CommentViewHolder
 * stored as the view tag. Tapping the avatar opens UserCenterActivity for that user. A tap on the
 * like icon goes back to the ItemClickListener, with the row position, so the caller handles the
 * like action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.LayoutUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.widget.LabelLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<DynamicItemBean.HomeCommentBean> comments;
    /**
     * Receives like-icon taps and is called without a null check, so the constructor should be
     * given a non-null listener.
     */
    private ItemClickListener listener;

    public CommentAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        comments = new ArrayList<>();
    }

    /**
     * With clear true the old comments are dropped first; otherwise the new ones are appended. A
     * null list adds nothing, so replaceComments(null, true) just empties the adapter. Nothing
     * here notifies the list view, so notifyDataSetChanged must follow.
     */
    public void replaceComments(List<DynamicItemBean.HomeCommentBean> comments, boolean clear) {
        if (clear) this.comments.clear();
        if (comments != null) this.comments.addAll(comments);
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits to it change what the rows show.
     */
    public List<DynamicItemBean.HomeCommentBean> getComments() {
        return comments;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Only a new row is inflated and has its views looked up. A recycled row already carries
        // its CommentViewHolder as the tag, and the read below picks the holder up in both cases.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = View.inflate(context, R.layout.item_dynamic_detail, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_head_portraint);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_lable);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_detail);
            holder.gameLabels = (LinearLayout) convertView.findViewById(R.id.layout_game_lable);
            holder.tagLabels = (LabelLinearLayout) convertView.findViewById(R.id.ll_laber);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tips = (TextView) convertView.findViewById(R.id.tv_like_num);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like_icon);
            convertView.setTag(holder);
        }
        final DynamicItemBean.HomeCommentBean comment = comments.get(position);

        holder = (CommentViewHolder) convertView.getTag();
        if (comment != null) {
            if (comment.getUserinfo() != null) {
                PicassoUtil.loadImageNoHandle(holder.avatar, comment.getUserinfo().getAvatar(),
                        R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default,
                        true);
                // Only levels 0, 1 and 2 are handled: 0 hides the icon, while 1 and 2 show it with
                // a different background each.
                switch (comment.getUserinfo().getLevel()) {
                    case 0:
                        holder.levelIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setBackgroundResource(R.drawable.vip_icon_yellow3);//设置背景
                        break;
                    case 2:
                        holder.levelIcon.setVisibility(View.VISIBLE);
                        holder.levelIcon.setBackgroundResource(R.drawable.vip_icon_blue);//设置背景
                        break;
                }
                holder.nickname.setText(comment.getUserinfo().getNickname() == null ? "" : comment.getUserinfo().getNickname());
                String gamemarks[] = comment.getUserinfo().getGameLogos() == null ? new String[0] : comment.getUserinfo().getGameLogos().split(",");
                // Game logos and tag names are comma separated. An empty first entry (for example
                // "" splits to [""]) means there are no marks, and the label view is hidden.
                if (gamemarks != null && gamemarks.length >= 1 && !TextUtils.isEmpty(gamemarks[0])) {
                    holder.gameLabels.setVisibility(View.VISIBLE);
                    LayoutUtil.addUserMark(context, holder.gameLabels, Arrays.asList(gamemarks));
                } else {
                    holder.gameLabels.setVisibility(View.GONE);
                }
                // Tag names follow the same rule as game logos, and a null field counts as no
                // tags. The parts go to LabelLinearLayout.setData instead of
                // LayoutUtil.addUserMark.
                String tagname[] = comment.getUserinfo().getTagNames() == null ? new String[0] : comment.getUserinfo().getTagNames().split(",");
                if (tagname != null && tagname.length >= 1 && !TextUtils.isEmpty(tagname[0])) {
                    holder.tagLabels.setVisibility(View.VISIBLE);
                    holder.tagLabels.setData(Arrays.asList(tagname));
                } else {
                    holder.tagLabels.setVisibility(View.GONE);
                }
            } else {
                // With no user info, every user-related view is reset, so a recycled row does not
                // keep the previous commenter's avatar, name or labels.
                holder.avatar.setImageResource(R.drawable.login_pic_avatar_default);
                holder.levelIcon.setVisibility(View.GONE);
                holder.nickname.setText("");
                holder.gameLabels.setVisibility(View.GONE);
                holder.tagLabels.setVisibility(View.GONE);
            }
                holder.content.setText(comment.getContent() == null ? "" : comment.getContent());
                // create_time is a long in seconds, so 1500000000 becomes 1500000000000 ms
                // without int overflow.
                holder.time.setText(TimeUtil.formatDisplayTime(comment.getCreate_time() * 1000));
                // A hasclicked of 0 picks the yue_detail_zan drawable, and any other value picks
                // yue_detail_zaned.
                if (comment.getHasclicked() == 0) {
                    holder.likeIcon.setBackgroundResource(R.drawable.yue_detail_zan);
                } else {
                    holder.likeIcon.setBackgroundResource(R.drawable.yue_detail_zaned);
                }
                // Appending an empty string turns the count into text, so setText never reads a
                // number as a string resource id.
                holder.tips.setText(comment.getTips() + "");

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user info and uid are checked at tap time. A null user or an empty uid
                    // makes the tap do nothing; otherwise the uid is sent as the otheruserid
                    // extra.
                    if (comment.getUserinfo() != null && !TextUtils.isEmpty(comment.getUserinfo().getUid())) {
                        Intent intent = new Intent(CommentAdapter.this.context, UserCenterActivity.class);
                        intent.putExtra("otheruserid", comment.getUserinfo().getUid());
                        CommentAdapter.this.context.startActivity(intent);
                    }
                }
            });
        }

        // This listener is set on every bind, even for a null comment, so a recycled row always
        // reports its current position.
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs only when a row is inflated, not on every bind.
     */
    class CommentViewHolder {
        private ImageView avatar;
        private ImageView levelIcon;
        private TextView nickname;
        private TextView content;
        private LinearLayout gameLabels;
        private LabelLinearLayout tagLabels;
        private TextView time;
        private ImageView likeIcon;
        private TextView tips;
    }
}
