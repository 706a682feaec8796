/*
 * Shows a post's media in one of four ways: a large video thumbnail with a play icon, a single
 * large image, a 2x2 grid for exactly four images, or a grid of up to nine thumbnails. setData
 * stores the post and collects its thumbnail URLs. It builds the fixed child tree on the first
 * call only, then setViewData toggles visibility and loads pictures into that tree, so the same
 * view can be rebound to different posts. Each shown image gets an ImageClickListener that, for
 * non-local posts, opens a pager of full-size image URLs at the tapped position.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.HDImagePagerActivity;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import com.umeng.analytics.MobclickAgent;

/**
 * Once built it holds exactly four children: child 0 is the large RelativeLayout, and children 1
 * to 3 are rows of three ImageViews each; setViewData addresses them by these indexes.
 */
public class ImagesLayout extends LinearLayout {

    /**
     * Kept to build child views and to start the pager activity from a click.
     */
    private Context context;
    private DynamicItemBean data;
    /**
     * Full image entries of the current post; the grid shows their getImg_thumb values, while
     * click listeners read their getImg_url values.
     */
    private List<DynamicItemBean.BlogImageBean> images;
    private int blogType;
    /**
     * First entry of the post's video list, or null when it has none; it is only read when the
     * post has no images.
     */
    private DynamicItemBean.BlogVideoBean video;

    public ImagesLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ImagesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setData(DynamicItemBean data){
        this.data = data;
        images = data.getBlogImage();
        blogType = data.getBlogType();
        // Only the first video is used, and an empty or null list clears the field so a rebound
        // view does not keep the previous post's video.
        if(data.getBlogVideo() != null && data.getBlogVideo().size() > 0) {
            video = data.getBlogVideo().get(0);
        } else {
            video = null;
        }
        // Visibility is reset here because setViewData may have hidden the whole layout for an
        // earlier post without media.
        setVisibility(View.VISIBLE);
        List<String> thumbs = new ArrayList<>();
        for (DynamicItemBean.BlogImageBean image : images) {
            thumbs.add(image.getImg_thumb());
        }
        // Children are created once and reused on later calls, so setViewData relies on the child
        // count and order never changing.
        if(getChildCount() == 0){
            createChildViews();
            setViewData(thumbs);
        }else {
            setViewData(thumbs);
        }
    }

    private void createChildViews(){
        // The large row's height is 8/15 of the first value ScreenUtil.getScreenDispaly returns;
        // for example 1080 gives 8640 / 15 = 576 px, since the multiplication runs before the
        // integer division.
        int screenHeight = ScreenUtil.getScreenDispaly(context)[0] * 8/15;
        int image_size = ScreenUtil.dp2px(110.0F);
        int image_margin = ScreenUtil.dp2px(5.0F);
        int margin_side = ScreenUtil.dp2px(10.0F);
        // 第一行
        RelativeLayout rl = new RelativeLayout(context);
        // The picture fills this RelativeLayout, and the play icon added after it is drawn
        // centered on top.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ImageView iv1 = new ImageView(context);
        rl.addView(iv1, params);
        // 播放按钮
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView iv2 = new ImageView(context);
        iv2.setImageResource(R.drawable.icon_play);
        rl.addView(iv2, rp);
        // The large row spans the full width with a 5dp gap below it.
        LayoutParams llparams = new LayoutParams( LayoutParams.MATCH_PARENT, screenHeight);
        llparams.bottomMargin = image_margin;
        addView(rl, llparams);
        // 下方3行
        LayoutParams params2 = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.leftMargin = margin_side;
        params2.rightMargin = margin_side;
        // These params are shared by all nine cells: 110dp squares with 5dp gaps to the right and
        // below.
        LayoutParams params3 = new LayoutParams( image_size, image_size);
        params3.bottomMargin = image_margin;
        params3.rightMargin = image_margin;
        for (int i = 0; i < 3; i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            for (int j = 0; j < 3; j++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(0, 0, 0, 0);
                linearLayout.addView(imageView, params3);
            }
            addView(linearLayout, params2);
        }
    }

