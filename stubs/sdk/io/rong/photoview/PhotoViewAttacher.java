// Stand-in for the photo-zoom view bundled with RongCloud, io.rong.photoview.PhotoViewAttacher
// (not served here): only its tap listener type is used.
package io.rong.photoview;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
