/*
 * Shows a list of message entries, each with a sender portrait, nickname, level badge, content and
 * time, and opens the sender's user center when the portrait is tapped. Data enters through
 * setList, which copies it into a list the adapter owns. getView reads from that list and recycles
 * rows through a holder kept in the view tag. Entries whose userinfo is null still show content
 * and time but get a blank portrait, an empty title and no badge.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.SecretaryListBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SecretaryListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and never null; setList clears and refills it rather than replacing it.
     */
    private List<SecretaryListBean.ListBean> list;

    public SecretaryListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = new ArrayList<>();
    }

    /**
     * Copies the given entries, and a null argument just empties the list. Nothing here notifies
     * the list view, so the caller must call notifyDataSetChanged afterwards for the rows to
     * redraw.
     */
    public void setList(List<SecretaryListBean.ListBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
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
        SecretaryListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SecretaryListViewHolder();
            // Inflates against the parent without attaching, so the layout params from the row XML
            // apply and the list view does the attaching itself.
            convertView = inflater.inflate(R.layout.item_system_message, parent, false);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.levelIcon = (ImageView)convertView.findViewById(R.id.iv_lable);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_mesage_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_message_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(viewHolder);
        }

        viewHolder = (SecretaryListViewHolder) convertView.getTag();

        final SecretaryListBean.ListBean bean = list.get(position);
        if (bean != null) {
            if (bean.getUserinfo() != null) {
                // A null avatar or nickname is replaced with an empty string before binding.
                PicassoUtil.loadImageNoHandle(viewHolder.portrait,
                        bean.getUserinfo().getAvatar() == null ? "" : bean.getUserinfo().getAvatar(),
                        0, 0,true);
                viewHolder.title.setText(bean.getUserinfo().getNickname() == null ? "" : bean.getUserinfo().getNickname());

                // Level 0 hides the badge, 1 uses the yellow icon, and 2 and 3 both use the blue
                // icon. The badge is set as the ImageView's background, not its image.
                switch (bean.getUserinfo().getLevel()) {
                    case 0:
                        viewHolder.levelIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.levelIcon.setVisibility(View.VISIBLE);
                        viewHolder.levelIcon.setBackgroundResource(R.drawable.vip_icon_yellow3);
                        break;
                    case 2:
                        viewHolder.levelIcon.setVisibility(View.VISIBLE);
                        viewHolder.levelIcon.setBackgroundResource(R.drawable.vip_icon_blue);
                        break;
                    case 3:
                        viewHolder.levelIcon.setVisibility(View.VISIBLE);
                        viewHolder.levelIcon.setBackgroundResource(R.drawable.vip_icon_blue);
                        break;
                }
            } else {
                // Clears every sender field so a recycled row does not keep the previous sender.
                PicassoUtil.loadImageNoHandle(viewHolder.portrait, "", 0, 0, true);
                viewHolder.title.setText("");
                viewHolder.levelIcon.setVisibility(View.GONE);
            }
            viewHolder.content.setText(bean.getContent() == null ? "" : bean.getContent());
            viewHolder.time.setText(TimeUtil.formatDisplayTime(bean.getTime() * 1000));
            // Only the portrait is clickable. The userinfo check runs at click time, so an entry
            // without a sender ignores taps. Otherwise the otheruserid extra carries the sender's
            // uid.
            viewHolder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getUserinfo() != null) {
                        Intent intent = new Intent(context, UserCenterActivity.class);
                        intent.putExtra("otheruserid", bean.getUserinfo().getUid());
                        context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    class SecretaryListViewHolder {
        private ImageView portrait;
        private ImageView levelIcon;
        private TextView title;
        private TextView content;
        private TextView time;
    }
}
