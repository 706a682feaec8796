/*
 * Exposes each page's CardView, a base card elevation and the page count.
 */
package unnamed;

import android.support.v7.widget.CardView;

public interface CardProvider {

    static final int ELEVATION_FACTOR = 7;

    float getElevation();

    CardView getCardView(int position);

    int getCount();

}
