/*
 * Binds listing beans into item_yue_master rows. getView reuses a row or inflates one and caches
 * its child views in a MasterViewHolder. It then fills the poster's header, the listing body
 * (mode, progress, price, image, content, start time, server, rank), the likers' avatars with
 * their count, the hot comments and the click handlers. Comment, menu, share and like taps call
 * the YuezhanItemListener directly with no null check, so setListener must run before rows can be
 * tapped. Avatar taps open UserCenterActivity. The adapter reads the caller's list directly.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.YuezhanListBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.LayoutUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.widget.HeadPortraitLayout;
import com.cyrelor.android.widget.LabelLinearLayout;
import com.cyrelor.android.widget.LikeImageView;
import com.cyrelor.android.widget.MasterCommentlLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 约战列表Adapter
 */
public class YuezhanListAdapter3 extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied; every getCount and getView call reads it.
     */
    private List<YuezhanListBean.ListBean> masters;
    private Context context;
    private YuezhanItemListener listener;

    public YuezhanListAdapter3(Context context, List<YuezhanListBean.ListBean> datas)
    {
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        this.masters =datas;
    }

    @Override
    public int getCount() {
        return masters.size();
    }

    @Override
    public Object getItem(int position) {
        return masters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MasterViewHolder holder=null;

        // 没有可复用的item视图时重新创建
        if(view==null||((ViewGroup) view).getChildCount()==1){
            holder=new MasterViewHolder();
            // With a null parent, the layout_* attributes on the layout's root are not applied.
            view= inflater.inflate(R.layout.item_yue_master,null);
            // The tag can be set before the lookups because the same holder object is filled in
            // place below.
            view.setTag(holder);

            holder.headImage=(ImageView)view.findViewById(R.id.hot_item_head);
            holder.levelImage=(ImageView) view.findViewById(R.id.hot_item_level);
            holder.nameText=(TextView)view.findViewById(R.id.hot_item_name);
            holder.timeText=(TextView) view.findViewById(R.id.hot_item_time);
            holder.logosLayout=(LinearLayout) view.findViewById(R.id.hot_item_logos);
            holder.labelLayout=(LabelLinearLayout) view.findViewById(R.id.hot_item_labels);
            holder.masterImage=(ImageView)view.findViewById(R.id.master_img);
            holder.contentText=(TextView)view.findViewById(R.id.master_item_content);
            holder.startTimeText=(TextView) view.findViewById(R.id.start_time);
            holder.serverText=(TextView) view.findViewById(R.id.game_server);
            holder.conditionText=(TextView) view.findViewById(R.id.game_condition);
            holder.headPortraits=(HeadPortraitLayout) view.findViewById(R.id.hot_item_heads);
            holder.zanImage=(LikeImageView) view.findViewById(R.id.hot_item_zan);
            holder.commentImage=(ImageView) view.findViewById(R.id.hot_item_pinglun);
            holder.forwardImage=(ImageView) view.findViewById(R.id.hot_item_zhuanfa);
            holder.menuImage=(ImageView) view.findViewById(R.id.hot_item_menu);
            holder.commentsLayout=(MasterCommentlLinearLayout) view.findViewById(R.id.hot_item_comments);
            holder.typeText=(TextView)view.findViewById(R.id.yuezhan_type);
            holder.scheduleText=(TextView)view.findViewById(R.id.yuezhan_schedule);
            holder.starLayout=(RelativeLayout)view.findViewById(R.id.schedule_star_rl);
            holder.ratingBar=(RatingBar)view.findViewById(R.id.schedule_star);
            holder.starText=(TextView)view.findViewById(R.id.schedule_star_text);
            // 价格
            holder.priceLayout = (LinearLayout)view.findViewById(R.id.price_ll);
            holder.priceText = (TextView)view.findViewById(R.id.yue_master_price);
        }else{
            holder=(MasterViewHolder)view.getTag();
        }

        // The bean must be non-null, since getUserinfo is called on it directly.
        final YuezhanListBean.ListBean bean= masters.get(position);

        YuezhanListBean.ListBean.UserinfoBean master = bean.getUserinfo();

        // When userinfo is null, the avatar, level, name, time, tags and logos are reset to empty.
        if(master != null)
        {
            // 头像
            PicassoUtil.loadImageNoHandle(holder.headImage,master.getAvatar(),R.drawable.me__image_head,R.drawable.me__image_head,true);
            //认证或陪玩师标签
            // level 1为陪玩师 2为认证
            if (master.getLevel() ==1) {
                holder.levelImage.setVisibility(View.VISIBLE);
                holder.levelImage.setImageResource(R.drawable.vip_icon_yellow3);
            } else if(master.getLevel() == 2) {
                holder.levelImage.setVisibility(View.VISIBLE);
                holder.levelImage.setImageResource(R.drawable.vip_icon_blue);
            } else {
                holder.levelImage.setVisibility(View.GONE);
            }
            //nickname
            holder.nameText.setText(master.getNickname());
            //time
            long ttt= Long.parseLong(bean.getCreate_time());
            holder. timeText.setText(TimeUtil.formatDisplayTime(ttt*1000));
            //tags

            String[] ltgs=master.getTagNames().split(",");
            List<String> ltgs2= Arrays.asList(ltgs);
            holder.labelLayout.setData(ltgs2);

            //game认证
            String[] gms=master.getGameLogos().split(",");
            List<String> gms2= Arrays.asList(gms);
            LayoutUtil.addUserMark(context,holder.logosLayout,gms2);
        }
        else
        {
            holder.headImage.setImageResource(R.drawable.me__image_head);
            holder.levelImage.setVisibility(View.GONE);
            holder.nameText.setText("");
            holder.timeText.setText("");
            // The empty tag list and removeAllViews clear the previous user's marks from the
            // recycled row.
            holder.labelLayout.setData(new ArrayList<String>());
            holder.logosLayout.removeAllViews();
        }


        //pattern  0表示5黑1模式；1表示1v1模式
        if(bean.getPattern() == 0){
            //极速五黑
            holder.typeText.setText("极速五黑");
            holder.starLayout.setVisibility(View.VISIBLE);
            holder.scheduleText.setVisibility(View.GONE);

        }else{
            //极速1v1
            holder.typeText.setText("极速1vs1");
            holder.scheduleText.setVisibility(View.VISIBLE);
            holder.starLayout.setVisibility(View.GONE);
            //进度
            holder.scheduleText.setText(bean.getSchedule());
            // The text turns blue only when joined exactly equals headcount; any other value,
            // including more joined than the headcount, shows gray.
            if(bean.getJoined() == bean.getHeadcount()){
                //进度条已满，字体变蓝色
                holder.scheduleText.setTextColor(context.getResources().getColor(R.color.blue_867BEC));
            }else{
                //进度条未满，字体变灰色
                holder.scheduleText.setTextColor(context.getResources().getColor(R.color.gray_999CAA));
            }

        }

        //价格
        if(bean.getPrice()>0){
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.priceText.setText("¥"+bean.getPrice());
        }
        else
        {
            holder.priceLayout.setVisibility(View.GONE);
        }

        //master_img
        PicassoUtil.loadImageNoHandle(holder.masterImage,bean.getImage_url(),R.drawable.default_icon_big,R.drawable.default_icon_big);
        //content
        holder.contentText.setText(bean.getContent());

        //start time
        long sttt= Long.parseLong(bean.getStart_time());
        holder.startTimeText.setText(TimeUtil.getTodayLaterTime(sttt*1000));

        //server
        holder.serverText.setText(bean.getArea_name());

        //condition
        holder.conditionText.setText(bean.getRank());


        //手指头
        holder.headPortraits.setHeadPortraits(bean.getBravoImg(),""+bean.getBravoNum());

        //评论
        holder.commentsLayout.setData(bean.getHotComment());


        //评论
        holder.commentImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listener.onComment(bean);
            }

        });

        //3个点击
        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onReport(bean);

            }
        });



        //转发
        holder.forwardImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listener.onShare(bean);
            }

        });



        //是否已赞
        if(bean.getHasclicked()==1){
            holder.zanImage.setImageResource(R.drawable.zan_select);
        }else{
            holder.zanImage.setImageResource(R.drawable.zan_gray);
        }

        //zan
        holder.zanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view is passed along with the bean so the listener can act on that
                // row's like icon.
                listener.onLike(view,bean);
            }
        });


        //头像点击进入用户中心
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the bean's own uid rather than userinfo's, and only a non-empty one opens
                // the user center, as the "otheruserid" extra.
                if(StringUtil.notEmpty(bean.getUid())){
                    Intent intent = new Intent(context,UserCenterActivity.class);
                    intent.putExtra("otheruserid",bean.getUid());
                    context.startActivity(intent);
                }
            }
        });


        return view;
    }

    /**
     * Filled once when the row is inflated and read back from the view tag on reuse.
     */
    class MasterViewHolder{
        ImageView headImage;
        ImageView levelImage;
        TextView nameText;
        TextView timeText;
        LinearLayout logosLayout;
        LabelLinearLayout labelLayout;
        ImageView masterImage;
        TextView contentText;
        TextView startTimeText;
        TextView serverText;
        TextView conditionText;
        HeadPortraitLayout headPortraits;

        LikeImageView zanImage;
        ImageView commentImage;
        ImageView forwardImage;
        ImageView menuImage;
        MasterCommentlLinearLayout commentsLayout;

        TextView typeText;
        TextView scheduleText;
        RelativeLayout starLayout;
        RatingBar ratingBar;
        TextView starText;
        // 价格
        LinearLayout priceLayout;
        TextView priceText;

        private MasterViewHolder() {}
    }


    /**
     * The listener is read at click time, so a listener set after rows were drawn still receives
     * their taps.
     */
    public void setListener(YuezhanItemListener listener) {
        this.listener = listener;
    }
}
