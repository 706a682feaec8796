/*
 * Shows ShouyeYuezhanRankBean.ListEntity entries as rows from item_online, with avatar, nickname,
 * info text, an address icon, a count line and a price. setEntries must be called before the list
 * view asks for data, because entries starts null and getCount reads its size. Tapping a row opens
 * YuezhanDetailActivity with the entry's uid.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.YuezhanDetailActivity;
import com.cyrelor.android.bean.ShouyeYuezhanRankBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.List;

public class OnlineAdapter extends BaseAdapter{
    Context context;
    List<ShouyeYuezhanRankBean.ListEntity> entries;
    public OnlineAdapter(Context context){
        this.context = context;
    }
    /**
     * Keeps the caller's list itself, so later changes to that list show up after
     * notifyDataSetChanged.
     */
    public void setEntries(List<ShouyeYuezhanRankBean.ListEntity> entries){
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OnlineViewHolder holder;
        // Only a new row is inflated; a recycled one reuses the OnlineViewHolder kept in its tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_online,null);
            holder = new OnlineViewHolder();
            holder.avatar = (ImageView)convertView.findViewById(R.id.img_head);
            holder.lineMark = (ImageView)convertView.findViewById(R.id.img_line_mark);
            holder.nameText = (TextView)convertView.findViewById(R.id.txt_name);
            holder.userMark = (TextView)convertView.findViewById(R.id.txt_user_mark);
            holder.addressIcon = (ImageView)convertView.findViewById(R.id.txt_address);
            holder.peopleText = (TextView)convertView.findViewById(R.id.txt_people);
            holder.moneyText = (TextView)convertView.findViewById(R.id.money);
            convertView.setTag(holder);
        }else{
            holder = (OnlineViewHolder) convertView.getTag();
        }
        final ShouyeYuezhanRankBean.ListEntity entry = entries.get(position);
        if(entry != null){
            PicassoUtil.loadImageNoHandle(holder.avatar,entry.getAvatar(),R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default,true);
            holder.nameText.setText(entry.getNickname() == null ? "" : entry.getNickname());
            holder.userMark.setText(entry.getInfo() == null ? "" : entry.getInfo());
            // The address icon shows for patterns 0 and 2 and is hidden for any other pattern,
            // such as 1.
            if(2 == entry.getPattern() || entry.getPattern() == 0){
                holder.addressIcon.setVisibility(View.VISIBLE);
            }else{
                holder.addressIcon.setVisibility(View.GONE);
            }
            // Both numbers become text by string concatenation, and the count is followed by a
            // fixed suffix.
            holder.peopleText.setText(entry.getNumber()+"人约过");
            holder.moneyText.setText(entry.getPrice()+"");
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The listener is replaced on every bind and captures this position's entry, so a
            // recycled row opens the right detail page.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, YuezhanDetailActivity.class);
                    intent.putExtra("uid", entry.getUid());
                    context.startActivity(intent);
                }
            });
        }else{
            // A null entry resets every field and removes the row's click listener. A recycled row
            // then shows nothing from its previous entry and cannot open that entry's detail page.
            holder.avatar.setImageResource(R.drawable.login_pic_avatar_default);
            holder.nameText.setText("");
            holder.userMark.setText("");
            holder.addressIcon.setVisibility(View.GONE);
            holder.peopleText.setText("");
            holder.moneyText.setText("");
            convertView.setOnClickListener(null);
        }
        return convertView;
    }
    class OnlineViewHolder{
        ImageView avatar;
        ImageView lineMark;
        TextView nameText;
        TextView userMark;
        ImageView addressIcon;
        TextView peopleText;
        TextView moneyText;
    }
}
