// Stand-in for Umeng share's image (com.umeng.socialize.media.UMImage). Nothing is shared here,
// so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
