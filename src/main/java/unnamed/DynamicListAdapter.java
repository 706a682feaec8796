/*
 * Binds a list of DynamicItemBean posts into reusable list rows, caching each row's child views in
 * a ViewHolder kept in the row's tag. The caller sets the data with setItems and supplies three
 * listener objects. getView fills the author header, then chooses one of three body layouts by
 * blog type (3 long article, 5 live, anything else image post), then fills the shared footer of
 * time, content, likes, hot comments and buttons. Most taps are handed to the listeners with the
 * bound item, but a tap on the live area opens H5ContainerActivity directly. A finished live
 * countdown flips the item's status and calls notifyDataSetChanged so the row is rebound.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.H5ContainerActivity;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.LayoutUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.TextUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.widget.CommentlLinearLayout;
import com.cyrelor.android.widget.HeadPortraitLayout;
import com.cyrelor.android.widget.ImagesLayout;
import com.cyrelor.android.widget.LabelLinearLayout;
import com.cyrelor.android.widget.LikeImageView;
import com.cyrelor.android.widget.TimeDownLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 热门和动态  适配器
 */
public class DynamicListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list, used as given; it must be set through setItems before the list asks for a
     * count, since getCount reads its size directly.
     */
    private List<DynamicItemBean> items;
    private Context context;
    /**
     * Receives comment, report, share and like taps; it must be set before any of those buttons is
     * tapped, because the handlers call it without a null check.
     */
    private BlogActionListener actionListener;//条目按钮点击监听
    /**
     * Receives whole-row taps and taps on the long-article image, and likewise must be set before
     * a tap arrives.
     */
    private OnItemActionListener itemListener;//条目点击监听
    /**
     * Package-visible, unlike the other two listeners; it receives taps on the area held in
     * itemLayout and is called without a null check.
     */
    OnAvatarClickListener linkListener;//条目链接点击监听

    public DynamicListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DynamicItemBean> items) {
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
        // The position doubles as the id, so ids follow the row's place in the list rather than
        // the post it shows.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse: a row is inflated and every
        // child is looked up once, so later binds of the recycled row only read the holder from
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_focus_hot, null);
            holder = new ViewHolder();

            holder.avatar = (ImageView) convertView.findViewById(R.id.hot_item_head);//头像
            holder.nameText = (TextView) convertView.findViewById(R.id.hot_item_name);//昵称
            holder.timeText = (TextView) convertView.findViewById(R.id.hot_item_time);//发表时间
            holder.contentText = (TextView) convertView.findViewById(R.id.hot_item_content);//内容
            holder.logosLayout = (LinearLayout) convertView.findViewById(R.id.hot_item_logos);//游戏图标
            holder.labelsLayout = (LabelLinearLayout) convertView.findViewById(R.id.hot_item_labels);//标签
            holder.imagesLayout = (ImagesLayout) convertView.findViewById(R.id.hot_item_imgs);//图片
            holder.headsLayout = (HeadPortraitLayout) convertView.findViewById(R.id.hot_item_heads);//头像
            holder.likeButton = (LikeImageView) convertView.findViewById(R.id.hot_item_zan);//点赞
            holder.commentButton = (ImageView) convertView.findViewById(R.id.hot_item_pinglun);//评论
            holder.forwardButton = (ImageView) convertView.findViewById(R.id.hot_item_zhuanfa);//转发
            holder.menuButton = (ImageView) convertView.findViewById(R.id.hot_item_menu);//菜单
            holder.commentsLayout = (CommentlLinearLayout) convertView.findViewById(R.id.hot_item_comments);//评论内容
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.hot_item_rl);//空间跳转
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.hot_item_level);//等级图标
            holder.longArticleLayout = (ViewGroup) convertView.findViewById(R.id.long_article_layout);//长文布局
            holder.longTitle = (TextView) convertView.findViewById(R.id.long_title);//长文标题
            holder.longImage = (ImageView) convertView.findViewById(R.id.long_img);//长文图片
            holder.longImageLayout = (ViewGroup) convertView.findViewById(R.id.long_img_layout);//长文图片布局
            holder.liveLayout = (ViewGroup) convertView.findViewById(R.id.live_layout);//直播图片布局
            holder.liveBackground = (ImageView) convertView.findViewById(R.id.live_bg);//直播图片
            holder.livePlatformIcon = (ImageView) convertView.findViewById(R.id.live_platform_icon);//直播平台图标
            holder.timeDown = (TimeDownLayout) convertView.findViewById(R.id.time_down_layout);//倒计时
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field below is rewritten on every bind, because a reused row still shows the
        // previous post's values until they are overwritten.
        final DynamicItemBean item = items.get(position);
        DynamicItemBean.UserinfoBean userinfo = item.getUserinfo();
        //条目内容
        if (item != null && userinfo != null) {
            if (!TextUtils.isEmpty(userinfo.getAvatar())) {
                // An empty or null avatar URL sets the default head image directly instead of
                // calling the loader, which also replaces an avatar left over from the reused row.
                PicassoUtil.loadImageNoHandle(holder.avatar, userinfo.getAvatar(), R.drawable.me__image_head,
                        R.drawable.me__image_head, true);
            } else {
                holder.avatar.setImageResource(R.drawable.me__image_head);
            }
            holder.nameText.setText(userinfo.getNickname());
            //设置游戏标签
            String gameLogos = userinfo.getGameLogos();
            if (StringUtil.notEmpty(gameLogos)) {
                holder.logosLayout.setVisibility(View.VISIBLE);
                // Logo names arrive as one comma-separated string; for example "a,b" becomes two
                // entries handed to LayoutUtil.addUserMark.
                String[] logos = gameLogos.split(",");
                LayoutUtil.addUserMark(context, holder.logosLayout, Arrays.asList(logos));
            } else {
                holder.logosLayout.setVisibility(View.GONE);
            }
            //设置个人标签
            String tagNames = userinfo.getTagNames();
            // The list is built even when tagNames is empty, so setData is still called, with an
            // empty list, for users who have no tags.
            List<String> tags = new ArrayList<>();
            if (StringUtil.notEmpty(tagNames)) {
                String[] tagArr = tagNames.split(",");
                for (String ss : tagArr) {
                    tags.add(ss);
                }
            }
            holder.labelsLayout.setData(tags);
            // Level 0 hides the icon, while levels 1 and 2 show it with the yellow or the blue VIP
            // drawable.
            switch (userinfo.getLevel()) {
                case 0://普通用户
                    holder.levelIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.levelIcon.setVisibility(View.VISIBLE);
                    holder.levelIcon.setImageResource(R.drawable.vip_icon_yellow3);
                    break;
                case 2:
                    holder.levelIcon.setVisibility(View.VISIBLE);
                    holder.levelIcon.setImageResource(R.drawable.vip_icon_blue);
                    break;
            }
        }
        //动态内容
        if (item != null) {
            int blogType = item.getBlogType();
            // Each branch shows its own body layout and hides the other two, so a recycled row
            // never shows two bodies at once.
            if (blogType == 3) {//长文
                holder.longArticleLayout.setVisibility(View.VISIBLE);
                holder.liveLayout.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.GONE);
                int[] ac = ScreenUtil.getScreenDispaly(context);//长文图片以8:15的固定大小展示
                int h = ac[0];
                // The height comes from the first value returned by ScreenUtil.getScreenDispaly,
                // using integer math: for 1080 it is 1080 * 8 / 15 = 576. Multiplying before
                // dividing matters, because 8 / 15 on its own is 0 in integer division.
                int heightBlogImage = h * 8 / 15;
                ViewGroup.LayoutParams params = holder.longImageLayout.getLayoutParams();
                params.height = heightBlogImage;
                holder.longImageLayout.setLayoutParams(params);
                // A new listener is attached on each bind because it captures this bind's position
                // and item; an older listener on a reused row would report the post that row
                // showed before.
                holder.longImageLayout.setOnClickListener(new View.OnClickListener() {//跳转到文章详情
                    @Override
                    public void onClick(View v) {
                        itemListener.onArticleClick(position, item);
                    }
                });
                List<DynamicItemBean.BlogImageBean> blogImage = item.getBlogImage();//文章图片
                // Only the first article image is shown. The placeholder is shown when the list is
                // null or empty.
                if (blogImage != null && blogImage.size() > 0) {
                    PicassoUtil.loadImageNoHandle(holder.longImage, blogImage.get(0).getImg_url(),
                            R.drawable.default_icon_big, R.drawable.default_icon_big);
                } else {
                    holder.longImage.setImageResource(R.drawable.default_icon_big);
                }
            } else if (blogType == 5) {//直播
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.longArticleLayout.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.GONE);
                final DynamicItemBean.LiveStructBean liveStruct = item.getLive_struct();//直播实体类bean
                // Without live data the live area is hidden as well, leaving the row with no body
                // layout at all.
                if (liveStruct != null) {
                    int[] ac = ScreenUtil.getScreenDispaly(context);
                    int width = ac[0];
                    int height = width * 8 / 15;
                    ViewGroup.LayoutParams params = holder.liveLayout.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    holder.liveLayout.setLayoutParams(params);
                    holder.liveLayout.setOnClickListener(new View.OnClickListener() {//跳转到直播详情
                        @Override
                        public void onClick(View v) {
                            // The tap opens the live web address in H5ContainerActivity, passed
                            // under the extra key "url", without going through any listener.
                            Intent intent = new Intent(context, H5ContainerActivity.class);
                            intent.putExtra("url", liveStruct.getWebaddress());
                            context.startActivity(intent);
                        }
                    });
                    PicassoUtil.loadImageNoHandle(holder.liveBackground, liveStruct.getLive_background(),
                            R.drawable.default_icon_big, R.drawable.default_icon_big);
                    PicassoUtil.loadImageReturnBitmap(context, liveStruct.getLive_logo(), holder.livePlatformIcon);//平台
                    int status = liveStruct.getStatus();
                    // The start time is in seconds, so it is scaled to milliseconds before the
                    // current time is subtracted; a start 90 seconds away gives 90000, and a start
                    // that has already passed gives zero or less.
                    long live_time = liveStruct.getStarttime() * 1000L - System.currentTimeMillis();
                    // Status 2 sets the countdown to 0. Status 1 with a future start counts down
                    // the remaining milliseconds. Any other combination, such as status 1 with a
                    // start that has already passed, hides the whole live area.
                    if (status == 2) {//直播中
                        holder.timeDown.setTimes(0);
                    } else if (status == 1 && live_time > 0) {//未开始
                        holder.timeDown.setTimes(live_time);
                        // When the countdown ends, the bean itself is marked as status 2 and the
                        // whole list is rebound, so on its next bind this row goes through the
                        // status 2 branch.
                        holder.timeDown.setListener(new TimeDownLayout.OnFinishListener() {//倒计时结束回调
                            @Override
                            public void onFinish() {
                                item.getLive_struct().setStatus(2);
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        holder.liveLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.liveLayout.setVisibility(View.GONE);
                }
            } else {//普通动态
                holder.imagesLayout.setVisibility(View.VISIBLE);
                holder.longArticleLayout.setVisibility(View.GONE);
                holder.liveLayout.setVisibility(View.GONE);
                // Every type other than 3 or 5 is treated as an ordinary post, and ImagesLayout
                // lays out its images from the whole item.
                holder.imagesLayout.setData(item);
            }
            // The title is set for every type, even though only the article layout shows it; a
            // null title becomes empty text, so a reused row does not keep its old title.
            holder.longTitle.setText(item.getTitle() == null ? "" : item.getTitle());
            // Create time is in seconds and is scaled to milliseconds for
            // TimeUtil.formatDisplayTime.
            holder.timeText.setText(TimeUtil.formatDisplayTime(item.getCreate_time() * 1000L));
            String content = item.getContent();
            if (StringUtil.notEmpty(content)) {
                holder.contentText.setVisibility(View.VISIBLE);
                // Non-empty content is rendered by TextUtil.textParse, which receives the whole
                // item rather than just the string.
                TextUtil.textParse(context, holder.contentText, item);
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            // A null liker list hides the avatar strip. A non-null list is shown along with the
            // like count, which string concatenation turns into text, so 12 becomes "12".
            if (item.getBravoImg() != null) {//点赞的头像列表
                holder.headsLayout.setVisibility(View.VISIBLE);
                holder.headsLayout.setHeadPortraits(item.getBravoImg(), "" + item.getBravoNum());
            } else {
                holder.headsLayout.setVisibility(View.GONE);
            }
            if (item.getHotComment() != null) {//大咖评论列表
                holder.commentsLayout.setVisibility(View.VISIBLE);
                holder.commentsLayout.setData(item.getHotComment());
            } else {
                holder.commentsLayout.setVisibility(View.GONE);
            }
            // A like tag of 0 shows the gray icon, and any other value shows the selected icon.
            if (item.getBravoTag() == 0) {
                holder.likeButton.setImageResource(R.drawable.zan_gray);
            } else {
                holder.likeButton.setImageResource(R.drawable.zan_select);
            }
            // Each button listener is replaced on every bind for the same reason as the article
            // listener: it captures the current item.
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onCommentClick(item);
                }
            });
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onReportClick(item);
                }
            });
            holder.forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onShareClick(item);
                }
            });
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onLikeClick(v, item);//点赞操作
                }
            });
            // The row itself forwards taps to itemListener, while taps inside itemLayout go to
            // linkListener instead.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(position, item);
                }
            });

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linkListener.onAvatarClick(position, item);
                }
            });
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }

    //条目点击操作监听
    public interface OnItemActionListener {

        void onItemClick(int position, DynamicItemBean item);//热门或动态条目点击

        void onArticleClick(int position, DynamicItemBean item);//文章条目点击
    }

    public void setActionListener(BlogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setLinkListener(OnAvatarClickListener linkListener) {
        this.linkListener = linkListener;
    }

    /**
     * Holds the child views found once per inflated row; it is stored as the row's tag and read
     * back when the row is reused.
     */
    class ViewHolder {
        ImageView avatar;
        TextView nameText;//名称
        TextView timeText;//动态发布时间
        TextView contentText;//动态内容
        LinearLayout logosLayout;//游戏图标
        LabelLinearLayout labelsLayout;//标签
        ImagesLayout imagesLayout;//图片
        HeadPortraitLayout headsLayout;//头像（点赞头像）
        LikeImageView likeButton;//点赞
        ImageView commentButton, forwardButton, menuButton;//评论、转发、菜单
        CommentlLinearLayout commentsLayout;//评论
        RelativeLayout itemLayout;
        ImageView levelIcon;//等级图标
        ViewGroup longArticleLayout;//长文布局
        TextView longTitle;//长文标题
        ImageView longImage;//长文图片
        ViewGroup longImageLayout;//长文图片布局
        ViewGroup liveLayout;//直播视频布局
        ImageView liveBackground;//直播封面图片
        ImageView livePlatformIcon;//直播平台
        TimeDownLayout timeDown;//倒计时
    }

}
