/*
 * Receives a list of bitmaps together with one width and height.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public interface BitmapListCallback {
    void accept(int width, int height, List<Bitmap> bitmapList);
}
