/*
 * Fills a LinearLayout at runtime with child views built from lists: a picture block whose
 * arrangement depends on how many pictures there are, up to two grey text labels, a row of small
 * icons, and one nickname-and-content row per comment. Each method clears the parent's children
 * before adding, so binding the same parent again replaces its contents instead of appending to
 * them. Pictures load through PicassoUtil with a default drawable. Each picture view carries a
 * {position, index} tag, so one shared click listener can tell which item and which picture was
 * tapped. change gives the number of rows for the three-per-row grid.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.CommentBean;

import java.util.List;

/**
 * The view-building methods create and attach views, so they must be called on the main thread.
 */
public class LayoutUtil {
    /**
     * 根据动态的列表增加图片
     */
    public static void addImages(Context context, LinearLayout parent, List<String> list, View.OnClickListener listener, int position) {

        // Cleared before the empty check, so an empty list leaves the parent empty but still
        // visible.
        parent.removeAllViewsInLayout();//删除所有的子控件
        int parentPadding = 10;
        int parentPadding1 = 5;
        // The first element of the returned array is used as the screen width in pixels, which the
        // single-picture case spans fully.
        int width = ScreenUtil.getScreenDispaly(context)[0];
        int padding = ScreenUtil.dp2px(parentPadding);
        int padding1 = ScreenUtil.dp2px(parentPadding1);
        int size = list.size();
        if (size == 0) return;
        if (size == 1) {
            ImageView imageView = new ImageView(context);
            imageView.setOnClickListener(listener);
            // The tag stored under the hot_item_head key is the caller's item position and the
            // picture index, here always 0.
            imageView.setTag(R.id.hot_item_head, new int[]{position, 0});
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(0, 0, 0, padding1);
            // A single picture gets a 3:2 box across the screen width: 1080 px wide gives 1080 * 2
            // / 3 = 720 px high, and FIT_XY stretches the image to fill it.
            int height = width * 2 / 3;
            PicassoUtil.loadImageNoHandle(imageView, list.get(0), R.drawable.picture_default, R.drawable.picture_default);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
            parent.addView(imageView, ll);
        } else if (size == 2) {
            // Two pictures sit in one horizontal row as 110 dp squares, and each view's right
            // padding leaves the gap between them.
            int height = ScreenUtil.dp2px(110);
            LinearLayout layout = new LinearLayout(context);//横向的布局
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(padding, 0, 0, padding1);//设置内边距
            for (int i = 0; i < 2; i++) {
                ImageView imageView = new ImageView(context);
                PicassoUtil.loadImageNoHandle(imageView, list.get(i), R.drawable.picture_default, R.drawable.picture_default);
                imageView.setOnClickListener(listener);
                imageView.setTag(R.id.hot_item_head, new int[]{position, i});
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(0, 0, padding1, 0);
                layout.addView(imageView, new LinearLayout.LayoutParams(height, height));
            }
            parent.addView(layout);
        } else if ((size == 3) || (size == 4)) {

            // Three or four pictures use two rows of up to two 110 dp squares.
            int height = ScreenUtil.dp2px(110);
            for (int j = 0; j < 2; j++) {
                LinearLayout layout = new LinearLayout(context);//横向的布局
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(padding, 0, padding - 10, padding1);//设置内边距
                // i + 1 <= size is the same test as i < size, so the second row stops early: with
                // 3 pictures, row 0 gets indices 0 and 1 and row 1 gets only index 2.
                for (int i = j * 2; (i < j * 2 + 2) && (i + 1 <= size); i++) {
                    ImageView imageView = new ImageView(context);
                    PicassoUtil.loadImageNoHandle(imageView, list.get(i), R.drawable.picture_default, R.drawable.picture_default);
                    imageView.setOnClickListener(listener);
                    imageView.setTag(R.id.hot_item_head, new int[]{position, i});
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setPadding(0, 0, padding1, 0);
                    layout.addView(imageView, new LinearLayout.LayoutParams(height, height));
                }
                parent.addView(layout);
            }
        } else if (size >= 5) {
            //首先要计算数量
            int height = ScreenUtil.dp2px(110);
            // change(size) rounds up to whole rows of three and there is no upper limit, so every
            // picture is shown: 7 pictures give 3 rows holding indices 0-2, 3-5 and 6.
            for (int j = 0; j < change(size); j++) {
                LinearLayout layout = new LinearLayout(context);//横向的布局
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(padding, 0, padding - 10, padding1);//设置内边距
                // The same bound as above, so the last row holds the remainder, which is one or
                // two pictures when size is not a multiple of three.
                for (int i = j * 3; (i < j * 3 + 3) && (i + 1 <= size); i++) {
                    ImageView imageView = new ImageView(context);
                    PicassoUtil.loadImageNoHandle(imageView, list.get(i), R.drawable.picture_default, R.drawable.picture_default);
                    imageView.setOnClickListener(listener);
                    imageView.setTag(R.id.hot_item_head, new int[]{position, i});
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setPadding(0, 0, padding1, 0);
                    layout.addView(imageView, new LinearLayout.LayoutParams(height, height));
                }
                parent.addView(layout);
            }
        }
    }

