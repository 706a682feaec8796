// Stand-in for RongCloud IMKit's io.rong.imkit.widget.AsyncImageView (the SDK is not served
// here): an ImageView that loads an avatar with Picasso, showing the default image meanwhile.
package io.rong.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultResId);
        } else {
            Picasso.with(getContext()).load(url).placeholder(defaultResId).error(defaultResId).into(this);
        }
    }
}
