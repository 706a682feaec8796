/*
 * Binds comment beans into recycled rows for a list view. getView inflates a row or reuses one,
 * caches its child views in a CommentViewHolder stored as the view tag, then fills in the avatar,
 * certification badge, nickname, game logos, tags, content, time and like state from the bean.
 * Tapping the avatar opens the commenter's user center. Tapping the like icon is forwarded to the
 * ZanClickListener given to setZanListener. The adapter reads the caller's list directly, so
 * changes to it appear after notifyDataSetChanged.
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
import com.cyrelor.android.bean.YueCommentListBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.LayoutUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.widget.LabelLinearLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 评论列表Adapter
 *
 */
public class CommentListAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied; getCount and getView read it on every call.
     */
    private List<YueCommentListBean.ListBean> items;
    /**
     * Stays null until setZanListener is called, and while it is null, taps on the like icon do
     * nothing.
     */
    private ZanClickListener zanListener;

    public CommentListAdapter2(Context context, List<YueCommentListBean.ListBean> items) {
        this.context = context;
        this.items = items;

    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;

        // A row is inflated only when no recycled view is supplied. A recycled view already
        // carries its holder in its tag, so the findViewById lookups run once per row view rather
        // than once per bind.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = View.inflate(context, R.layout.item_dynamic_detail, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head_portraint);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.iv_lable);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_comment_detail);
            holder.gameLogosLayout = (LinearLayout) convertView.findViewById(R.id.layout_game_lable);
            holder.labelLayout=(LabelLinearLayout) convertView.findViewById(R.id.ll_laber);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.likeNumText = (TextView) convertView.findViewById(R.id.tv_like_num);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like_icon);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // A recycled row still shows the previous item's values, so every field is rewritten here;
        // the null-userinfo branch resets the user fields for the same reason.
        final YueCommentListBean.ListBean bean = items.get(position);

        // A null bean leaves the recycled row showing whatever it last held and attaches no new
        // click listeners.
        if (bean != null) {

            if (bean.getUserinfo() != null) {
                //头像
                PicassoUtil.loadImageNoHandle(holder.headImage, bean.getUserinfo().getAvatar(), R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default, true);

                //用户认证标志
                switch (bean.getUserinfo().getLevel()) {
                    // A level other than 0, 1 or 2 matches no case, so the badge keeps the
                    // visibility and background from the row's previous use.
                    case 0:
                        holder.levelImage.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.levelImage.setVisibility(View.VISIBLE);
                        holder.levelImage.setBackgroundResource(R.drawable.vip_icon_yellow3);
                        break;
                    case 2:
                        holder.levelImage.setVisibility(View.VISIBLE);
                        holder.levelImage.setBackgroundResource(R.drawable.vip_icon_blue);
                        break;
                }
                //昵称
                holder.nameText.setText(bean.getUserinfo().getNickname() == null ? "" : bean.getUserinfo().getNickname());
                //game logo
                String gamelogos = bean.getUserinfo().getGameLogos();
                // A null logo string becomes an empty array, and "a,b" becomes two entries.
                // Splitting an empty string yields one empty element, which the check below
                // rejects, so null and empty both take the else branch.
                String[] logos = gamelogos == null ? new String[0] : gamelogos.split(",");
                // Only the first entry is tested for emptiness; later empty entries still reach
                // addUserMark.
                if (logos != null && logos.length >= 1 && !TextUtils.isEmpty(logos[0])) {
                    List<String> strings = Arrays.asList(logos);
                    LayoutUtil.addUserMark(context, holder.gameLogosLayout, strings);
                } else {
                    holder.gameLogosLayout.setVisibility(View.GONE);
                }
                //标签
                String tagnames = bean.getUserinfo().getTagNames();
                // Same split rule as the logos: null and empty both hide the tag layout, while
                // "x,y" shows two labels.
                String[] tags = tagnames == null ? new String[0] : tagnames.split(",");
                if (tags != null && tags.length >= 1 && !TextUtils.isEmpty(tags[0])) {

                    List<String> strings = Arrays.asList(tags);
                    holder.labelLayout.setVisibility(View.VISIBLE);
                    holder.labelLayout.setData(strings);
                } else {
                    holder.labelLayout.setVisibility(View.GONE);
                }
            } else {
                holder.headImage.setImageResource(R.drawable.login_pic_avatar_default);
                holder.levelImage.setVisibility(View.GONE);
                holder.nameText.setText("");
                holder.gameLogosLayout.setVisibility(View.GONE);
                holder.labelLayout.setVisibility(View.GONE);
            }
                //动态内容
                holder.contentText.setText(bean.getContent() == null ? "" : bean.getContent());
                //发动态时间
                holder.timeText.setText(TimeUtil.formatDisplayTime(bean.getCreate_time()*1000));
                //点赞
                if (bean.getHasclicked() == 0) {
                    holder.likeIcon.setBackgroundResource(R.drawable.yue_detail_zan);
                } else {
                    holder.likeIcon.setBackgroundResource(R.drawable.yue_detail_zaned);
                }
                //点赞数
                holder.likeNumText.setText(bean.getTips() + "");

            //头像点击
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                // The listener captures the final bean, so each tap refers to the item bound at
                // that time. Rebinding a recycled row replaces the listener from its previous
                // item.
                @Override
                public void onClick(View v) {
                    // Both userinfo and a non-empty uid are required, otherwise the tap does
                    // nothing. The uid travels to UserCenterActivity as the "otheruserid" extra.
                    if (bean.getUserinfo() != null && !TextUtils.isEmpty(bean. getUserinfo().getUid())) {

                        Intent intent = new Intent(context, UserCenterActivity.class);
                        intent.putExtra("otheruserid", bean.getUserinfo().getUid());
                        context.startActivity(intent);
                    }
                }
            });


            //点赞
            holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time, so a listener set after rows were drawn
                    // still receives their clicks.
                    if (zanListener != null) {
                        zanListener.onZanClick(view, bean);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Stored as the row's tag and filled only when the row is first inflated.
     */
    class CommentViewHolder {
        private ImageView headImage;
        private TextView nameText;
        private TextView contentText;
        private LinearLayout gameLogosLayout;
        private LabelLinearLayout labelLayout;
        private TextView timeText;
        private TextView likeNumText;
        private ImageView likeIcon;
        private ImageView levelImage;

        private CommentViewHolder() {}
    }


    public void setZanListener(ZanClickListener zanListener) {
        this.zanListener = zanListener;
    }

    /**
     * Receives the tapped like icon and that row's bean. The adapter changes neither, so updating
     * the like state and count and refreshing the list falls to the implementer.
     */
    public interface ZanClickListener {
        void onZanClick(View v, YueCommentListBean.ListBean item);
    }
}
