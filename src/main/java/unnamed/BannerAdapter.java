/*
 * Supplies banner ImageViews from a list of topic figures, and can wrap positions so the banner
 * scrolls without end. While looping is on and the list is non-empty, getCount reports
 * Integer.MAX_VALUE, and every position goes through toRealPosition to reach a figure. getView
 * loads that figure's image and attaches a click that opens its topic detail screen.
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
import com.cyrelor.android.activity.TopicDetailActivity;
import com.cyrelor.android.bean.ShouyeTopicBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BaseBannerAdapter {
    private Context context;
    private List<ShouyeTopicBean.FigureBean> figures;
    private LayoutInflater inflater;
    private int realSize;
    private boolean loopEnabled;

    private String currentImageUrl;
    private List<Bitmap> bitmaps;
    private int initialPosition;


    public BannerAdapter(Context context, List<ShouyeTopicBean.FigureBean> figures) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loopEnabled = false;
        bitmaps = new ArrayList<Bitmap>();
        // realSize is read here and again in setData, so looped positions wrap on the current
        // size.
        realSize = BannerUtil.getSize(figures);
        this.figures = figures;
    }

    @Override
    public int getCount() {
        // With no figures, looping is ignored and 0 is returned, so there are no looped positions
        // to divide by a zero realSize.
        return loopEnabled && realSize > 0 ? Integer.MAX_VALUE : figures.size();
    }

    /*更新figures数据*/
    public void setData(List<ShouyeTopicBean.FigureBean> mData) {
        // The constructor kept the caller's list, so this clears and refills that same object.
        // Nothing here triggers a refresh, so the caller must notify the pager.
        if (figures != null) {
            figures.clear();
            figures.addAll(mData);
            realSize = BannerUtil.getSize(figures);
        }
        Log.d("gaarerer","setData---mData.size()="+figures.size());
    }

    /**
     * 返回真实的位置
     *
     * @param position
     * @return 下标从0开始
     */
    public int toRealPosition(int position) {
        // Example: with looping on and realSize 3, position 7 gives 7 % 3 = 1, the second figure.
        return loopEnabled ? position % realSize : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) inflater.inflate(R.layout.item_banner, parent, false);
        }
        /*先清空图片并显示默认背景*/
        imageView.setImageBitmap(null);
        // Clearing first keeps a recycled view from showing the previous figure's picture while
        // the new one loads.
        imageView.setBackgroundResource(R.drawable.default_icon_big);
        if(figures.get(toRealPosition(position)) != null && !TextUtils.isEmpty(figures.get(toRealPosition(position)).getImages())){
            currentImageUrl = figures.get(toRealPosition(position)).getImages();
            PicassoUtil.loadImageNoHandle(imageView, currentImageUrl, R.drawable.default_icon_big, R.drawable.default_icon_big);
        }
        else{
            // A null figure or an empty URL still calls the loader, with a fixed string in place
            // of the URL and the same default drawables.
            currentImageUrl = "www.baidu.com";
            PicassoUtil.loadImageNoHandle(imageView, currentImageUrl, R.drawable.default_icon_big, R.drawable.default_icon_big);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The figure is looked up when the tap happens, so the listener reads whatever
                // figure sits at this position at that moment. A null figure makes the tap do
                // nothing.
                if(figures.get(toRealPosition(position)) != null){
                    Intent intent2Detail = new Intent(context, TopicDetailActivity.class);
                    // 传递话题名字
                    if (figures.get(toRealPosition(position)).getTitle() != null)
                        intent2Detail.putExtra("topicname", figures.get(toRealPosition(position)).getTitle());
                    intent2Detail.putExtra("topicid", figures.get(toRealPosition(position)).getTopicid());
                    context.startActivity(intent2Detail);
                }
            }
        });
        return imageView;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    /**
     * @param loopEnabled 控制无限轮询
     * @return 当前适配器
     */
    public BannerAdapter setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
        return this;
    }

    class BannerViewHolder {
        ImageView imageView;
    }

}
