/*
 * Shows followed users in list rows the same way FollowAdapter does, with one difference: whether
 * the delete button appears is passed along with each data update rather than fixed at
 * construction. updateUsers fills or replaces the held list and sets that flag. getView binds each
 * record into a recycled row through a cached ViewHolder, opens UserDetailActivity on row tap and
 * reports the row's position to the DeleteListener from the operate button.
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
import com.cyrelor.android.activity.UserDetailActivity;
import com.cyrelor.android.bean.FocusBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.LayoutUtil;
import com.cyrelor.android.widget.LabelLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FollowManageAdapter extends BaseAdapter {
    /**
     * A null users list leaves the rows unchanged, but showOperate is still updated, so calling
     * with null toggles only the delete buttons. With isUpdate true the old rows are cleared
     * before the new ones are added; otherwise they are appended. The view refreshes once
     * notifyDataSetChanged is called.
     */
    public void updateUsers(List<FocusBean.UserBean> users, boolean isUpdate, boolean showOperate) {
        if (users != null) {
            if (isUpdate) {
                this.users.clear();
            }
            this.users.addAll(users);
        }
        this.showOperate = showOperate;
    }

    private Context context;
    private List<FocusBean.UserBean> users;
    /**
     * False until the first updateUsers call, so rows bound before then hide the operate button.
     */
    private boolean showOperate;

    private DeleteListener operateListener;

    public FollowManageAdapter(Context context, DeleteListener operateListener) {
        this.context = context;
        users = new ArrayList<>();
        this.operateListener = operateListener;
    }

    /**
     * The live backing list; edits through it change what the adapter shows.
     */
    public List<FocusBean.UserBean> getUsers() {
        return users;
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
        // Ids equal positions, so an id refers to a row slot rather than to a user.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row needs its views looked up; recycled rows bring their
        // ViewHolder back through getTag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_my_focus, null);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_lable);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.gameLogosLayout = (LinearLayout) convertView.findViewById(R.id.layout_game_logos);
            holder.labelsLayout = (LabelLinearLayout) convertView.findViewById(R.id.layout_labels);
            holder.operateLayout = convertView.findViewById(R.id.layout_right_bt);
            holder.focusImage = (ImageView) convertView.findViewById(R.id.iv_focus_img);
            holder.focusText = (TextView) convertView.findViewById(R.id.tv_focus);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final FocusBean.UserBean user = users.get(position);
        if (user != null) {
            PicassoUtil.loadImageNoHandle(holder.avatarImage, user.getAvatar(), 0, 0, true);
            // Maps level "0" to a hidden badge, "1" to the yellow badge and "2" to the blue badge.
            switch (user.getLevel()) {
                case "0":
                    holder.levelIcon.setVisibility(View.GONE);
                    break;
                case "1":
                    holder.levelIcon.setVisibility(View.VISIBLE);
                    holder.levelIcon.setBackgroundResource(R.drawable.vip_icon_yellow3);
                    break;
                case "2":
                    holder.levelIcon.setVisibility(View.VISIBLE);
                    holder.levelIcon.setBackgroundResource(R.drawable.vip_icon_blue);
                    break;
            }

            holder.nameText.setText(user.getNickname());

            // The comma-separated logo string is split before display: "a,b" yields two marks. An
            // empty value, or one whose first entry is empty such as ",b", hides the logo row.
            if (!TextUtils.isEmpty(user.getGameLogos())) {
                String[] temp = user.getGameLogos().split(",");
                if (temp == null || TextUtils.isEmpty(temp[0])) {
                    holder.gameLogosLayout.setVisibility(View.GONE);
                } else {
                    holder.gameLogosLayout.setVisibility(View.VISIBLE);
                    LayoutUtil.addUserMark(context, holder.gameLogosLayout, Arrays.asList(temp));
                }
            } else {
                holder.gameLogosLayout.setVisibility(View.GONE);
            }

            // Tag names are split the same way; "x,y" shows two labels in the LabelLinearLayout.
            if (!TextUtils.isEmpty(user.getTagNames())) {
                String[] temp = user.getTagNames().split(",");
                if (temp == null || TextUtils.isEmpty(temp[0])) {
                    holder.labelsLayout.setVisibility(View.GONE);
                } else {
                    holder.labelsLayout.setVisibility(View.VISIBLE);
                    holder.labelsLayout.setData(Arrays.asList(temp));
                }
            } else {
                holder.labelsLayout.setVisibility(View.GONE);
            }
        }

        // Follow "0" shows the prompt to follow. Otherwise the focus flag picks the label: "0" for
        // following and "1" for mutual.
        if ("0".equals(user.getFollow())) {
            holder.focusImage.setVisibility(View.VISIBLE);
            holder.focusText.setText(" 关注");
            holder.focusImage.setBackgroundResource(R.drawable.attention_add);
        } else {
            holder.focusImage.setVisibility(View.VISIBLE);
            switch (user.getFocus()) {
                case "0"://已关注
                    holder.focusText.setText("已关注");
                    holder.focusImage.setBackgroundResource(R.drawable.profile_icon_following3x);
                    break;
                case "1"://互相关注
                    holder.focusText.setText("相互关注");
                    holder.focusImage.setBackgroundResource(R.drawable.profile_icon_friends3x);
                    break;
            }
        }
        // Rebound on every call so the click uses this row's current user. The tap is ignored when
        // the uid is empty, and is_king is true only for level "1".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(user.getUid())){
                    Intent intent = new Intent(context, UserDetailActivity.class);
                    intent.putExtra("uid", user.getUid());
                    intent.putExtra("is_king", "1".equals(user.getLevel()));
                    context.startActivity(intent);
                }
            }
        });


        // The lambda captures the bind-time position, which the DeleteListener uses to find the
        // user in getUsers.
        if (showOperate) {
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.operateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operateListener.onDelete(position);
                }
            });
        } else {
            holder.operateLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches child views per inflated row so getView looks them up only once.
     */
    class ViewHolder {
        private ImageView avatarImage;
        private ImageView levelIcon;
        private TextView nameText;
        private LinearLayout gameLogosLayout;
        private LabelLinearLayout labelsLayout;
        private View operateLayout;
        private ImageView focusImage;
        private TextView focusText;
    }
}
