/*
 * Shows nearby users in a ListView, one recycled row per entry with avatar, nickname, gender, age,
 * constellation and distance. setData supplies the list, and getView binds each entry through a
 * ViewHolder kept on the row's tag. getView clears any field the entry lacks, so recycled rows
 * show nothing stale, and makes the row open that user's profile.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.NearByBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.List;

public class NearbyManAdapter extends BaseAdapter {
    /**
     * Set by setData. getView tolerates null, but getCount calls size() directly, so data must be
     * set before the adapter is displayed.
     */
    List<NearByBean.NearBy> list;

    private Context context;

    public NearbyManAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NearByBean.NearBy> list) {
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
        ViewHolder holder = null;
        // A new row is inflated and its views are stored on the tag, while a recycled row reuses
        // that holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_nearby_man, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname);
            holder.sexImg = (ImageView) convertView.findViewById(R.id.img_sex);
            holder.sexText = (TextView) convertView.findViewById(R.id.txt_sex);
            holder.ageText = (TextView) convertView.findViewById(R.id.txt_age);
            holder.constellationText = (TextView) convertView.findViewById(R.id.txt_xingzuo);
            holder.distanceText = (TextView) convertView.findViewById(R.id.txt_distance);
            convertView.setTag(holder);
        } else {
            holder =  (ViewHolder)convertView.getTag();
        }

        if(list != null) {
            final NearByBean.NearBy nearBy = list.get(position);
            if(nearBy != null) {
                PicassoUtil.loadImageNoHandle(holder.headImg, nearBy.getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head, true);

                if(!TextUtils.isEmpty(nearBy.getNickname())) {
                    holder.nicknameText.setText(nearBy.getNickname());
                } else {
                    holder.nicknameText.setText("");
                }

                // Gender "1" shows the male icon and label, and "2" the female ones. An empty or
                // any other value hides the icon and clears the label.
                if(!TextUtils.isEmpty(nearBy.getGender())) {
                    if("1".equals(nearBy.getGender())) { //男
                        holder.sexImg.setVisibility(View.VISIBLE);
                        holder.sexImg.setImageResource(R.drawable.sex_icon_male);
                        holder.sexText.setText("男");
                    } else if("2".equals(nearBy.getGender())) { //女
                        holder.sexImg.setVisibility(View.VISIBLE);
                        holder.sexImg.setImageResource(R.drawable.sex_icon_female);
                        holder.sexText.setText("女");
                    } else {
                        holder.sexImg.setVisibility(View.GONE);
                        holder.sexText.setText("");
                    }
                } else {
                    holder.sexImg.setVisibility(View.GONE);
                    holder.sexText.setText("");
                }

                if(!TextUtils.isEmpty(nearBy.getAge())) {
                    // The age string gets the 岁 suffix appended, so "25" becomes "25岁".
                    holder.ageText.setText(nearBy.getAge() + "岁");
                } else {
                    holder.ageText.setText("");
                }

                if(!TextUtils.isEmpty(nearBy.getConstellation())) {
                    holder.constellationText.setText(nearBy.getConstellation());
                } else {
                    holder.constellationText.setText("");
                }

                // Whatever getMeters returns is printed as is with a km suffix, and no unit
                // conversion happens here.
                holder.distanceText.setText(nearBy.getMeters() + "km");

                //点击条目，进入用户详情
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(nearBy.getUid())) {
                            Intent intent = new Intent(context, UserCenterActivity.class);
                            intent.putExtra("otheruserid", nearBy.getUid());
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Keeps the row's views for reuse across recycled rows.
     */
    class ViewHolder {
        ImageView headImg;//头像
        TextView nicknameText;//昵称
        ImageView sexImg;//性别icon
        TextView sexText;
        TextView ageText;//年龄
        TextView constellationText;//星座
        TextView distanceText;//距离
    }
}
