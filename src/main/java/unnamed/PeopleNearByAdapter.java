/*
 * Binds a list of nearby users to list rows and opens a user detail screen when a row is tapped.
 * The list view calls getCount and getView. getView inflates a row only when no recycled view is
 * supplied, caches its child views in a PeopleNearByViewHolder stored as the view's tag, and then
 * rebinds every field from the ListBean at that position. Because rows are reused, the tag, badge
 * and gender choices are set in both branches, so a row keeps nothing from the user it showed
 * before. The adapter reads the caller's list itself, so changes to that list appear only after
 * the caller notifies the list view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserDetailActivity;
import com.cyrelor.android.bean.PeopleNearByBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.TimeUtil;

import java.util.List;

public class PeopleNearByAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView read the caller's list live.
     */
    private List<PeopleNearByBean.ListBean> list;

    public PeopleNearByAdapter(Context context, List<PeopleNearByBean.ListBean> list) {
        this.context = context;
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
        // The position serves as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleNearByViewHolder viewHolder;
        // Inflation and the findViewById lookups run only for a new row; a recycled row reuses the
        // holder already stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_people_nearby, null);
            viewHolder = new PeopleNearByViewHolder();
            viewHolder.avatar = (RoundedImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.sexLayout = (RelativeLayout) convertView.findViewById(R.id.layout_sex);
            viewHolder.age = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.grade = (TextView) convertView.findViewById(R.id.tv_grade);
            viewHolder.server = (TextView) convertView.findViewById(R.id.tv_server);
            viewHolder.system = (TextView) convertView.findViewById(R.id.tv_system);
            viewHolder.profession = (TextView) convertView.findViewById(R.id.tv_profession);
            viewHolder.baseGameLayout = (LinearLayout) convertView.findViewById(R.id.layout_base_game);
            viewHolder.line1 = convertView.findViewById(R.id.line1);
            viewHolder.line2 = convertView.findViewById(R.id.line2);
            viewHolder.kingTag = (TextView) convertView.findViewById(R.id.tv_isKing);
            viewHolder.blackTag = (TextView) convertView.findViewById(R.id.tv_black_tag);
            convertView.setTag(viewHolder);
        }

        viewHolder = (PeopleNearByViewHolder) convertView.getTag();

        final PeopleNearByBean.ListBean bean = list.get(position);
        if (bean != null) {
            PicassoUtil.loadImageNoHandle(viewHolder.avatar, bean.getAvatar(), 0, 0);
            viewHolder.name.setText(bean.getNickname());
            viewHolder.distance.setText(bean.getMeters());
            // The time is multiplied by 1000 as a long before formatting. In int arithmetic a
            // value such as 1,500,000,000 would become 1,500,000,000,000 and overflow past
            // 2,147,483,647.
            viewHolder.time.setText(TimeUtil.formatDisplayTime(bean.getTime() * 1000L));
            viewHolder.age.setText(bean.getAge());
            viewHolder.grade.setText(bean.getGname());
            viewHolder.server.setText(bean.getSname());
            viewHolder.system.setText(bean.getSyname());
            viewHolder.profession.setText(bean.getOcname());

            // VIP rows show the tag with the bean's VIP title. The GONE branch removes a tag left
            // by a previous user on a recycled row.
            if (1 == bean.getIs_vip()) {
                viewHolder.blackTag.setVisibility(View.VISIBLE);
                viewHolder.blackTag.setText(bean.getVip_title());
            } else {
                viewHolder.blackTag.setVisibility(View.GONE);
            }

            // Level 1 shows the king tag; the same test sets the is_king extra when the row is
            // clicked.
            if (1 == bean.getLevel()) {
                viewHolder.kingTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.kingTag.setVisibility(View.GONE);
            }
            // All three views are reset to visible before the chain below because a recycled row
            // may still have them hidden. Each branch then hides only what it needs.
            viewHolder.baseGameLayout.setVisibility(View.VISIBLE);
            viewHolder.line1.setVisibility(View.VISIBLE);
            viewHolder.line2.setVisibility(View.VISIBLE);
            // The chain keys on which of the grade, server and system texts are empty. All empty
            // hides the whole block. A single non-empty field hides both dividers. Grade empty
            // with server and system set hides line1. Grade and system set with server empty also
            // hides line1. Grade and server set with system empty hides line2. For example, grade
            // "G", server "" and system "S" leave line1 gone and line2 visible.
            if (TextUtils.isEmpty(bean.getGname()) && TextUtils.isEmpty(bean.getSname()) && TextUtils.isEmpty(bean.getSyname())) {
                viewHolder.baseGameLayout.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(bean.getGname()) && !TextUtils.isEmpty(bean.getSname()) && !TextUtils.isEmpty(bean.getSyname())) {
                viewHolder.line1.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(bean.getGname()) && TextUtils.isEmpty(bean.getSname()) &&!TextUtils.isEmpty(bean.getSyname())) {
                viewHolder.line1.setVisibility(View.GONE);
                viewHolder.line2.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(bean.getGname()) && !TextUtils.isEmpty(bean.getSname()) &&TextUtils.isEmpty(bean.getSyname())) {
                viewHolder.line1.setVisibility(View.GONE);
                viewHolder.line2.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(bean.getGname()) && TextUtils.isEmpty(bean.getSname()) &&!TextUtils.isEmpty(bean.getSyname())) {
                viewHolder.line1.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(bean.getGname()) && !TextUtils.isEmpty(bean.getSname()) &&TextUtils.isEmpty(bean.getSyname())) {
                viewHolder.line2.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(bean.getGname()) && TextUtils.isEmpty(bean.getSname()) &&TextUtils.isEmpty(bean.getSyname())) {
                viewHolder.line1.setVisibility(View.GONE);
                viewHolder.line2.setVisibility(View.GONE);
            } else {
                // Reached only when all three texts are non-empty, where the reset above has
                // already made everything visible.
                viewHolder.baseGameLayout.setVisibility(View.VISIBLE);
                viewHolder.line1.setVisibility(View.VISIBLE);
                viewHolder.line2.setVisibility(View.VISIBLE);
            }

            // Gender 2 gets the red frame and the female icon. Every other value, including 0 or
            // any unknown code, falls to the blue frame and the male icon.
            if (bean.getGender() == 2) {
                viewHolder.sexLayout.setBackgroundResource(R.drawable.red_1dp_conners);
                Drawable drawable = context.getResources().getDrawable(R.drawable.female);
                // The icon sits to the left of the age text at its intrinsic size.
                viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                viewHolder.sexLayout.setBackgroundResource(R.drawable.blue_1dp_conners);
                Drawable drawable = context.getResources().getDrawable(R.drawable.male);
                viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // A new listener is set on each bind and captures this row's final bean, so a recycled
            // row opens the user it currently shows. The extras carry uid, a from value of 0, and
            // is_king, which is true only for level 1.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserDetailActivity.class);
                    intent.putExtra("uid", bean.getUid());
                    intent.putExtra("from", 0);
                    intent.putExtra("is_king",bean.getLevel()==1);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches a row's child views once per inflated row, so later getView calls skip repeated
     * findViewById lookups.
     */
    class PeopleNearByViewHolder {
        private RoundedImageView avatar;
        private TextView name;
        private TextView distance;
        private TextView time;
        private RelativeLayout sexLayout;
        private TextView age;
        private TextView grade;
        private TextView server;
        private TextView system;
        private TextView profession;
        private LinearLayout baseGameLayout;
        private View line1;
        private View line2;
        private TextView kingTag;
        private TextView blackTag;
    }
}
