/*
 * Shows a listing's photos in a banner and opens a full-screen pager when one is tapped. setData
 * copies the photo list and records its size. getView loads the photo at the real position into a
 * recycled ImageView and attaches a click handler. showImages then sends every photo URL, plus the
 * index of the tapped one, to HDImagePagerActivity. setLoop switches loop mode on or off.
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
import com.cyrelor.android.activity.HDImagePagerActivity;
import com.cyrelor.android.bean.YuezhanDetailNewBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 约战详情图片Banner
 */
public class YuezhanBannerAdapter extends BaseBannerAdapter {
    /**
     * Photo pager for a listing detail. With loop on and photos present, getCount reports
     * Integer.MAX_VALUE and positions wrap through getRealPosition.
     */
    private List<Bitmap> bitmaps;
    private List<YuezhanDetailNewBean.HeaderBean.PhotoBean> photos;
    private Context context;
    private LayoutInflater inflater;
    private boolean loop;
    /**
     * Set only by setData and used as the divisor in getRealPosition, so setData must run before
     * positions are mapped while looping.
     */
    private int realCount;
    private int unusedCount;
    private String imageUrl;

    public YuezhanBannerAdapter(Context context) {
        this.context=context;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loop=false;
        bitmaps=new ArrayList<>();
        photos=new ArrayList<>();
    }


    @Override
    public int getCount() {
        return loop&&!photos.isEmpty()?Integer.MAX_VALUE:photos.size();
    }


    /**
     * Copies the incoming photos into the adapter's own list; addAll throws NullPointerException
     * on a null mData.
     */
    public void setData(List<YuezhanDetailNewBean.HeaderBean.PhotoBean> mData) {
        if (photos != null) {
            realCount = BannerUtil.getSize(mData);
            photos.clear();
            photos.addAll(mData);
        }
        Log.d("gaarerer", "setData---mData.size()=" + photos.size());

    }

    public int getRealPosition(int position) {
        // With loop on and 4 photos, position 9 maps to 9 % 4 = 1; with loop off the position is
        // returned unchanged.
        return loop?position % realCount:position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) inflater.inflate(R.layout.item_banner, parent, false);
        }
        // Clearing the bitmap and setting the default background first keeps a recycled view from
        // showing the previous photo while the new one loads.
        imageView.setImageBitmap(null);
        imageView.setBackgroundResource(R.drawable.default_icon_big);
        if(photos.get(getRealPosition(position))==null|| TextUtils.isEmpty(photos.get(getRealPosition(position)).getUrl())){
            imageUrl= "www.baidu.com";
            PicassoUtil.loadImageNoHandle(imageView, imageUrl,R.drawable.default_icon_big, R.drawable.default_icon_big);
        }
        else {
            imageUrl=photos.get(getRealPosition(position)).getUrl();
            PicassoUtil.loadImageNoHandle(imageView, imageUrl,R.drawable.default_icon_big, R.drawable.default_icon_big);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw pager position; showImages folds it onto the data itself.
                showImages(position);
            }
        });
        return imageView;
    }
    /**
     * getRealPosition(i) equals i for every i below the photo count, so the URL list is the photos
     * in their stored order. The "current" extra is the folded index: raw position 9 with 4 photos
     * gives 1.
     */
    private void showImages(final int position) {
        Intent intent = new Intent(context, HDImagePagerActivity.class);
        ArrayList<String> list = new ArrayList<>();
        for(int i=0; i< photos.size(); i++){
            list.add(photos.get(getRealPosition(i)).getUrl());
        }
        intent.putStringArrayListExtra("imgUrls",list);
        intent.putExtra("current", getRealPosition(position));
        context.startActivity(intent);
    }


    class BannerImageHolder{
        ImageView imageView;
    }
    public boolean isLoop() {
        return loop;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public YuezhanBannerAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }
}
