/*
 * Feeds a RecyclerView with an optional banner header, one row per ListBean, and a trailing footer
 * that reports the loading state. getItemCount and getItemViewType derive the layout from the two
 * lists: the header takes position 0 only when recommendations exist, and the footer takes the
 * last position. onCreateViewHolder inflates one layout per view type, and onBindViewHolder fills
 * the header banner and sets the footer text from loadState.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.YuezhanListBeanNew;
import com.cyrelor.android.widget.autoviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页陪玩 recycler适配器
 */
public class YuezhanRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int STATE_NO_MORE = 2;
    public static final int TYPE_ITEM = 1;  //普通Item View

    /**
     * The header and footer types are negative, so they can never equal TYPE_ITEM.
     */
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_HEADER = -2;

    /**
     * The footer reads this value: 1, the default, shows the loading text, and 2, STATE_NO_MORE,
     * shows the no-more text.
     */
    private int loadState = 1;
    private static final int DEFAULT_STATE = 1;//初始状态.

    private Context context;
    private List<YuezhanListBeanNew.ListBean> items;
    private List<YuezhanListBeanNew.RecommendBean> recommends;
    private LayoutInflater inflater;

    public YuezhanRecyclerAdapter2(Context context) {
        this.context = context;
        items = new ArrayList<>();
        recommends = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.header_new_yuezhan, parent, false);
            vh = new HeaderViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.foot_loading_view, parent, false);
            vh = new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_yuezhan_girl, parent, false);
            vh = new GirlViewHolder(view);
        }
        return vh;
    }

    /**
     * With clear set to true the entries are replaced, otherwise they are appended; no notify call
     * is made here.
     */
    public void addItems(List<YuezhanListBeanNew.ListBean> items, boolean clear) {
        if (clear)
            this.items.clear();
        this.items.addAll(items);
    }

    /**
     * The given list is copied into the adapter's own list, so later changes to the caller's list
     * are not seen here.
     */
    public void setRecommends(List<YuezhanListBeanNew.RecommendBean> recommends) {
        this.recommends.clear();
        this.recommends.addAll(recommends);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public int getLoadState() {
        return loadState;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // One extra slot is added for the footer, plus one for the header when recommendations
        // exist. For example, 10 entries and 3 recommendations give 12, with the header at 0,
        // entries at 1 to 10 and the footer at 11. With no entries and no recommendations the
        // count is 1, the footer alone.
        int offset = items.size() + 1;//footer
        offset += recommends != null && recommends.size() > 0 ? 1 : 0;//recommend
        return offset;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so when there is only one slot, position 0 is the footer,
        // not the header.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else if (this.recommends != null && this.recommends.size() > 0 && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            if (recommends != null && recommends.size() > 0) {
                bindBanner(header, recommends);
            }
        }
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // Any load state other than 1 or 2 leaves the footer text as it was.
            switch (loadState) {
                case 1://正在加载更多数据
                    footer.statusText.setText("正在加载更多数据");
                    break;
                case 2://没有更多数据了
                    footer.statusText.setText("没有更多数据了");
                    break;
            }
        }
    }

    /**
     * Each bind of the header builds a new banner adapter, sets it to loop, gives it an interval
     * of 8000, enables paging and starts scrolling.
     */
    private void bindBanner(final HeaderViewHolder holder, List<YuezhanListBeanNew.RecommendBean> lists) {
        RecommendBannerAdapter adapter = new RecommendBannerAdapter(context);
        adapter.setData(lists);
        adapter.setLoop(true);
        holder.banner.setAdapter(adapter);
        holder.banner.setInterval(8000);
        holder.banner.startAutoScroll();
        holder.banner.setPagingEnabled(true);
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    public boolean isFooterPosition(int position) {
        return position == items.size() + 1;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        AutoScrollViewPager banner;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            banner = (AutoScrollViewPager) itemView.findViewById(R.id.recommend_banner);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    public class GirlViewHolder extends RecyclerView.ViewHolder {
public GirlViewHolder(View itemView) {
    super(itemView);

}

    }

}