    /**
     * Shows at most the first two strings as 11 sp grey tags with a 5 dp gap after each; a null
     * list throws at size().
     */
    public static void addLabels(Context context, LinearLayout parent, List<String> list) {

        parent.removeAllViewsInLayout();//删除所有的子控件
        int size = list.size();
        if (size == 0) return;//如果不存在，就返回
        // Entries past the second are ignored.
        if (size > 2) size = 2;
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // One LayoutParams object is reused for every label, so all labels get the same margin.
        ll.rightMargin = ScreenUtil.dp2px(5);

        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(context);
            textView.setText(list.get(i));
            textView.setTextColor(context.getResources().getColor(R.color.gray_999CAA));
            textView.setTextSize(11);
            textView.setBackgroundResource(R.drawable.gray_label_shape);
            parent.addView(textView, ll);
        }

    }

    /**
     * Shows one 12 dp icon per URL, vertically centred, and hides the whole parent when the list
     * is null or empty.
     */
    public static void addUserMark(Context context, LinearLayout parent, List<String> list) {
        parent.removeAllViewsInLayout();//删除所有的子控件
        if (null == list || list.size() == 0) {
            parent.setVisibility(View.GONE);
            return;
        }
        parent.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                BitmapUtil.dip2px(context, 12),
                BitmapUtil.dip2px(context, 12)
        );//设置图标的宽度和高度
        // This right margin is 10 raw pixels, not converted from dp.
        ll.setMargins(0, 0, 10, 0);//设置右边距
        ll.gravity = Gravity.CENTER_VERTICAL;

        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(context);
            // The same drawable is passed for both fallback arguments.
            PicassoUtil.loadImageNoHandle(imageView, list.get(i), R.drawable.icon_lol, R.drawable.icon_lol);
            parent.addView(imageView, ll);
        }
    }


    /**
     * 动态加载评论内容
     */
    public static void addComments(Context context, LinearLayout parent, List<CommentBean> beans) {

        // Unlike addImages, an empty list hides the parent here; beans must not be null.
        parent.removeAllViewsInLayout();
        if (beans.size() == 0) {
            parent.setVisibility(View.GONE);
            return;
        }

        parent.setVisibility(View.VISIBLE);

        // Both text views in every row share this one WRAP_CONTENT params object.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for (CommentBean bean : beans) {

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setPadding(8, 0, 0, 0);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView1 = new TextView(context);
            textView1.setPadding(0, 8, 0, 0);
            // The nickname is followed by a colon and two spaces, so the content text added next
            // in the same row starts after it.
            textView1.setText(bean.getNickname() + ":  ");
            textView1.setTextSize(12);
            textView1.setTextColor(context.getResources().getColor(R.color.gray_999CAA));
            // Fake bold on the paint draws the nickname bold without a bold typeface.
            textView1.getPaint().setFakeBoldText(true);
            linearLayout.addView(textView1, ll);

            TextView textView2 = new TextView(context);
            textView2.setPadding(0, 8, 0, 0);
            textView2.setText(bean.getContent());
            textView2.setTextSize(12);
            textView2.setTextColor(context.getResources().getColor(R.color.black_3d3e43));
            linearLayout.addView(textView2, ll);

            parent.addView(linearLayout);
        }
    }

    /**
     * 工具类，计算每行三张图片时所需的行数
     *
     * @param number 图片的总数
     * @return 行数
     */
    public static int change(int number) {
        // Ceiling division by three: 6 gives 2, 7 gives 2 + 1 = 3, and 0 gives 0.
        int temp = number / 3;
        return (number % 3 == 0) ? temp : (temp + 1);
    }

}
