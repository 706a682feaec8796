/*
 * Supplies recommendation banner images to a BaseBannerAdapter. setData copies the recommend list
 * and records its size. getView loads each item's image into a recycled ImageView, and a tap opens
 * either a web container or a listing detail, depending on the item's method value. When setLoop
 * turns looping on and the list is not empty, getCount reports Integer.MAX_VALUE. getRealPosition
 * then folds the large positions back onto the data with a modulo, so the banner can scroll
 * without end.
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
import com.cyrelor.android.bean.YuezhanListBeanNew;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

/**推荐banner图adapter
 */
public class RecommendBannerAdapter extends BaseBannerAdapter {
    private List<Bitmap> bitmaps;
    private List<YuezhanListBeanNew.RecommendBean> recommends;
    private Context context;
    private LayoutInflater inflater;
    private boolean loop;
    /**
     * Set only by setData, from BannerUtil.getSize, and used as the divisor in getRealPosition.
     */
    private int realCount;
    private int unusedCount;
    private String imageUrl;

    public RecommendBannerAdapter(Context context) {
        this.context=context;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loop=false;
        bitmaps=new ArrayList<>();
        recommends=new ArrayList<>();
    }


    @Override
    public int getCount() {
        // With loop on and 3 items this reports Integer.MAX_VALUE; with loop off, or an empty
        // list, it reports the plain size, which is 0 when empty.
        return loop&&!recommends.isEmpty()?Integer.MAX_VALUE:recommends.size();
    }


    /**
     * Copies the incoming items into the adapter's own list, so later edits to mData do not show
     * until setData runs again. addAll throws NullPointerException on a null mData.
     */
    public void setData(List<YuezhanListBeanNew.RecommendBean> mData) {
        if (recommends != null) {
            realCount = BannerUtil.getSize(mData);
            recommends.clear();
            recommends.addAll(mData);
        }
        Log.d("gaarerer", "setData---mData.size()=" + recommends.size());
    }

    public int getRealPosition(int position) {
        // With loop on and 3 items, position 7 maps to 7 % 3 = 1. With loop off, or realCount 0,
        // the position is returned unchanged.
        return loop&&realCount>0?position % realCount:position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) inflater.inflate(R.layout.item_banner, parent, false);
        }
        // Clearing the bitmap and setting the default background first keeps a recycled view from
        // showing the previous image while the new one loads.
        imageView.setImageBitmap(null);
        imageView.setBackgroundResource(R.drawable.default_icon_big);
        // Both branches load with the same default drawable for the placeholder and error states;
        // only the URL passed differs.
        if(recommends.get(getRealPosition(position))==null|| TextUtils.isEmpty(recommends.get(getRealPosition(position)).getImgurl())){
            imageUrl= "www.baidu.com";
            PicassoUtil.loadImageNoHandle(imageView, imageUrl,R.drawable.default_icon_big, R.drawable.default_icon_big);
        }
        else {
            imageUrl=recommends.get(getRealPosition(position)).getImgurl();
            PicassoUtil.loadImageNoHandle(imageView, imageUrl,R.drawable.default_icon_big, R.drawable.default_icon_big);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is looked up again at click time, so the tap uses the list as it is
                // then. Method 1 passes info as the "url" extra to H5ContainerActivity, method 2
                // passes it as "uid" to YuezhanDetailActivity, and any other value does nothing.
                YuezhanListBeanNew.RecommendBean recommend = recommends.get(getRealPosition(position));
                if(recommend != null){
                    int clicktype = recommend.getMethod();
                    String url = recommend.getInfo();
                    if(clicktype == 1){
                        //打开页面
                        Intent intent = new Intent(context, H5ContainerActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }else if(clicktype == 2){
                        //打开约战详情
                        Intent intent = new Intent(context, YuezhanDetailActivity.class);
                        intent.putExtra("uid", url);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return imageView;
    }



    class RecommendImageHolder{
        ImageView imageView;
    }
    public boolean isLoop() {
        return loop;
    }

    /**
     * Returns this so the call can be chained after the constructor. Changing loop does not
     * refresh the pager by itself.
     */
    public RecommendBannerAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }
}
