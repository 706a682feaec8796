/*
 * Builds contributor rows showing an avatar, a nickname, a count of people met, a money amount
 * with a coloured unit and a note. Tapping a row opens UserCenterActivity for that contributor
 * when a uid is present. Entries must be set through setItems before the list asks for a count,
 * because getCount does not guard against null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.UserCenterActivity;
import com.cyrelor.android.bean.ShouyeContributeBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.List;

/**
 * 首页-贡献榜 Adapter
 */
public class ShouyeContributeAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference and replaced as a whole by setItems.
     */
    List<ShouyeContributeBean.ListEntity> items;

    public ShouyeContributeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ShouyeContributeBean.ListEntity> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, and the holder caches its five child views so
            // recycled rows skip the lookups.
            convertView = View.inflate(context, R.layout.item_contribute, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.peopleText = (TextView) convertView.findViewById(R.id.txt_people);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money);
            holder.markText = (TextView) convertView.findViewById(R.id.txt_user_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the row click listener can read this entry's uid.
        final ShouyeContributeBean.ListEntity item = items.get(position);
        // A null entry leaves a recycled row with its previous content and listener.
        if (item != null) {
            PicassoUtil.loadImageNoHandle(holder.headImage, item.getAvatar(), R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default, true);

            holder.nameText.setText(item.getNickname() == null ? "" : item.getNickname());
            // The count is wrapped in fixed text; for example, number 12 gives "约过12人".
            holder.peopleText.setText("约过" + item.getNumber() + "人");
            // Html.fromHtml turns the font tags into styled spans, so the amount and the 牛币 unit
            // are drawn in two different colours; for example, money 50 reads "50牛币".
            holder.moneyText.setText(Html.fromHtml("<font color='#fb5821'>" + item.getMoney()
                    + "</font><font color='#333333'>牛币</font>"));
            holder.markText.setText(item.getInfo() == null ? "" : item.getInfo());

            // A new listener on each bind replaces the one a recycled row carried.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty covers both a null and an empty uid, and in either case
                    // the tap does nothing.
                    if (!TextUtils.isEmpty(item.getUid())) {
                        Intent intent = new Intent(context, UserCenterActivity.class);
                        intent.putExtra("otheruserid", item.getUid());
                        context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView peopleText;
        TextView moneyText;
        TextView markText;
    }

}
