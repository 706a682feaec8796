/*
 * Shows online people from OnlineBean entries in a ListView using the recommend row layout.
 * getView inflates a row only when none is recycled, keeps its child views in a holder tagged onto
 * the view, and on every call rebinds avatar, nickname, info, booking count and price. Tapping a
 * row starts the detail screen with that entry's uid. The list is held by reference, so getCount
 * and getView read whatever the caller's list holds at that moment.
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
import com.cyrelor.android.activity.YuezhanDetailActivity;
import com.cyrelor.android.bean.RecommendListBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.List;

public class OnlineRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<RecommendListBean.OnlineBean> onlineBeans;

    public OnlineRecommendAdapter(Context context, List<RecommendListBean.OnlineBean> onlineBeans) {
        this.context = context;
        this.onlineBeans = onlineBeans;
    }

    @Override
    public int getCount() {
        return onlineBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return onlineBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        RecommendOnlineHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // used at this point.
            view = LayoutInflater.from(context).inflate(R.layout.item_recommend_layout, null);
            holder = new RecommendOnlineHolder();
            holder.head = (ImageView) view.findViewById(R.id.recommend_head);
            holder.name = (TextView) view.findViewById(R.id.recommend_name);
            holder.pattern = (TextView) view.findViewById(R.id.recommend_pattern);
            holder.description = (TextView) view.findViewById(R.id.recommend_des);

            holder.persons = (TextView) view.findViewById(R.id.recommend_persons);
            holder.price = (TextView) view.findViewById(R.id.recommend_price);
            holder.line = view.findViewById(R.id.recommend_line);

            view.setTag(holder);
        } else {
            holder = (RecommendOnlineHolder) view.getTag();
        }
       final RecommendListBean.OnlineBean online = onlineBeans.get(i);
        PicassoUtil.loadImageNoHandle(holder.head, online.getAvatar(), R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default, true);
        // Only pattern 2 shows the pattern label; the else branch hides it again on rows reused
        // from a pattern-2 entry.
        if (online.getPattern() == 2) {
            holder.pattern.setVisibility(View.VISIBLE);
        } else {
            holder.pattern.setVisibility(View.GONE);
        }
        holder.name.setText(online.getNickname());
        holder.description.setText(online.getInfo());
        // The count is joined with a fixed suffix, so 5 shows as "5人约过"; the price gets a "¥"
        // prefix the same way.
        holder.persons.setText(online.getNumber() + "人约过");
        holder.price.setText("¥" + online.getPrice());
        // The separator line is dropped under the last entry only and turned back on for every
        // other position, since views move between positions.
        if (i == onlineBeans.size()-1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each bind and closes over the final online bean, so a
        // recycled view opens the entry it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, YuezhanDetailActivity.class);
                intent.putExtra("uid", online.getUid());
                context.startActivity(intent);
            }
        });
        return view;
    }
    class RecommendOnlineHolder {
        ImageView head;
        TextView name;
        TextView pattern;
        TextView description;
        TextView persons;
        TextView price;
        View line;

        private RecommendOnlineHolder() {}
    }
}