    /**
     * The parameter holds thumbnail URLs and hides the images field; its indexes match the full
     * image list that ImageClickListener reads.
     */
    private void setViewData(List<String> images){
        int length = images.size();
        // With no images, the large row shows the video thumbnail only when blogType is 2 and a
        // video exists; otherwise the whole layout is hidden.
        if(length == 0){// 视频
            if(blogType == 2 && video != null) {
                for (int i = 0; i < getChildCount(); i++) {
                    if(i == 0){// 第一行
                        ViewGroup relativeLayout = (ViewGroup) getChildAt(0);
                        relativeLayout.setVisibility(View.VISIBLE);
                        ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setVisibility(View.VISIBLE);
                        ImageView start = (ImageView) relativeLayout.getChildAt(1);
                        start.setVisibility(View.VISIBLE);
                        // Local posts hold a file path, so the thumbnail is taken from the file
                        // instead of being fetched through PicassoUtil.
                        if(data.isNative()){
                            imageView.setImageBitmap(FileUtils.getVideoThumbnail(video.getVideo_thumb()));
                        }else {
                            PicassoUtil.loadImageNoHandle(imageView, video.getVideo_thumb(),R.drawable.default_icon,
                                    R.drawable.default_icon);
                        }
                        // The video frame is made not clickable, and no listener is set in this
                        // branch.
                        imageView.setClickable(false);
                    }else {
                        ViewGroup linearLayout = (ViewGroup) getChildAt(i);
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }else {
                setVisibility(View.GONE);
            }
        } else if(length == 1){
            for (int i = 0; i < getChildCount(); i++) {
                if(i == 0){// 第一行
                    ViewGroup relativeLayout = (ViewGroup) getChildAt(0);
                    relativeLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setVisibility(View.VISIBLE);
                    // Hides the play icon, which an earlier video binding may have left visible.
                    relativeLayout.getChildAt(1).setVisibility(View.GONE);
                    PicassoUtil.loadImageNoHandle(imageView, images.get(0),R.drawable.default_icon,
                            R.drawable.default_icon);
                    imageView.setClickable(true);
                    imageView.setOnClickListener(new ImageClickListener(0));
                }else {
                    ViewGroup linearLayout = (ViewGroup) getChildAt(i);
                    linearLayout.setVisibility(View.GONE);
                }
            }
        } else if(length == 4){
            for (int i = 0; i < getChildCount(); i++) {
                if(i == 0 || i == 3){
                    ViewGroup linearLayout = (ViewGroup) getChildAt(i);
                    linearLayout.setVisibility(View.GONE);
                }else {
                    if(i == 1){
                        ViewGroup linearLayout = (ViewGroup) getChildAt(i);
                        linearLayout.setVisibility(View.VISIBLE);
                        for (int j = 0; j < linearLayout.getChildCount(); j++) {
                            if(j == 2){
                                linearLayout.getChildAt(j).setVisibility(View.GONE);
                            }else if(j == 0){
                                ImageView imageView = (ImageView) linearLayout.getChildAt(j);
                                imageView.setVisibility(View.VISIBLE);
                                PicassoUtil.loadImageNoHandle(imageView, images.get(0),R.drawable.default_icon,
                                        R.drawable.default_icon);
                                imageView.setOnClickListener(new ImageClickListener(0));
                            }else if(j == 1){
                                ImageView imageView = (ImageView) linearLayout.getChildAt(j);
                                imageView.setVisibility(View.VISIBLE);
                                PicassoUtil.loadImageNoHandle(imageView, images.get(1),R.drawable.default_icon,
                                        R.drawable.default_icon);
                                imageView.setOnClickListener(new ImageClickListener(1));
                            }
                        }
                    }else if(i == 2){
                        ViewGroup linearLayout = (ViewGroup) getChildAt(i);
                        linearLayout.setVisibility(View.VISIBLE);
                        for (int j = 0; j < linearLayout.getChildCount(); j++) {
                            if(j == 2){
                                linearLayout.getChildAt(j).setVisibility(View.GONE);
                            }else if(j == 0){
                                ImageView imageView = (ImageView) linearLayout.getChildAt(j);
                                imageView.setVisibility(View.VISIBLE);
                                PicassoUtil.loadImageNoHandle(imageView, images.get(2),R.drawable.default_icon,
                                        R.drawable.default_icon);
                                imageView.setOnClickListener(new ImageClickListener(2));
                            }else if(j == 1){
                                ImageView imageView = (ImageView) linearLayout.getChildAt(j);
                                imageView.setVisibility(View.VISIBLE);
                                PicassoUtil.loadImageNoHandle(imageView, images.get(3),R.drawable.default_icon,
                                        R.drawable.default_icon);
                                imageView.setOnClickListener(new ImageClickListener(3));
                            }
                        }
                    }
                }
            }
        }else {
            // Any other count fills the nine cells row by row. For example, 5 images put 0 to 2 in
            // row 1 and 3 to 4 in row 2, then hide the sixth cell and every cell of row 3. Counts
            // above nine show only the first nine.
            int index = 0;
            for (int i = 0; i < getChildCount(); i++) {
                if(i == 0){
                    ViewGroup linearLayout = (ViewGroup) getChildAt(i);
                    linearLayout.setVisibility(View.GONE);
                }else {
                    ViewGroup linearLayout = (ViewGroup) getChildAt(i);
                    linearLayout.setVisibility(View.VISIBLE);
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        // Cells past the last image are hidden so thumbnails from an earlier
                        // binding do not stay on screen.
                        if(index <= length-1) {
                            ImageView imageView = (ImageView) linearLayout.getChildAt(j);
                            imageView.setVisibility(View.VISIBLE);
                            PicassoUtil.loadImageNoHandle(imageView, images.get(index),R.drawable.default_icon,
                                    R.drawable.default_icon);
                            // The listener is replaced on every bind, so a reused cell opens the
                            // current post's image at this index.
                            imageView.setOnClickListener(new ImageClickListener(index));
                            index = index+1;
                        }else {
                            linearLayout.getChildAt(j).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores one tapped position; onClick reads data and images when tapped, so it follows the
     * post most recently passed to setData.
     */
    class ImageClickListener implements OnClickListener{

        private int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps on local posts do nothing.
            if(!data.isNative()) {
                ArrayList<String> imgUrls = new ArrayList<>();
                // Full-size URLs are sent rather than the grid's thumbnails, and position indexes
                // into this list.
                for (DynamicItemBean.BlogImageBean item : images) {
                    imgUrls.add(item.getImg_url());
                }
                // Records an analytics event under this name before the pager opens.
                MobclickAgent.onEvent(context, "Image_Click_All");
                Intent intent = new Intent(context, HDImagePagerActivity.class);
                // The pager receives the URL list under "imgUrls" and the starting index under
                // "current".
                intent.putStringArrayListExtra("imgUrls", imgUrls);
                intent.putExtra("current", position);
                context.startActivity(intent);
            }
        }
    }
}
