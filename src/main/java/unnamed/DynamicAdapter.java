/*
 * Binds a list of DynamicItemBean posts to item_my_dynamic rows, filling in the author header,
 * time, text, tags, like avatars and hot comments for each post. getView picks a body layout by
 * blog type: type 3 shows a long-article card, type 5 shows a live-stream card with a countdown,
 * and other types show the image grid. Views are recycled through a DynamicViewHolder kept in each
 * row's tag. Each normal bind resets the visibility of these parts and reattaches the click
 * listeners, so nothing carries over from the row's previous item. Taps go to an
 * OnItemClickListener and a BlogActionListener, which callers install with the two setters before
 * the list can be tapped; avatar and live-card taps start activities directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

public class DynamicAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up here once
     * notifyDataSetChanged runs; getCount, getItem and getView read it directly.
     */
    private List<DynamicItemBean> items;
    private OnItemClickListener itemClickListener;
    private BlogActionListener actionListener;

    /**
     * Callbacks for a tap on a whole row and for a tap on a long-article cover; each receives the
     * row position and the bound post.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, DynamicItemBean bean);

        void onArticleClick(int position, DynamicItemBean bean);
    }

    public DynamicAdapter(Context context, List<DynamicItemBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        prepareItems(items);
    }

    private void prepareItems(List<DynamicItemBean> items) {
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when items are inserted or removed
        // before it.
        return position;
    }

    private View cachedView;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DynamicItemBean item = items.get(position);

        // When a type-4 item meets a non-null cachedView, that view is returned as it is and none
        // of the binding in the else branch runs.
        if ((item.getBlogType() == 4) && (cachedView != null)) {
            convertView = cachedView;
        } else {
            DynamicViewHolder holder = null;
            // A recycled view whose root has exactly one child is not reused, and a fresh
            // item_my_dynamic is inflated instead. The cast requires every convertView passed in
            // to be a ViewGroup.
            if (convertView == null
                    || (convertView != null && ((ViewGroup) convertView).getChildCount() == 1)) {
                holder = new DynamicViewHolder();
                // Inflating with a null parent means the layout params declared on the layout root
                // are not applied; the row takes whatever params the list gives it.
                convertView = inflater.inflate(R.layout.item_my_dynamic, null);
                convertView.setTag(holder);

                holder.headImage = (ImageView) convertView.findViewById(R.id.hot_item_head);
                holder.levelIcon = (ImageView) convertView.findViewById(R.id.hot_item_level);
                holder.nameText = (TextView) convertView.findViewById(R.id.hot_item_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.hot_item_time);
                holder.contentText = (TextView) convertView.findViewById(R.id.hot_item_content);
                holder.logosLayout = (LinearLayout) convertView.findViewById(R.id.hot_item_logos);
                holder.labelsLayout = (LabelLinearLayout) convertView
                        .findViewById(R.id.hot_item_labels);
                holder.imagesLayout = (ImagesLayout) convertView.findViewById(R.id.hot_item_imgs);
                holder.headsLayout = (HeadPortraitLayout) convertView
                        .findViewById(R.id.hot_item_heads);
                holder.zanImage = (LikeImageView) convertView.findViewById(R.id.hot_item_zan);
                holder.commentImage = (ImageView) convertView.findViewById(R.id.hot_item_pinglun);
                holder.forwardImage = (ImageView) convertView.findViewById(R.id.hot_item_zhuanfa);
                holder.menuImage = (ImageView) convertView.findViewById(R.id.hot_item_menu);
                holder.commentsLayout = (CommentlLinearLayout) convertView
                        .findViewById(R.id.hot_item_comments);
                holder.articleLayout = (ViewGroup) convertView
                        .findViewById(R.id.long_article_layout);
                holder.articleTitle = (TextView) convertView.findViewById(R.id.long_title);
                holder.articleImage = (ImageView) convertView.findViewById(R.id.long_img);
                holder.articleImageLayout = (ViewGroup) convertView
                        .findViewById(R.id.long_img_layout);

                holder.liveLayout = (ViewGroup) convertView
                        .findViewById(R.id.live_layout);
                holder.liveBackground = (ImageView) convertView.findViewById(R.id.live_bg);
                holder.livePlatformIcon = (ImageView) convertView.findViewById(R.id.live_platform_icon);
                holder.timeDownLayout = (TimeDownLayout) convertView.findViewById(R.id.time_down_layout);
            } else {
                holder = (DynamicViewHolder) convertView.getTag();
            }

            DynamicItemBean.UserinfoBean userinfo = item.getUserinfo();
            // A null userinfo resets the header to the default avatar, an empty name and hidden
            // badge and logos, so a recycled row never shows the previous author.
            if (userinfo != null) {
                PicassoUtil.loadImageNoHandle(holder.headImage, userinfo.getAvatar(),
                        R.drawable.me__image_head, R.drawable.me__image_head, true);

                // Level 1 shows the yellow badge and level 2 the blue one; any other level hides
                // the badge.
                if (userinfo.getLevel() == 1) {
                    holder.levelIcon.setVisibility(View.VISIBLE);
                    holder.levelIcon.setImageResource(R.drawable.vip_icon_yellow3);
                } else if (userinfo.getLevel() == 2) {
                    holder.levelIcon.setVisibility(View.VISIBLE);
                    holder.levelIcon.setImageResource(R.drawable.vip_icon_blue);
                } else {
                    holder.levelIcon.setVisibility(View.GONE);
                }

                holder.nameText.setText(item.getUserinfo().getNickname());

                String logos = userinfo.getGameLogos();
                if (StringUtil.notEmpty(logos)) {
                    holder.logosLayout.setVisibility(View.VISIBLE);
                    // A comma-separated value such as "a,b" becomes the two entries "a" and "b",
                    // which are handed to LayoutUtil.addUserMark for the logos row.
                    String[] logosArr = logos.split(",");
                    LayoutUtil.addUserMark(context, holder.logosLayout,
                            Arrays.asList(logosArr));
                } else {
                    holder.logosLayout.setVisibility(View.GONE);
                }
            } else {
                holder.levelIcon.setVisibility(View.GONE);
                holder.logosLayout.setVisibility(View.GONE);
                holder.headImage.setImageResource(R.drawable.me__image_head);
                holder.nameText.setText("");
            }

            // Posts flagged native show a fixed in-progress message in place of a creation time.
            if (item.isNative()) {
                holder.timeText.setText("正在处理中");
            } else {
                // The L suffix makes the product a long, so a seconds value such as 1,500,000,000
                // becomes 1,500,000,000,000 ms without int overflow before it is formatted.
                holder.timeText.setText(TimeUtil
                        .formatDisplayTime(item.getCreate_time() * 1000L));
            }

            String content = item.getContent();
            // Empty content hides the text view. Otherwise TextUtil.textParse fills it from the
            // whole item, not only from the content string.
            if (StringUtil.notEmpty(content)) {
                holder.contentText.setVisibility(View.VISIBLE);
                TextUtil.textParse(context, holder.contentText, item);
            } else {
                holder.contentText.setVisibility(View.GONE);
            }

            // A tag string such as "x,y" yields two labels. A null userinfo or empty string leaves
            // tagList empty, which clears any labels left on a recycled row.
            String tagNames = userinfo != null ? userinfo.getTagNames() : null;
            final List<String> tagList = new ArrayList<String>();

            if (StringUtil.notEmpty(tagNames)) {
                String[] tags = tagNames.split(",");

                for (String tag : tags) {
                    tagList.add(tag);
                }
            }

            // Each branch shows its own body and hides the other two, because a recycled row may
            // still show the body of a different type.
            int blogType = item.getBlogType();
            if (blogType == 3) {
                holder.articleLayout.setVisibility(View.VISIBLE);
                holder.liveLayout.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.GONE);

                // The cover height is 8/15 of the first value from ScreenUtil.getScreenDispaly,
                // using integer division; for 1080 this is 1080 * 8 / 15 = 576.
                int layoutHeight = ScreenUtil.getScreenDispaly(context)[0] * 8 / 15;

                ViewGroup.LayoutParams layoutParams = holder.articleImageLayout.getLayoutParams();

                layoutParams.height = layoutHeight;

                holder.articleImageLayout.setLayoutParams(layoutParams);

                holder.articleImageLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // itemClickListener must already be set through setItemClickListener when
                        // this runs.
                        itemClickListener.onArticleClick(position, item);
                    }
                });

                holder.articleTitle.setText(item.getTitle());

                List<DynamicItemBean.BlogImageBean> images = item.getBlogImage();

                // Only the first blog image is used as the cover. A null or empty list shows the
                // default image, so a recycled row does not keep an old cover.
                if (images != null && images.size() > 0) {
                    PicassoUtil.loadImageNoHandle(holder.articleImage,
                            images.get(0).getImg_url(), R.drawable.default_icon_big,
                            R.drawable.default_icon_big);
                } else {
                    holder.articleImage.setImageResource(R.drawable.default_icon_big);
                }
            } else if(blogType == 5){
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.articleLayout.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.GONE);

                final DynamicItemBean.LiveStructBean live_struct = item.getLive_struct();
                // Without a live_struct the live card is hidden, so a type-5 row shows no body at
                // all.
                if(live_struct != null) {
                    int liveWidth = ScreenUtil.getScreenDispaly(context)[0];
                    // The live card is sized to the full first screen value, with the same 8/15
                    // ratio; for 1080 this gives 1080 by 576.
                    int liveHeight = liveWidth * 8 / 15;
                    ViewGroup.LayoutParams layoutParams = holder.liveLayout.getLayoutParams();
                    layoutParams.width = liveWidth;
                    layoutParams.height = liveHeight;
                    holder.liveLayout.setLayoutParams(layoutParams);
                    holder.liveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, H5ContainerActivity.class);
                            // The live web address is passed under the "url" extra for
                            // H5ContainerActivity to read.
                            intent.putExtra("url", live_struct.getWebaddress());
                            context.startActivity(intent);
                        }
                    });
                    PicassoUtil.loadImageNoHandle(holder.liveBackground, live_struct.getLive_background(),
                            R.drawable.default_icon_big, R.drawable.default_icon_big);
                    PicassoUtil.loadImageReturnBitmap(context, live_struct.getLive_logo(), holder.livePlatformIcon);
                    int status = live_struct.getStatus();
                    // starttime is in seconds, so it is scaled to milliseconds before now is
                    // subtracted. A start 600 s ahead gives about 600,000 ms; a start in the past
                    // gives a negative value.
                    long timeDown = live_struct.getStarttime()*1000L - System.currentTimeMillis();
                    // Status 2 shows the countdown at zero. Status 1 with a future start counts
                    // down, and status 1 with a past start hides the card. Any other status also
                    // hides the card.
                    if (status==2){
                        holder.timeDownLayout.setTimes(0L);
                    } else if(status==1) {
                        if(timeDown>0){
                            holder.timeDownLayout.setTimes(timeDown);
                            holder.timeDownLayout.setListener(new TimeDownLayout.OnFinishListener() {
                                @Override
                                public void onFinish() {
                                    // When the countdown ends, the post is marked status 2 and the
                                    // adapter rebinds, so this row then takes the status-2 path.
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
                } else {
                    holder.liveLayout.setVisibility(View.GONE);
                }
            } else {
                holder.imagesLayout.setVisibility(View.VISIBLE);
                holder.articleLayout.setVisibility(View.GONE);
                holder.liveLayout.setVisibility(View.GONE);

                // All other blog types, including type 4 when cachedView is null, hand the whole
                // item to the image grid.
                holder.imagesLayout.setData(item);
            }

            holder.labelsLayout.setData(tagList);
            // The like count is turned into a string by concatenating it with an empty string.
            holder.headsLayout.setHeadPortraits(item.getBravoImg(), "" + item.getBravoNum()); // 赞次数
            holder.commentsLayout.setData(item.getHotComment());

            // Listeners are created again on every bind so that they capture this row's current
            // position and item, not those from the view's earlier use.
            holder.commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share, comment, like and report taps all need actionListener to be set
                    // through setActionListener first.
                    actionListener.onCommentClick(item);
                }
            });

            holder.menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onReportClick(position);
                }

            });

            holder.forwardImage.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onShareClick(item);
                }
            }));

            // A bravoTag of 0 shows the gray like icon; any other value shows the selected one.
            if (item.getBravoTag() == 0) {
                holder.zanImage.setImageResource(R.drawable.zan_gray);
            } else {
                // 设置是否点赞
                holder.zanImage.setImageResource(R.drawable.zan_select);
            }

            holder.zanImage.setOnClickListener((new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onLikeClick(v, item);
                }
            }));

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position, item);
                }
            });

            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user centre opens only when the post has user info with a non-empty uid;
                    // otherwise an avatar tap does nothing.
                    if (userinfo != null && !TextUtils.isEmpty(userinfo.getUid())) {
                        // 进入个人中心
                        Intent intent = new Intent(context, UserCenterActivity.class);
                        intent.putExtra("otheruserid", userinfo.getUid());
                        context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setActionListener(BlogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Holds the child views found once at inflation, so that rebinding a recycled row needs no
     * further findViewById calls.
     */
    class DynamicViewHolder {
        private ImageView headImage;// 头像
        private ImageView levelIcon;
        private TextView nameText;
        private TextView timeText;
        private TextView contentText;
        private LinearLayout logosLayout;
        private LabelLinearLayout labelsLayout;
        private ImagesLayout imagesLayout;
        private HeadPortraitLayout headsLayout;// 点赞头像
        private LikeImageView zanImage;// 赞
        private ImageView commentImage;// 评论
        private ImageView forwardImage;// 转发
        private ImageView menuImage;
        private CommentlLinearLayout commentsLayout; // 评论的容器

        private ViewGroup articleLayout;// 长文布局
        private TextView articleTitle;
        private ImageView articleImage;
        private ViewGroup articleImageLayout;

        private ViewGroup liveLayout; //直播布局
        private ImageView liveBackground; //背景图
        private ImageView livePlatformIcon; //平台图标
        private TimeDownLayout timeDownLayout;

        private DynamicViewHolder() {}
    }
}
