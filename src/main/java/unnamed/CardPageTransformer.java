package unnamed;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Raises and enlarges the card in front while the pager is swiped between cards of a
 * CardProvider: the current card has the largest elevation, and with scaling enabled it is
 * drawn 10% larger, passing both over to the next card as the swipe goes on.
 */
public class CardPageTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float MAX_SCALE = 0.1f;

    private ViewPager viewPager;
    private CardProvider cardProvider;
    private float lastOffset;
    private boolean scalingEnabled;

    public CardPageTransformer(ViewPager viewPager, CardProvider cardProvider) {
        this.viewPager = viewPager;
        this.cardProvider = cardProvider;
        viewPager.addOnPageChangeListener(this);
    }

    public void setTransformEnabled(boolean enable) {
        CardView current = cardProvider.getCardView(viewPager.getCurrentItem());
        if (current != null) {
            float scale = enable ? 1 + MAX_SCALE : 1;
            current.animate().scaleX(scale).scaleY(scale);
        }
        scalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = cardProvider.getElevation();
        // Swiping left: the card at position leaves and position + 1 comes in. Swiping right,
        // the card at position + 1 leaves and position comes in.
        int realCurrentPosition;
        int nextPosition;
        float realOffset;
        boolean goingLeft = lastOffset > positionOffset;
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }
        if (nextPosition > cardProvider.getCount() - 1
                || realCurrentPosition > cardProvider.getCount() - 1) {
            return;
        }

        CardView currentCard = cardProvider.getCardView(realCurrentPosition);
        if (currentCard != null) {
            if (scalingEnabled) {
                currentCard.setScaleX(1 + MAX_SCALE * (1 - realOffset));
                currentCard.setScaleY(1 + MAX_SCALE * (1 - realOffset));
            }
            currentCard.setCardElevation(baseElevation
                    + baseElevation * (CardProvider.ELEVATION_FACTOR - 1) * (1 - realOffset));
        }
        CardView nextCard = cardProvider.getCardView(nextPosition);
        if (nextCard != null) {
            if (scalingEnabled) {
                nextCard.setScaleX(1 + MAX_SCALE * realOffset);
                nextCard.setScaleY(1 + MAX_SCALE * realOffset);
            }
            nextCard.setCardElevation(baseElevation
                    + baseElevation * (CardProvider.ELEVATION_FACTOR - 1) * realOffset);
        }
        lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
