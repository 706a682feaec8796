/*
 * Lists BravoBean entries in a ListView, each tied to a post read through getBlogDesc. A row shows
 * the post image, the signed-in user's avatar, nickname and level badge, the post author's
 * nickname and badge, and the post text. Entries accumulate across addData calls, and the type
 * given at construction picks the reminder line. Tapping the avatar opens a user center for the
 * entry's uid.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.BravoBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class ZanListAdapter extends BaseAdapter {

    private List<BravoBean.ListBean> list;
    private Context context;
    /**
     * 0 shows the same fixed reminder "我赞了这条动态" on every row, and any other value shows each
     * entry's own content text.
     */
    private int type;

    public ZanListAdapter(Context context, int type) {
        this.context = context;
        // Starts empty and is never replaced, so getCount returns 0 before any data arrives.
        list = new ArrayList<>();
        this.type = type;
    }

    /**
     * Appends rather than replaces, so successive pages accumulate, and a null page is ignored. It
     * does not call notifyDataSetChanged itself.
     */
    public void addData(List<BravoBean.ListBean> data) {
        if (data != null) {
            list.addAll(data);
        }
    }
    /**
     * Returns the adapter's own list, not a copy, so changes to it change what the adapter shows.
     */
    public List<BravoBean.ListBean> getData() {
        return list;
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
        // Only a new row builds the holder, and the holder is then read from the tag for both new
        // and recycled rows.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_my_dynamic_zan, null);
            holder.dynamicImg = (RoundedImageView) convertView.findViewById(R.id.iv_dynamic_img);
            holder.portraitImg = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.labelImg = (ImageView) convertView.findViewById(R.id.iv_lable);
            holder.zanLabelImg = (ImageView) convertView.findViewById(R.id.iv_zan_lable);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.remindText = (TextView) convertView.findViewById(R.id.tv_remind);

            holder.titleText = (TextView) convertView.findViewById(R.id.tv_dynamic_title);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_dynamic_descrption);
            holder.gameLabelLayout = (LinearLayout) convertView.findViewById(R.id.layout_game_lable);

            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final BravoBean.ListBean item = list.get(position);
        if(type==0){
            holder.remindText.setText("我赞了这条动态");
        }else{
            holder.remindText.setText(item.getContent() == null ? "" : item.getContent());
        }

        if (item != null) {
            if(item.getBlogDesc()!=null) {
                // The post's first image thumbnail is preferred. With no images, the post author's
                // avatar is used instead.
                if (item.getBlogDesc()!=null && item.getBlogDesc().getBlogImage() != null && item.getBlogDesc().getBlogImage().size() > 0) {
                    PicassoUtil.loadImageNoHandle(holder.dynamicImg, item.getBlogDesc().getBlogImage().get(0).getImg_thumb(),0,0);
                } else if(item.getBlogDesc().getUserinfo()!=null){
                    PicassoUtil.loadImageNoHandle(holder.dynamicImg, item.getBlogDesc().getUserinfo().getAvatar(),0,0);
                }
                // The portrait and name come from the signed-in user through UserUtil, not from
                // the entry, so they are the same on every row.
                PicassoUtil.loadImageNoHandle(holder.portraitImg, UserUtil.getUserInfo(context).getAvatar(),0,0,true);
                holder.nameText.setText(UserUtil.getUserNickname(context));
                // create_time is in seconds and is widened to milliseconds in long arithmetic
                // before formatting.
                holder.timeText.setText(TimeUtil.formatDisplayTime(item.getCreate_time()*1000L));

                if(item.getBlogDesc() != null && item.getBlogDesc().getUserinfo() != null) {
                    holder.titleText.setText(item.getBlogDesc().getUserinfo().getNickname());
                }

                // Level 0 hides the badge, 1 shows the yellow badge and 2 the blue one. This block
                // reads the signed-in user's level, and the next block reads the post author's.
                if (UserUtil.getUserInfo(context) != null) {
                    switch (UserUtil.getUserInfo(context).getLevel()) {
                        case 0:
                            holder.labelImg.setVisibility(View.GONE);
                            break;
                        case 1:
                            holder.labelImg.setVisibility(View.VISIBLE);
                            holder.labelImg.setBackgroundResource(R.drawable.vip_icon_yellow3);
                            break;
                        case 2:
                            holder.labelImg.setVisibility(View.VISIBLE);
                            holder.labelImg.setBackgroundResource(R.drawable.vip_icon_blue);
                            break;
                    }
                }

                if(item.getBlogDesc() != null && item.getBlogDesc().getUserinfo() != null) {
                    switch (item.getBlogDesc().getUserinfo().getLevel()) {
                        case 0:
                            holder.zanLabelImg.setVisibility(View.GONE);
                            break;
                        case 1:
                            holder.zanLabelImg.setVisibility(View.VISIBLE);
                            holder.zanLabelImg.setBackgroundResource(R.drawable.vip_icon_yellow3);
                            break;
                        case 2:
                            holder.zanLabelImg.setVisibility(View.VISIBLE);
                            holder.zanLabelImg.setBackgroundResource(R.drawable.vip_icon_blue);
                            break;
                    }
                }
                // When the post is missing, the else branch clears the image and texts, so a
                // recycled row shows none of the previous post.
                holder.descText.setText(item.getBlogDesc().getContent());
            } else {
                holder.dynamicImg.setImageDrawable(null);
                holder.nameText.setText("");
                holder.timeText.setText("");
                holder.titleText.setText("");
                holder.descText.setText("");
            }

        }

        /**
         * 设置头像点击事件
         */
        holder.portraitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getUid())) {
                    Intent intent = new Intent(context, UserCenterActivity.class);
                    intent.putExtra("otheruserid", item.getUid());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Keeps the row's views on the tag. Its private constructor is still reachable from the
     * enclosing adapter.
     */
    class ViewHolder{
        private RoundedImageView dynamicImg;//动态图片
        private ImageView portraitImg;//头像
        private ImageView labelImg;//等级标签
        private ImageView zanLabelImg;//动态作者的等级标签

        private TextView nameText;//名字
        private TextView timeText;//时间

        private TextView remindText;//提醒(如回复或点赞)
        private TextView titleText;//标题
        private TextView descText;//描述
        private LinearLayout gameLabelLayout;//游戏标签

        private ViewHolder() {}
    }


}
