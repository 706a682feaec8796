/*
 * Shows a swipeable gallery of image URLs passed in the launching Intent, starting at a given
 * index. onCreate fills imageUrls and gives the pager an ImagePagerAdapter, which builds one
 * zoomable PhotoView per page. Each page is loaded with Picasso through a transformation that
 * shrinks wide bitmaps to the screen width. A long press opens a one-item popup; choosing it
 * stores that page's URL in currentImageUrl and loads the URL again into saveTarget, which writes
 * the bitmap to storage and asks the system to index the file. A single tap on any page closes the
 * activity.
 */
package com.cyrelor.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrelor.android.R;
import com.cyrelor.android.util.BitmapUtil;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.CommonUtil;
import com.cyrelor.android.util.PathUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.widget.HackyViewPager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import io.rong.photoview.PhotoView;
import io.rong.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRegistry;
import unnamed.SelectPopup;

public class HDImagePagerActivity extends Activity{

    private HackyViewPager viewPager;
    private List<String> imageUrls = new ArrayList<String>();//图片地址集合
    /**
     * Scales a bitmap at least as wide as the screen down to exactly the screen width, keeping its
     * aspect ratio; narrower bitmaps pass through unchanged. Example: a 1080 px screen and a
     * 2160×1440 bitmap give a height of 1440 / 2160 × 1080 = 720, so the output is 1080×720.
     */
    Transformation desiredWidthTransformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap bitmap) {
            int desiredWidth = ScreenUtil.getScreenWidth(HDImagePagerActivity.this);
            // The zero-width check also keeps the next line from dividing by zero.
            if (bitmap.getWidth() == 0 || bitmap.getWidth() < desiredWidth) {
                return bitmap;
            }
            int desiredHeight = (int) ((double) bitmap.getHeight() / bitmap.getWidth() * desiredWidth);
            // A very flat image can round its height down to 0, which createScaledBitmap cannot
            // produce, so the original bitmap is kept.
            if (desiredHeight == 0 || desiredWidth == 0) {
                return bitmap;
            }
            Bitmap output = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, false);
            // createScaledBitmap can return the same object when the size already matches, and
            // that bitmap must not be recycled because it is the one returned.
            if (output != bitmap) {
                bitmap.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            // The key includes the screen width, so Picasso caches separate results for different
            // widths.
            return "transformation desiredWidth" + ScreenUtil.getScreenWidth(HDImagePagerActivity.this);
        }
    };

    //保存图片
    private Target saveTarget = new Target() {
        @Override
        public void onPrepareLoad(Drawable placeholder) {

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (bitmap!=null){
                // The file name is the MD5 of the URL plus .png, so saving the same image again
                // reuses the same name.
                savedImagePath = BitmapUtil.saveFaceToSD2(PathUtil.SAVE_IMAGE_PATH, CommonUtil.md5(currentImageUrl)+".png", bitmap);
                FileUtils.refreshSystemImage(HDImagePagerActivity.this, savedImagePath);
                if (!TextUtils.isEmpty(savedImagePath)){
                }
            }
        }
    };

    private String savedImagePath;
    private String currentImageUrl;

    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_imgges);
        ActivityRegistry.getInstance().push(this);
        // A missing "imgUrls" extra leaves the pager empty, and a missing "current" extra starts
        // on the first page.
        ArrayList<String> urls = getIntent().getStringArrayListExtra("imgUrls");
        if (urls!=null)
            imageUrls.addAll(urls);
        int current = getIntent().getIntExtra("current", 0);
        viewPager = (HackyViewPager) findViewById(R.id.hd_viewpager);
        viewPager.setPageMargin(ScreenUtil.dp2px(8.0f));
        viewPager.setAdapter(new ImagePagerAdapter()); 
        viewPager.setCurrentItem(current);

    }

    @Override
    protected void onDestroy() {
        ActivityRegistry.getInstance().finishActivity(this);
        super.onDestroy();
    }

    private void showSaveMenu(final int position) { 
        LayoutInflater inflater = LayoutInflater.from(this);
        View selectView = inflater.inflate(R.layout.pop_bottom_select, null);
        SelectPopup pop = new SelectPopup(this, selectView);
        pop.setItems("", new String[]{"保存"});
        pop.setItemClickListener(new SelectPopup.ItemClickListener() {
            @Override
            public void itemClick(int selectNum) {
                // The URL is looked up only when the item is clicked, using the page position
                // captured when the menu was opened.
                currentImageUrl = imageUrls.get(position);
                if (StringUtil.notEmpty(currentImageUrl))
                    Picasso.with(HDImagePagerActivity.this).load(currentImageUrl).into(saveTarget);
            }
        });
        pop.show();
    } 

    class ImagePagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnViewTapListener{

        private ImagePagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position); 
        }

        @Override
        public int getCount() {
            return imageUrls.size(); 
        } 

        @Override 
        public int getItemPosition(Object object) {
            // POSITION_NONE makes it possible to reload the PagerAdapter 
            return POSITION_NONE;
        } 

        public View createPage(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            // The page position is kept in the view's tag so the long-press handler can read it
            // back from the view.
            photoView.setTag(R.id.hot_item_head, position);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = (int) photoView.getTag(R.id.hot_item_head);
                    showSaveMenu(position);
                    return false;
                }
            });
            photoView.setOnViewTapListener(this); 
            // An empty URL leaves the PhotoView blank, with no placeholder.
            if (!TextUtils.isEmpty(imageUrls.get(position))) {
                Picasso.with(getApplication())
                        .load(imageUrls.get(position))
                        .placeholder(R.drawable.default_icon_big)
                        .error(R.drawable.default_icon_big)
                        .transform(desiredWidthTransformation)
                        .into(photoView);
            } 
            // The page object returned to the pager is the view itself, which is why destroyItem
            // casts it back to a View and isViewFromObject compares by identity.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        } 

        @Override 
        public void destroyItem(ViewGroup container, int position, Object object) { 
            container.removeView((View) object);
        } 

        @Override 
        public boolean isViewFromObject(View view, Object o) { 
            return view == o; 
        } 

        @Override 
        public void onViewTap(View view, float v, float v2) { 
            finish();
        }
    }
}
