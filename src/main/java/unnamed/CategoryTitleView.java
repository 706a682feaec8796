package unnamed;

import android.content.Context;

/**
 * Tab title of the video categories: besides the colours, the selected tab takes the selected
 * text size and the others the normal one (in sp).
 */
public class CategoryTitleView extends SimplePagerTitleView {

    private int mNormalSize;
    private int mSelectedSize;

    public CategoryTitleView(Context context) {
        super(context);
    }

    public void setmNormalSize(int normalSize) {
        mNormalSize = normalSize;
    }

    public void setmSelectedSize(int selectedSize) {
        mSelectedSize = selectedSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(mSelectedSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(mNormalSize);
    }
}
