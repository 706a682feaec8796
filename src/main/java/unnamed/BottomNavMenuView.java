package unnamed;

import android.content.Context;
import android.support.design.internal.BottomNavigationMenuView;

/**
 * The bottom bar's item row. The design library's row measures at most five items, and the main
 * screen has seven tabs, so each item gets an equal share of the width here.
 */
public class BottomNavMenuView extends BottomNavigationMenuView {

    public BottomNavMenuView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getResources().getDimensionPixelSize(android.support.design.R.dimen.design_bottom_navigation_height);
        int itemWidth = count == 0 ? 0 : width / count;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }
}
