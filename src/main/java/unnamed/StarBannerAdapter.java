/*
 * Supplies the pages of the star banner on the recommend page. The constructor converts the given
 * list into NymphBean entries once, and each page shows one player's avatar and nickname, falling
 * back to a large default icon when there is no avatar.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.RecommendListBean;
import com.cyrelor.android.util.GsonUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 推荐页的明星轮播：每页一位玩家（头像、昵称）。Its items are players as in the recommend
 * page's lists.
 */
public class StarBannerAdapter extends BaseBannerAdapter {

    private Context context;
    private List<RecommendListBean.NymphBean> stars;

    public StarBannerAdapter(Context context, List<?> stars) {
        this.context = context;
        // The list is passed through GsonUtil.GsonString and then parseData with the NymphBean
        // class, so elements of any type are read as NymphBean; later changes to the caller's list
        // do not reach this adapter.
        this.stars = GsonUtil.parseData(GsonUtil.GsonString(stars), RecommendListBean.NymphBean.class);
    }

    @Override
    public int getCount() {
        return stars.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The page view is reused when possible; its child views are looked up again on each
            // bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_star_banner, parent, false);
        }
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.star_avatar);
        TextView nameText = (TextView) convertView.findViewById(R.id.star_name);
        RecommendListBean.NymphBean star = stars.get(position);
        // An empty or null avatar shows the default icon at once; otherwise Picasso shows it while
        // loading and again if loading fails.
        if (TextUtils.isEmpty(star.getAvatar())) {
            avatarView.setImageResource(R.drawable.default_icon_big);
        } else {
            Picasso.with(context).load(star.getAvatar()).placeholder(R.drawable.default_icon_big)
                    .error(R.drawable.default_icon_big).into(avatarView);
        }
        nameText.setText(star.getNickname());
        return convertView;
    }
}
