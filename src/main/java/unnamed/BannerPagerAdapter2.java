/*
 * Supplies banner pages to a ViewPager through BaseBannerAdapter's view recycling. setData
 * converts the carousel into RecommendBeans with a Gson round trip. getCount and getView map pager
 * positions onto that list; in infinite mode the adapter reports Integer.MAX_VALUE pages and uses
 * the position modulo the list size. Each page loads its image through Picasso and, on a click,
 * opens a screen chosen by the banner's method.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.H5ContainerActivity;
import com.cyrelor.android.activity.YuezhanDetailActivity;
import com.cyrelor.android.bean.RecommendListBean;
import com.cyrelor.android.util.GsonUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 专车首页轮播图. Its items are banners as on the recommend page (imgurl, and a click by method
 * and info); with infinite on, positions wrap onto the list.
 */
public class BannerPagerAdapter2 extends BaseBannerAdapter {

    private Context context;
    /**
     * Starts empty rather than null, so getCount and getView work before setData is called.
     */
    private List<RecommendListBean.RecommendBean> banners = new ArrayList<>();
    private boolean infinite;

    public BannerPagerAdapter2(Context context) {
        this.context = context;
    }

    /**
     * The reply holds the carousel as plain JSON objects; they are read as RecommendBeans.
     */
    public void setData(List<?> carousel) {
        banners = GsonUtil.parseData(GsonUtil.GsonString(carousel), RecommendListBean.RecommendBean.class);
        notifyDataSetChanged();
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list reports 0 pages even in infinite mode, so getView's modulo never divides
        // by zero.
        return infinite && !banners.isEmpty() ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a page recycled by BaseBannerAdapter. The cast needs the root view of
        // item_banner to be an ImageView.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        }
        // With 3 banners in infinite mode, position 7 maps to index 1.
        final RecommendListBean.RecommendBean banner = banners.get(infinite ? position % banners.size() : position);
        if (TextUtils.isEmpty(banner.getImgurl())) {
            // Cancelling keeps a recycled view's earlier pending load from overwriting the default
            // image later.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.default_icon_big);
        } else {
            Picasso.with(context).load(banner.getImgurl()).placeholder(R.drawable.default_icon_big)
                    .error(R.drawable.default_icon_big).into(imageView);
        }
        // A new listener is set on each bind, replacing the one that a recycled view held for its
        // previous banner.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the recommend banner: method 1 opens info as a web page, 2 the profile of
                // uid info.
                if (banner.getMethod() == 1) {
                    Intent intent = new Intent(context, H5ContainerActivity.class);
                    intent.putExtra("url", banner.getInfo());
                    context.startActivity(intent);
                } else if (banner.getMethod() == 2) {
                    Intent intent = new Intent(context, YuezhanDetailActivity.class);
                    intent.putExtra("uid", banner.getInfo());
                    context.startActivity(intent);
                }
            }
        });
        return imageView;
    }
}
