/*
 * Binds feed items to list rows in one of two forms. An item with blog type 4 is shown through a
 * single header card, inflated once in the constructor with ten user slots and filled by
 * bindScrollHeader. Every other item gets an item_focus_hot row whose holder is kept in the view
 * tag. In those rows the blog type picks one content area: 3 shows a long article, 5 shows a live
 * broadcast with a countdown, and any other value shows the image grid. Clicks go to the two
 * listener interfaces set through setDynamicListener and setActionListener, or open user and web
 * screens directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.H5ContainerActivity;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.LayoutUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.TextUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.CommentlLinearLayout;
import com.cyrelor.android.widget.GameLogoLinearyout;
import com.cyrelor.android.widget.HeadPortraitLayout;
import com.cyrelor.android.widget.ImagesLayout;
import com.cyrelor.android.widget.LabelLinearLayout;
import com.cyrelor.android.widget.LikeImageView;
import com.cyrelor.android.widget.TimeDownLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference and read directly by getCount and getView, so after
     * changing it the caller must call notifyDataSetChanged.
     */
    private List<DynamicItemBean> items;
    private LayoutInflater inflater;

    /**
     * Created once by initScrollHeader and returned for every type-4 position instead of a
     * recycled view.
     */
    private View scrollHeaderView; // 大神头像卡片

    /**
     * Both listeners are called from the click handlers in getView without a null check, so they
     * must be set before any row can be clicked.
     */
    private BlogActionListener dynamicListener;
    private ItemActionListener actionListener;

    public DynamicItemAdapter(Context context, List<DynamicItemBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        initScrollHeader();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id changes when items before it are inserted
        // or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final DynamicItemBean item = items.get(position);
        // The header card is bound and returned as it is; the convertView offered by the list is
        // ignored for type-4 items.
        if (item.getBlogType() == 4 && scrollHeaderView != null) {
            // 显示大神头像卡片
            bindScrollHeader(item);
            view = scrollHeaderView;
        } else {
            DynamicItemViewHolder holder = null;
            // A recycled view with exactly one child is taken to be the header card and replaced
            // by a fresh row. The header's tag is never set to a holder, so reusing it would leave
            // holder null.
            if (view == null || ((ViewGroup) view).getChildCount() == 1) { // 复用的是头像卡片时重新创建布局
                holder = new DynamicItemViewHolder();
                // Inflated without a parent, so the layout parameters on the row root in the XML
                // are not applied.
                view = inflater.inflate(R.layout.item_focus_hot, null);
                view.setTag(holder);
                holder.headView = (ImageView) view.findViewById(R.id.hot_item_head);
                holder.levelView = (ImageView) view.findViewById(R.id.hot_item_level);
                holder.nameView = (TextView) view.findViewById(R.id.hot_item_name);
                holder.timeView = (TextView) view.findViewById(R.id.hot_item_time);
                holder.contentView = (TextView) view.findViewById(R.id.hot_item_content);
                holder.logosLayout = (LinearLayout) view.findViewById(R.id.hot_item_logos);
                holder.labelsLayout = (LabelLinearLayout) view.findViewById(R.id.hot_item_labels);
                holder.imagesLayout = (ImagesLayout) view.findViewById(R.id.hot_item_imgs);
                holder.headsLayout = (HeadPortraitLayout) view.findViewById(R.id.hot_item_heads);
                holder.zanView = (LikeImageView) view.findViewById(R.id.hot_item_zan);
                holder.commentIcon = (ImageView) view.findViewById(R.id.hot_item_pinglun);
                holder.shareIcon = (ImageView) view.findViewById(R.id.hot_item_zhuanfa);
                holder.menuIcon = (ImageView) view.findViewById(R.id.hot_item_menu);
                holder.commentsLayout = (CommentlLinearLayout) view.findViewById(R.id.hot_item_comments);
                holder.longArticleLayout = (ViewGroup) view.findViewById(R.id.long_article_layout); // 长文文章
                holder.longTitleView = (TextView) view.findViewById(R.id.long_title);
                holder.longImageView = (ImageView) view.findViewById(R.id.long_img);
                holder.longImageLayout = (ViewGroup) view.findViewById(R.id.long_img_layout);
                holder.liveLayout = (ViewGroup) view.findViewById(R.id.live_layout); // 直播
                holder.liveBgView = (ImageView) view.findViewById(R.id.live_bg);
                holder.livePlatformIcon = (ImageView) view.findViewById(R.id.live_platform_icon);
                holder.timeDownLayout = (TimeDownLayout) view.findViewById(R.id.time_down_layout);
            }  else {
                holder = (DynamicItemViewHolder) view.getTag();
            }

            // Each view in the user block is set in both branches, because a recycled row would
            // otherwise keep the previous item's avatar, level or logos.
            DynamicItemBean.UserinfoBean userinfo = item.getUserinfo();
            if (userinfo != null) {
                // The default head drawable serves as both placeholder and error image. After the
                // avatar, level 1 shows the yellow badge, level 2 the blue one, and any other
                // value hides the badge.
                PicassoUtil.loadImageNoHandle(holder.headView, userinfo.getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head, true);
                // 设置用户等级
                if (userinfo.getLevel() == 1) {
                    holder.levelView.setVisibility(View.VISIBLE);
                    holder.levelView.setImageResource(R.drawable.vip_icon_yellow3);
                } else if (userinfo.getLevel() == 2) {
                    holder.levelView.setVisibility(View.VISIBLE);
                    holder.levelView.setImageResource(R.drawable.vip_icon_blue);
                } else {
                    holder.levelView.setVisibility(View.GONE);
                }
                holder.nameView.setText(item.getUserinfo().getNickname());
                // 设置用户游戏等级标志
                String gameLogos = userinfo.getGameLogos();
                if (StringUtil.notEmpty(gameLogos)) {
                    holder.logosLayout.setVisibility(View.VISIBLE);
                    // A logo string with two comma-separated entries becomes a two-element list
                    // that LayoutUtil.addUserMark places into logosLayout.
                    String[] ss = gameLogos.split(",");
                    LayoutUtil.addUserMark(context, holder.logosLayout, Arrays.asList(ss));
                } else {
                    holder.logosLayout.setVisibility(View.GONE);
                }
            } else {
                holder.levelView.setVisibility(View.GONE);
                holder.logosLayout.setVisibility(View.GONE);
                holder.headView.setImageResource(R.drawable.me__image_head);
                holder.nameView.setText("");
            }
            // 显示消息发布时间
            if (item.isNative()) {
                // Items flagged native show a fixed processing label instead of a time.
                holder.timeView.setText("正在处理中");
            } else {
                // create_time is in seconds. Multiplying by 1000L yields milliseconds as a long:
                // 1,500,000,000 seconds becomes 1,500,000,000,000, which would not fit in an int.
                holder.timeView.setText(TimeUtil.formatDisplayTime(item.getCreate_time() * 1000L));
            }
            // 设置文本内容
            if (StringUtil.notEmpty(item.getContent())) {
                holder.contentView.setVisibility(View.VISIBLE);
                TextUtil.textParse(context, holder.contentView, item);
            } else {
                holder.contentView.setVisibility(View.GONE);
            }
            // Tag names come from the author's comma-separated string and are collected here, but
            // they are passed to labelsLayout only after the content area is chosen. With no user
            // info or no tags an empty list is passed.
            String tagNames = userinfo != null ? userinfo.getTagNames() : null;
            List<String> list = new ArrayList<>();
            if (StringUtil.notEmpty(tagNames)) {
                String[] ss = tagNames.split(",");
                for (String s : ss) {
                    list.add(s);
                }
            }
            // 长文章
            int blogType = item.getBlogType();
            // At most one of the three content areas stays visible after this chain, since each
            // branch hides the other two. Without that, a recycled row could keep a previous
            // item's layout.
            if (blogType == 3) {
                holder.longArticleLayout.setVisibility(View.VISIBLE);
                holder.liveLayout.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.GONE);
                int[] displays = ScreenUtil.getScreenDispaly(context);
                // The article image area is 8/15 of displays[0], the same index used as screen
                // width in the live branch. For 1080 pixels this gives 1080 * 8 / 15 = 576.
                int imageHeight = displays[0] * 8 / 15;
                ViewGroup.LayoutParams layoutParams = holder.longImageLayout.getLayoutParams();
                layoutParams.height = imageHeight;
                holder.longImageLayout.setLayoutParams(layoutParams);
                // Set again on every bind so the tap reports this item and its current position to
                // onBlogClick.
                holder.longImageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onBlogClick(position, item);
                    }
                });
                holder.longTitleView.setText(item.getTitle());
                List<DynamicItemBean.BlogImageBean> blogImage = item.getBlogImage();
                // Only the first blog image is shown; when there is none, the default drawable is
                // set directly.
                if (blogImage != null && blogImage.size() > 0) {
                    PicassoUtil.loadImageNoHandle(holder.longImageView, blogImage.get(0).getImg_url(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                } else {
                    holder.longImageView.setImageResource(R.drawable.default_icon_big);
                }
            } else if (blogType == 5) {
                // 设置直播size
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.longArticleLayout.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.GONE);
                // 显示直播信息
                DynamicItemBean.LiveStructBean live_struct = item.getLive_struct();
                // Without live data the live area is hidden too, so such a type-5 item shows none
                // of the three content areas.
                if (live_struct != null) {
                    int screenWidth = ScreenUtil.getScreenDispaly(context)[0];
                    int imageHeight = screenWidth * 8 / 15;
                    ViewGroup.LayoutParams layoutParams = holder.liveLayout.getLayoutParams();
                    // Both width and height are set, using the same 8/15 ratio as the article
                    // image; the width is the full value from displays[0].
                    layoutParams.width = screenWidth;
                    layoutParams.height = imageHeight;
                    holder.liveLayout.setLayoutParams(layoutParams);
                    // Tapping the live area opens the in-app web container with the broadcast's
                    // web address under the url extra.
                    holder.liveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点击直播动态
                            Intent intent = new Intent(context, H5ContainerActivity.class);
                            intent.putExtra("url", live_struct.getWebaddress());
                            context.startActivity(intent);
                        }
                    });

                    PicassoUtil.loadImageNoHandle(holder.liveBgView, live_struct.getLive_background(), R.drawable.default_icon_big, R.drawable.default_icon_big);
                    // 直播平台图
                    PicassoUtil.loadImageReturnBitmap(context, live_struct.getLive_logo(), holder.livePlatformIcon);
                    int status = live_struct.getStatus();
                    // The time left until the broadcast starts, in milliseconds: start seconds
                    // times 1000 minus the current clock. A start 90 seconds ahead gives about
                    // 90000, and a start already past gives a negative value.
                    long starttime = live_struct.getStarttime() * 1000L - System.currentTimeMillis();
                    // Status 2 shows the layout with a zero countdown, and status 1 with a future
                    // start counts down. Status 1 with a start already past, or any other status,
                    // hides the live area.
                    if (status == 2) {
                        // 直播中
                        holder.timeDownLayout.setTimes(0);
                    } else if (status == 1 && starttime > 0) {
                        // 未开播
                        holder.timeDownLayout.setTimes(starttime);
                        // 时间结束后刷新列表
                        holder.timeDownLayout.setListener(new TimeDownLayout.OnFinishListener() {
                            // When the countdown ends, the item is marked status 2 in the data
                            // itself. notifyDataSetChanged then rebinds the list, so this row
                            // takes the status 2 branch.
                            @Override
                            public void onFinish() {
                                // 倒计时结束，标记为直播中
                                item.getLive_struct().setStatus(2);
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        // 其他状态不显示此布局
                        holder.liveLayout.setVisibility(View.GONE);
                    }

                } else {
                    holder.liveLayout.setVisibility(View.GONE);
                }

            } else {
                // 显示图片
                holder.imagesLayout.setVisibility(View.VISIBLE);
                holder.longArticleLayout.setVisibility(View.GONE);
                holder.liveLayout.setVisibility(View.GONE);
                // 设置图片
                holder.imagesLayout.setData(item);
            }

            // 设置话题标签
            holder.labelsLayout.setData(list);
            // 设置点过赞的用户
            holder.headsLayout.setHeadPortraits(item.getBravoImg(), "" + item.getBravoNum());
            // 设置热门评论
            holder.commentsLayout.setData(item.getHotComment());

            // 设置评论点击监听器
            holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row listener is set again on every bind because it closes over this
                    // call's item and position. A recycled row would otherwise act on the item it
                    // showed before.
                    dynamicListener.onCommentClick(item);
                }
            });

            // 设置菜单点击监听器
            holder.menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dynamicListener.onReportClick(item);
                }
            });

            // 设置分享点击监听器
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dynamicListener.onShareClick(item);
                }
            });

            // 根据item bravoTag值,来设置点赞图标
            if (item.getBravoTag() == 0) {
                // A bravoTag of 0 gives the gray like icon, and any other value the selected icon.
                // The like tap also passes the clicked view to the listener.
                holder.zanView.setImageResource(R.drawable.zan_gray);
            } else {
                holder.zanView.setImageResource(R.drawable.zan_select);
            }
            holder.zanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dynamicListener.onLikeClick(view, item);
                }
            });

            // 设置头像点击事件监听器
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user screen opens only when the item carries a non-empty uid; otherwise
                    // the tap does nothing.
                    if (StringUtil.notEmpty(item.getUid())) {
                        Intent intent = new Intent(context, UserCenterActivity.class);
                        intent.putExtra("otheruserid", item.getUid());
                        context.startActivity(intent);
                    }
                }
            });
            // A tap anywhere else in the row goes to onItemClick. The header card path sets no
            // row-level click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onItemClick(position, item);
                }
            });

        }
        return view;
    }

    /**
     * 初始化热门顶部大神头像卡片
     */
    private void initScrollHeader() {
        // Ten slots are added once, and bindScrollHeader only fills, shows or hides them, so the
        // card holds ten users at most.
        scrollHeaderView = inflater.inflate(R.layout.item_hot_scrollview, null);
        LinearLayout linearLayout = (LinearLayout) scrollHeaderView.findViewById(R.id.scroll_ll);
        // 最多显示10个
        for (int i = 0; i < 10; i++) {
            linearLayout.addView(LayoutInflater.from(context).inflate(R.layout.item_hot_scroll_item, null));
        }
    }

    /**
     * 绑定热门顶部大神头像卡片数据
     */
    private void bindScrollHeader(DynamicItemBean item) {
        // A null item leaves the card as last bound. The user list is read without a null check,
        // so a type-4 item must carry a list.
        if (item != null) {
            LinearLayout linearLayout = (LinearLayout) scrollHeaderView.findViewById(R.id.scroll_ll);
            final List<DynamicItemBean.UsersBean> users = item.getUsers();
            int size = users.size();
            // 最多显示10个
            if (size > 10) {
                size = 10;
            }
            for (int i = 0; i < size; i++) {
                final DynamicItemBean.UsersBean user = users.get(i);
                View childAt = linearLayout.getChildAt(i);
                childAt.setVisibility(View.VISIBLE);
                TextView nameView = (TextView) childAt.findViewById(R.id.scroll_item_name);
                ImageView headView = (ImageView) childAt.findViewById(R.id.scroll_item_head);
                ImageView levelView = (ImageView) childAt.findViewById(R.id.scroll_item_level);
                GameLogoLinearyout logosLayout = (GameLogoLinearyout) childAt.findViewById(R.id.scroll_item_logos);
                LabelLinearLayout labelsLayout = (LabelLinearLayout) childAt.findViewById(R.id.scroll_item_labels);
                final TextView followButton = (TextView) childAt.findViewById(R.id.scroll_item_guanzhu);

                // The button's text and icon follow the user's follow flag, where 1 means
                // followed.
                if (user.getFollow() == 1) {
                    setFollowedState(followButton);
                } else {
                    setUnfollowedState(followButton);
                }
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a logged-in user the tap flips the follow flag. The button changes
                        // first, then attention sends the new value (0 to unfollow, 1 to follow),
                        // and the user object is updated so the next tap flips back. Without login
                        // the tap only starts the login flow and changes nothing.
                        if (UserUtil.isLogin(context)) {
                            int follow = 1;
                            if (user.getFollow() == 1) {
                                follow = 0;
                                setUnfollowedState(followButton);
                            } else {
                                setFollowedState(followButton);
                            }
                            SmallFuctionUtil.attention(context, user.getUid(), follow);
                            user.setFollow(follow);
                        } else {
                            StartLoginUtil.startLogin(context);
                        }
                    }
                });
                nameView.setText(users.get(i).getNickname());
                String tagNames = users.get(i).getTagNames();
                if (StringUtil.notEmpty(tagNames)) {
                    String[] ss = tagNames.split(",");
                    // At most two tags are shown: both when their combined length is 8 characters
                    // or less, otherwise only the first. Tags of 3 and 4 characters total 7, so
                    // both show; tags of 5 and 4 total 9, so only the first shows.
                    if (ss.length >= 2) {
                        if (ss[0].length() + ss[1].length() > 8) {
                            labelsLayout.setData(Arrays.asList(new String[]{ss[0]}));
                        } else {
                            labelsLayout.setData(Arrays.asList(new String[]{ss[0], ss[1]}));
                        }
                    } else {
                        labelsLayout.setData(Arrays.asList(ss));
                    }
                } else {
                    // labelsLayout.setData runs on every binding, with an empty list when the user
                    // has no tags; the logos below follow the same pattern.
                    labelsLayout.setData(new ArrayList<String>());
                }
                String gameLogos = user.getGameLogos();
                if (StringUtil.notEmpty(gameLogos)) {
                    logosLayout.setData(Arrays.asList(gameLogos.split(",")));
                } else {
                    logosLayout.setData(new ArrayList<String>());
                }
                PicassoUtil.loadImageNoHandle(headView, users.get(i).getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head, true);
                // Here the level arrives as a string and is matched against "1" and "2", with the
                // same badge choice as in the rows.
                if (user.getLevel().equals("1")) {
                    levelView.setVisibility(View.VISIBLE);
                    levelView.setImageResource(R.drawable.vip_icon_yellow3);
                } else if (user.getLevel().equals("2")) {
                    levelView.setVisibility(View.VISIBLE);
                    levelView.setImageResource(R.drawable.vip_icon_blue);
                } else {
                    levelView.setVisibility(View.GONE);
                }
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtil.notEmpty(user.getUid())) {
                            Intent intent = new Intent(context, UserCenterActivity.class);
                            intent.putExtra("otheruserid", user.getUid());
                            context.startActivity(intent);
                        }
                    }
                });
            }
            // size now holds the number of filled slots. Each remaining slot is hidden so users
            // from an earlier, longer list do not stay on screen.
            for (; size < linearLayout.getChildCount(); size++) {
                View childAt = linearLayout.getChildAt(size);
                childAt.setVisibility(View.GONE);
            }
        }
    }

    // 顶部关注卡片设为未关注状态
    private void setUnfollowedState(TextView button) {
        // Each state sets the text and only a left icon, so switching states replaces the other
        // state's icon.
        button.setText("关注");
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attention_add, 0, 0, 0);
    }

    // 顶部关注卡片设为已关注状态
    private void setFollowedState(TextView button) {
        button.setText("已关注");
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_icon_following3x, 0, 0, 0);
    }

    public void setDynamicListener(BlogActionListener dynamicListener) {
        this.dynamicListener = dynamicListener;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Implemented by the host of the list; the position passed is the one given to getView when
     * the row was last bound.
     */
    public interface ItemActionListener {
        /**
         * 响应动态item点击事件
         *
         * @param postion 点击位置
         * @param item    DynamicItemBean类型
         */
        void onItemClick(int postion, DynamicItemBean item);

        /**
         * 响应长文动态item下方布局点击事件
         *
         * @param postion 点击位置
         * @param item    DynamicItemBean类型
         */
        void onBlogClick(int postion, DynamicItemBean item);
    }

    /**
     * One holder per inflated row, stored in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    class DynamicItemViewHolder {
        ImageView headView; // 用户头像
        ImageView levelView; // 用户等级
        TextView nameView;
        TextView timeView;
        TextView contentView;
        LinearLayout logosLayout;
        LabelLinearLayout labelsLayout;
        ImagesLayout imagesLayout; // 图片布局
        HeadPortraitLayout headsLayout;
        LikeImageView zanView;
        ImageView commentIcon; // 评论按钮
        ImageView shareIcon;
        ImageView menuIcon;
        CommentlLinearLayout commentsLayout;
        // 长文
        ViewGroup longArticleLayout; // 长文总体的布局
        TextView longTitleView;
        ImageView longImageView;
        ViewGroup longImageLayout; // 长文图片布局
        // 直播
        ViewGroup liveLayout; // 直播布局
        ImageView liveBgView; // 直播背景图
        ImageView livePlatformIcon; // 平台logo
        TimeDownLayout timeDownLayout; // 倒计时布局
    }

}
