/*
 * Feeds a banner carousel from a list of recommendation beans. BaseBannerAdapter asks getCount for
 * the page count and getView for each page, and getView turns the pager position into a list index
 * through toRealPosition before it loads the image and sets up a click. With looping on and at
 * least one item, the count is Integer.MAX_VALUE and positions wrap modulo realCount, so
 * setLoopEnabled and setData both change how positions map. A tap opens either a web page or a
 * detail screen, depending on the item's method code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.H5ContainerActivity;
import com.cyrelor.android.activity.YuezhanDetailActivity;
import com.cyrelor.android.bean.RecommendListBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends BaseBannerAdapter {
    private int position;
    private String imageUrl;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts false. setLoopEnabled returns the adapter, so it can be chained right after the
     * constructor.
     */
    private boolean loopEnabled;
    private List<Bitmap> bitmaps;
    /**
     * Item count used as the modulus while looping, so it must follow the list's size.
     */
    private int realCount;
    private List<RecommendListBean.RecommendBean> recommends;


    public BannerPagerAdapter(Context context, List<RecommendListBean.RecommendBean> recommends) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loopEnabled = false;
        bitmaps = new ArrayList<Bitmap>();
        // realCount is set here and refreshed by setData.
        realCount = BannerUtil.getSize(recommends);
        this.recommends = recommends;
    }

    @Override
    public int getCount() {
        // Looping reports a practically endless count so the pager can keep scrolling one way;
        // with looping off, or with no items, it reports the list size.
        return loopEnabled && realCount > 0 ? Integer.MAX_VALUE : recommends.size();
    }

    /**
     * Refills the held list object in place instead of swapping the reference, so the list the
     * constructor received is the one that changes; nothing here asks the view to redraw.
     */
    public void setData(List<RecommendListBean.RecommendBean> recommends) {
        if (this.recommends != null) {
            this.recommends.clear();
            this.recommends.addAll(recommends);
        }
        realCount = BannerUtil.getSize(this.recommends);
        Log.d("gaarerer", "setData---mData.size()="+this.recommends.size());
    }

    public int toRealPosition(int position) {
        // While looping, pager position 7 over 3 items maps to index 1 (7 % 3); without looping
        // the position is used as is.
        return loopEnabled ? (position % realCount) : position;
    }

    @Override
    public View getView(final int position, View recyclerBin, ViewGroup parent) {
        ImageView imgHolder = (ImageView) recyclerBin;
        if (imgHolder == null) {
            imgHolder = (ImageView) inflater.inflate(R.layout.item_banner, parent, false);
        }
        // A recycled view may still show another page's image, so it is cleared and the default
        // drawable is set before loading.
        imgHolder.setImageBitmap(null);
        imgHolder.setBackgroundResource(R.drawable.default_icon_big);
        if (recommends.get(toRealPosition(position)) != null && !TextUtils.isEmpty(recommends.get(toRealPosition(position)).getImgurl())) {
            imageUrl = recommends.get(toRealPosition(position)).getImgurl();

            PicassoUtil.loadImageNoHandle(imgHolder, imageUrl, R.drawable.default_icon_big, R.drawable.default_icon_big);
        } else {
            imageUrl = "www.baidu.com";
            PicassoUtil.loadImageNoHandle(imgHolder, imageUrl, R.drawable.default_icon_big, R.drawable.default_icon_big);
        }

        imgHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is resolved again when the tap happens, so the list is read as it is
                // at click time.
                RecommendListBean.RecommendBean recommend = recommends.get(toRealPosition(position));

                if (recommend != null) {
                    int method = recommend.getMethod();
                    String info = recommend.getInfo();
//                    方式 1链接 2个人页
//                    跳转H5页面
                    if (method == 1) {
                        Intent intent = new Intent(context, H5ContainerActivity.class);
                        intent.putExtra("url", info);
                        context.startActivity(intent);
//                    跳转个人页
                    } else if (method == 2) {
                        Intent intent = new Intent(context, YuezhanDetailActivity.class);
                        intent.putExtra("uid", info);
                        context.startActivity(intent);
                    }
                }
            }
        });

        return imgHolder;
    }

    class BannerHolder {
        ImageView image;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public BannerPagerAdapter setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
        return BannerPagerAdapter.this;
    }

}
