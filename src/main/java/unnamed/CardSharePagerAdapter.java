/*
 * Shows share images as cards in a ViewPager and implements CardProvider. Each page is inflated on
 * demand, its CardView is stored by position in cardViews, and the slot is set back to null when
 * the page is destroyed, so getCardView returns null for pages not currently built.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.CardShareItem;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class CardSharePagerAdapter extends PagerAdapter implements CardProvider {

    private List<CardShareItem.ShareBean> shares = new ArrayList<>();
    /**
     * Kept the same length as shares, because addShare adds a null slot for each page.
     */
    private List<CardView> cardViews = new ArrayList<>();
    private float elevation;

    public void addShare(CardShareItem.ShareBean share) {
        // add cardView to our list
        cardViews.add(null);
        shares.add(share);
    }

    @Override
    public float getElevation() {
        return elevation;
    }

    @Override
    public CardView getCardView(int position) {
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return shares.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_share, container, false);

        container.addView(view);
        bindShare(shares.get(position), view);

        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The first card built sets the base elevation for every later page.
        if (elevation == 0) {
            elevation = cardView.getCardElevation();
        }

        // Example: a base elevation of 2 gives a maximum of 14.
        cardView.setMaxCardElevation(elevation * ELEVATION_FACTOR);
        cardViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView((View) object);
        // The slot stays but is emptied, so the positions of other pages do not shift.
        cardViews.set(position, null);
    }

    private void bindShare(CardShareItem.ShareBean share, View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_share);
        PicassoUtil.loadImageNoHandle(imageView, share.getImage(), 0, 0);
    }
}
