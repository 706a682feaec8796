/*
 * Shows recommended people from NymphBean entries in a ListView. getView inflates
 * item_recommend_layout only when no recycled row is given, keeps its child views in a holder
 * stored as the view's tag, then binds avatar, name, info, booking count and price. Tapping a row
 * opens the detail screen for that person's uid. The list is kept by reference, so count and rows
 * follow the caller's list whenever they are read.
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

public class NymphRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<RecommendListBean.NymphBean> nymphs;

    public NymphRecommendAdapter(Context context, List<RecommendListBean.NymphBean> nymphs) {
        this.context = context;
        this.nymphs = nymphs;
    }

    @Override
    public int getCount() {
        return nymphs.size();
    }

    @Override
    public Object getItem(int i) {
        return nymphs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RecommendNymphHolder holder;

        if (view == null) {
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // applied here.
            view = LayoutInflater.from(context).inflate(R.layout.item_recommend_layout, null);

            holder = new RecommendNymphHolder();
            holder.head = (ImageView) view.findViewById(R.id.recommend_head);
            holder.name = (TextView) view.findViewById(R.id.recommend_name);
            holder.pattern = (TextView) view.findViewById(R.id.recommend_pattern);
            holder.description = (TextView) view.findViewById(R.id.recommend_des);
            holder.persons = (TextView) view.findViewById(R.id.recommend_persons);
            holder.price = (TextView) view.findViewById(R.id.recommend_price);
            holder.line = view.findViewById(R.id.recommend_line);
            view.setTag(holder);
        } else {
            holder = (RecommendNymphHolder) view.getTag();
        }
        final RecommendListBean.NymphBean nymph = nymphs.get(i);
        PicassoUtil.loadImageNoHandle(holder.head, nymph.getAvatar(), R.drawable.login_pic_avatar_default, R.drawable.login_pic_avatar_default, true);
        // Pattern 2 shows the pattern tag and any other value hides it; both branches run so a
        // recycled row does not keep the state of its last item.
        if (nymph.getPattern() == 2) {
            holder.pattern.setVisibility(View.VISIBLE);
        } else {
            holder.pattern.setVisibility(View.GONE);
        }
        holder.name.setText(nymph.getNickname());
        holder.description.setText(nymph.getInfo());
        // A number of 12 shows as "12人约过".
        holder.persons.setText(nymph.getNumber() + "人约过");
        holder.price.setText("¥" + nymph.getPrice());
        // The divider is hidden under the last row only; other rows show it again in case their
        // view last held the final row.
        if (i == nymphs.size()-1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, capturing the final nymph, so a reused view always
        // opens its current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, YuezhanDetailActivity.class);
                intent.putExtra("uid",nymph.getUid());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class RecommendNymphHolder {
        ImageView head;
        TextView name;
        TextView pattern;
        TextView description;
        TextView persons;
        TextView price;
        View line;

        private RecommendNymphHolder() {}
    }

}
