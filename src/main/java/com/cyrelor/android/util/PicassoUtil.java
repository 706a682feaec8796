/*
 * Starts Picasso image loads into ImageViews with the application instance as context, and finds
 * or deletes a picasso-cache folder inside the app cache directory. Calls that take resource ids
 * first turn dimension ids into pixels. loadImage then goes through loadImageInPx to
 * loadImageByPicasso, while loadImageNoDmfd calls loadImageByPicasso directly, which yields the
 * same request. Those paths resize to an exact size, whereas the loadImageNoHandle overloads size
 * to the measured view with fit and centerCrop. getImageSizeFromUrl stands apart and reads a
 * WIDTHxHEIGHT size query parameter.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyrelor.android.NiujiaoApplication;

import java.io.File;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import unnamed.CropCircleTransformation;
import com.squareup.picasso.RequestCreator;

/**
 * Static helpers that start image loads through Picasso with the application context and
 * manage a directory named by PICASSO_CACHE.
 */
public class PicassoUtil {

    public static final String PICASSO_CACHE = "picasso-cache";
    /**
     * Fallback width and height that getImageSizeFromUrl returns when the url has no usable size
     * part.
     */
    private static int DEFAULT_WIDTH = 500;
    private static int DEFAULT_HEIGHT = 400;

    public PicassoUtil() {
    }

    public static void clearCache() {
        // Resolves the same path as getPicassoCacheDir and deletes only when it exists, so calling
        // this with no cache folder does nothing.
        File cacheDir = new File(NiujiaoApplication.getInstance().getCacheDir(), PICASSO_CACHE);
        if (cacheDir.exists()) {
            deleteFolder(cacheDir);
        }
    }

    public static File getPicassoCacheDir() {
        return new File(NiujiaoApplication.getInstance().getCacheDir(), PICASSO_CACHE);
    }

