/*
 * Shows a ranking list where each row has a portrait, nickname, income and order count, with the
 * first three positions marked by medal images and the rest by a number. When no view is recycled,
 * getView inflates the row and stores a holder as its tag; each call then reads the holder back
 * and rebinds the row's fields.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.RankingListBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends BaseAdapter {
    /**
     * The empty list given here is replaced by the constructor argument.
     */
    private List<RankingListBean.ListBean> rankings = new ArrayList<>();
    private Context context;

    public RankingListAdapter(Context context, List<RankingListBean.ListBean> rankings) {
        this.context = context;
        this.rankings = rankings;
    }

    @Override
    public int getCount() {
        return rankings.size();
    }

    @Override
    public Object getItem(int i) {
        return rankings.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (null == view) {
            view = View.inflate(context, R.layout.item_ranking_list, null);
            RankingHolder holder = new RankingHolder();
            holder.rankIcon = (ImageView) view.findViewById(R.id.iv_rank);
            holder.rankText = (TextView) view.findViewById(R.id.tv_rank);
            holder.portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            holder.nickname = (TextView) view.findViewById(R.id.tv_nickname);
            holder.income = (TextView) view.findViewById(R.id.tv_income);
            holder.orderCount = (TextView) view.findViewById(R.id.tv_order_count);
            view.setTag(holder);
        }
        // Read back from the tag in both the new and the reused case, since the inflate branch
        // only stores it.
        RankingHolder holder = (RankingHolder) view.getTag();
        RankingListBean.ListBean bean = rankings.get(i);
        if (null != bean) {
            // 0 is passed for both fallback image resources.
            PicassoUtil.loadImageNoHandle(holder.portrait, bean.getAvatar(), 0, 0);
            holder.nickname.setText(bean.getNickname());
            holder.income.setText("¥" + bean.getMoney());

            // A num of 8 shows as "8单".
            holder.orderCount.setText(bean.getNum() + "单");
//            排名的处理
            if (i == 0) {
                holder.rankIcon.setImageResource(R.drawable.rank_no1);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
            } else if (i == 1) {
                holder.rankIcon.setImageResource(R.drawable.rank_no2);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
            } else if (i == 2) {
                holder.rankIcon.setImageResource(R.drawable.rank_no3);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
            } else {
                holder.rankIcon.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.VISIBLE);
                // The expression is evaluated left to right, so index 3 first adds up to the
                // integer 4 and only then becomes the text "4".
                holder.rankText.setText(i + 1 + "");
            }
        }
        return view;
    }

    class RankingHolder {
        private ImageView rankIcon;
        private TextView rankText;
        private ImageView portrait;
        private TextView nickname;
        private TextView income;
        private TextView orderCount;
    }
}
