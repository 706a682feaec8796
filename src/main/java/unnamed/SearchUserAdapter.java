/*
 * Fills item_search_default rows for user search results: avatar, membership badge, nickname,
 * gender text and icon, age and constellation. getView inflates a row once, caches its views in a
 * holder on the view's tag, and then rebinds the fields from the entity at that position. The
 * gender switch has a default branch that clears both text and icon, so any value parseGender
 * cannot read shows no gender. Age is shown as the value followed by 岁.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SearchUserDefaultBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, so getCount and getView see any changes made to the caller's
     * list.
     */
    private List<SearchUserDefaultBean.SearchEntity> entities;

    public SearchUserAdapter(Context context, List<SearchUserDefaultBean.SearchEntity> entities) {
        this.context = context;
        this.entities = entities;
    }
    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchUserViewHolder holder = null;
        if (convertView == null) {
            holder = new SearchUserViewHolder();
            convertView = View.inflate(context, R.layout.item_search_default, null);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.id_item_search_default_img_user);
            holder.vipImage = (ImageView) convertView.findViewById(R.id.id_item_search_default_img_vip);
            holder.nameText = (TextView) convertView.findViewById(R.id.id_item_search_default_name);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.id_item_search_default_sex_logo);
            holder.sexText = (TextView) convertView.findViewById(R.id.id_item_search_default_sex);
            holder.ageText = (TextView) convertView.findViewById(R.id.id_item_search_default_age);
            holder.starText = (TextView) convertView.findViewById(R.id.id_item_search_default_star);
            convertView.setTag(holder);
        } else {
            holder = (SearchUserViewHolder) convertView.getTag();
        }
        SearchUserDefaultBean.SearchEntity entity = entities.get(position);
        // A null entry returns the row without binding any of its fields.
        if (entity == null) {
            return convertView;
        }
        //用户头像
        PicassoUtil.loadImageNoHandle(holder.avatarImage, entity.getAvatar() == null ? ""
                        : entity.getAvatar(), R.drawable.me__image_head,
                R.drawable.me__image_head, true);
        // Level is a string. "0" clears the badge, and "1", "2" and "3" each select one badge
        // drawable.
        switch (entity.getLevel()) {
            case "0":
                //无会员等级
                holder.vipImage.setImageDrawable(null);
                break;
            case "1":
                holder.vipImage.setImageResource(R.drawable.vip_icon_yellow1);
                break;
            case "2":
                holder.vipImage.setImageResource(R.drawable.vip_icon_blue);
                break;
            case "3":
                holder.vipImage.setImageResource(R.drawable.vip_icon_purple1);
                break;
        }
        //昵称
        holder.nameText.setText(entity.getNickname() == null ? "" : entity.getNickname());
        //性别
        switch (parseGender(entity.getGender())) {
            // parseGender yields 1 or 2 for the two known codes. Any other value, including null
            // or "abc", falls to default.
            case 1:
                holder.sexText.setText("男");
                holder.sexImage.setImageResource(R.drawable.sex_icon_male);
                break;
            case 2:
                holder.sexText.setText("女");
                holder.sexImage.setImageResource(R.drawable.sex_icon_female);
                break;
            default:
                holder.sexText.setText("");
                holder.sexImage.setImageDrawable(null);
        }
        //年龄
        holder.ageText.setText(entity.getAge() + "岁");

        //星座
        holder.starText.setText(entity.getConstellation() == null ? "" : entity.getConstellation() + "");
        return convertView;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so "2"
     * gives 2, while "x" and " 1" (no trimming) give 0.
     */
    private static int parseGender(String gender) {
        try {
            return Integer.parseInt(gender);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Caches the row's seven views, looked up once per inflated row.
     */
    class SearchUserViewHolder {
        private ImageView avatarImage;
        private ImageView vipImage;
        private ImageView sexImage;
        private TextView nameText;
        private TextView sexText;
        private TextView ageText;
        private TextView starText;
    }
}