    /**
     * Works depth-first: every child is removed before its parent, because File.delete returns
     * false for a directory that still has entries.
     */
    private static void deleteFolder(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (File file : files) {
                deleteFolder(file);
            }
        }
        f.delete();
    }

    public static void loadImageInPx(Object requestTag, ImageView view, String url,
                                     int widthLevel, int heightLevel,
                                     boolean isCircleCrop,
                                     int placeHolderResId, int errorResId) {
        loadImageByPicasso(requestTag, view, url, widthLevel, heightLevel, isCircleCrop, placeHolderResId, errorResId);


    }

    private static void loadImageByPicasso(Object requestTag, ImageView view, String url,
                                           int widthLevel, int heightLevel,
                                           boolean isCircleCrop,
                                           int placeHolderResId, int errorResId) {
        // An empty or null url is swapped for a fixed fallback address, so Picasso always receives
        // a non-empty path.
        String imageUrl = TextUtils.isEmpty(url) ? "http://www.baidu.com" : url;
        // Placeholder and error ids are set unconditionally here, so callers must pass real
        // drawable ids; the loadImageNoHandle overloads skip 0 instead.
        RequestCreator imageRequestBuilder =
                Picasso.with(NiujiaoApplication.getInstance())
                        .load(imageUrl)
                        .placeholder(placeHolderResId)
                        .error(errorResId)
                        .resize(widthLevel, heightLevel);
        // A tag groups requests so they can later be paused, resumed or cancelled together through
        // Picasso's tag calls; null leaves the request untagged.
        if (requestTag != null) imageRequestBuilder.tag(requestTag);
        if (isCircleCrop) imageRequestBuilder.transform(new CropCircleTransformation());
        imageRequestBuilder.into(view);
    }

    public static void loadImage(Object requestTag, ImageView view, String url,
                                 int widthLevelRes, int heightLevelRes,
                                 boolean isCircleCrop, int placeHolderResId, int errorResId) {
        // widthLevelRes and heightLevelRes are dimension resource ids; getDimensionPixelSize
        // rounds them to whole pixels for the current density before loadImageInPx runs.
        Resources resources = NiujiaoApplication.getInstance().getResources();
        loadImageInPx(requestTag, view, url,
                resources.getDimensionPixelSize(widthLevelRes), resources.getDimensionPixelSize(heightLevelRes),
                isCircleCrop, placeHolderResId, errorResId);

    }

    public static void loadImageNoDmfd(Object requestTag, ImageView view, String url,
                                       int widthLevelRes, int heightLevelRes,
                                       boolean isCircleCrop, int placeHolderResId, int errorResId) {
        Resources resources = NiujiaoApplication.getInstance().getResources();
        loadImageByPicasso(requestTag, view, url,
                resources.getDimensionPixelSize(widthLevelRes), resources.getDimensionPixelSize(heightLevelRes),
                isCircleCrop, placeHolderResId, errorResId);

    }

    /**
     * get image in pixel size from the url's "size" query parameter (WIDTHxHEIGHT)
     */
    public static int[] getImageSizeFromUrl(String resourceUrl) {
        // Starts from {500, 400} and overwrites each part on its own. size=640x360 gives {640,
        // 360}. size=x360 splits to ["", "360"] and gives {500, 360}. size=640x splits to one
        // element because trailing empties are dropped, so the result stays {500, 400}.
        // size=10xabc sets 10, then parseInt throws and is caught, leaving {10, 400}.
        int[] size = new int[]{DEFAULT_WIDTH, DEFAULT_HEIGHT};
        if (!TextUtils.isEmpty(resourceUrl)) {
            final Uri uri = Uri.parse(resourceUrl);
            try {
                String sizeStr = uri.getQueryParameter("size");
                if (!TextUtils.isEmpty(sizeStr)) {
                    final String[] wh = sizeStr.split("x");
                    if (wh.length >= 2) {
                        if (!TextUtils.isEmpty(wh[0])) {
                            size[0] = Integer.parseInt(wh[0]);
                        }
                        if (!TextUtils.isEmpty(wh[1])) {
                            size[1] = Integer.parseInt(wh[1]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    public static void loadImageNoHandle(ImageView view, String url, int placeHolderResId, int errorResId) {
        String imageUrl = TextUtils.isEmpty(url) ? "http://www.baidu.com" : url;
        // fit waits until the view is measured, and the two memory policies skip both reading and
        // writing Picasso's memory cache, so every call fetches from disk or network.
        RequestCreator request = Picasso.with(NiujiaoApplication.getInstance())
                .load(imageUrl)
                .centerCrop()
                .fit()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        // 0 means none: Picasso refuses a 0 resource
        if (placeHolderResId != 0) request.placeholder(placeHolderResId);
        if (errorResId != 0) request.error(errorResId);
        request.into(view);
    }

    /**
     * Fits the view; isCircleCrop crops to a circle (avatars). An empty url shows the placeholder
     * and requests nothing.
     */
    public static void loadImageNoHandle(ImageView view, String url, int placeHolderResId, int errorResId, boolean isCircleCrop) {
        // Unlike the four-argument overload, an empty url becomes null instead of the fallback
        // address.
        RequestCreator request = Picasso.with(NiujiaoApplication.getInstance()).load(TextUtils.isEmpty(url) ? null : url)
                .fit().centerCrop();
        // 0 means no placeholder or error image (Picasso refuses 0 as a resource).
        if (placeHolderResId != 0) request.placeholder(placeHolderResId);
        if (errorResId != 0) request.error(errorResId);
        if (isCircleCrop) request.transform(new CropCircleTransformation());
        request.into(view);
    }

    /**
     * Loads the image as a still bitmap, with no placeholder.
     */
    public static void loadImageReturnBitmap(Context context, String url, ImageView view) {
        // Uses the caller's context rather than the application instance, and applies no resize,
        // placeholder or error image.
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).into(view);
    }

    /**
     * Deletes Picasso's disk cache, which lives in the app's cache directory.
     */
    public static void clearCache(Context context) {
        // Performs the same deletion as clearCache(), but rooted at the given context's cache
        // directory.
        File cacheDir = new File(context.getCacheDir(), PICASSO_CACHE);
        if (cacheDir.exists()) {
            deleteFolder(cacheDir);
        }
    }
}
