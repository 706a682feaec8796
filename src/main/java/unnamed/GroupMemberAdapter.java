/*
 * Lists group members from GroupMembersBean.UsersBean objects, each row inflated from
 * item_group_member and showing the avatar and nickname. setUsers swaps in a new list, and getView
 * reuses rows through a MemberViewHolder held in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.GroupMembersBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
    private Context context;
    private List<GroupMembersBean.UsersBean> users;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current members stay. Otherwise the list is cleared and
     * refilled with the given members. notifyDataSetChanged must follow for the view to update.
     */
    public void setUsers(List<GroupMembersBean.UsersBean> users) {
        if (users != null) {
            this.users.clear();
            this.users.addAll(users);
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        if (convertView == null) {
            holder = new MemberViewHolder();
            convertView = View.inflate(context, R.layout.item_group_member, null);
            holder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }

        GroupMembersBean.UsersBean bean = users.get(position);
        holder = (MemberViewHolder) convertView.getTag();

        PicassoUtil.loadImageNoHandle(holder.portrait, bean.getAvatar(), 0, 0, true);
        // A null nickname is shown as an empty string, so the recycled row's previous name is
        // always overwritten.
        holder.nameText.setText(bean.getNickname() == null ? "" : bean.getNickname());

        return convertView;
    }

    class MemberViewHolder {
        private ImageView portrait;
        private TextView nameText;
    }
}
