package com.cyrelor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;


public class BitmapUtil {
    public final static String SDCARD_MNT = "/mnt/sdcard";
    public final static String SDCARD = "/sdcard";
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;


    /**
     * @Tags:DIP to PX
     * @Return:int
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: 10dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * @Tags:PX to Dip
     * @Return:int
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This is the inverse of dip2px, with the same rounding: 28px at density 2.75 gives 10.18
        // + 0.5, which becomes 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取圆角位图
     *
     * @param bitmap
     * @param pixels 圆角半径
     * @return
     */
    public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = null;
        try {
            // ARGB_8888 gives the output an alpha channel, so the corners outside the rounded
            // rectangle can stay transparent.
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = 0xff000000;
            final Paint paint = new Paint();
            final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            final float roundPx = pixels;
            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent before the mask is drawn.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // Draws an opaque rounded rectangle that acts only as an alpha mask; its black colour
            // never shows.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // SRC_IN keeps source pixels only where the mask is opaque, which cuts the bitmap to
            // the rounded shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, src, paint);
            return output;
        } catch (Exception e) {
            // On an exception the unmodified input bitmap is returned rather than null.
            return bitmap;
        }
    }

    /**
     * 基于[file://]的path，转换为绝对路径
     *
     * @param uri
     * @return
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        String filePath = null;
        // Decoding first lets percent-escaped characters match the prefixes and reach the returned
        // path in readable form.
        String uriString = Uri.decode(uri.toString());

        String pre1 = "file://" + SDCARD + File.separator;
        String pre2 = "file://" + SDCARD_MNT + File.separator;

        if (uriString.startsWith(pre1)) {
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + uriString.substring(pre1.length());
        } else if (uriString.startsWith(pre2)) {
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + uriString.substring(pre2.length());
        }
        return filePath;
    }

    public static Bitmap getSDCardImg(String pathName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; the purgeable flags ask
        // that the pixel memory may be reclaimed when the system needs it.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        return bitmap;
    }

    /**
     * Synchronized on the class, so concurrent saves run one at a time. Returns the absolute path
     * of the written file, or null when the bitmap is null, the save location check fails or
     * writing throws. The data is always PNG whatever suffix fileName has, and PNG ignores the
     * quality argument.
     */
    public static synchronized String saveFaceToSD2(String folderPath,
                                                    String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            TLog.log("fdfadsfsf", "bitmap == null");
            return null;
        }

        String result = null;
        if (FileUtils.checkSaveLocationExists()) {
            TLog.log("fdfadsfsf", "checkSaveLocationExists=true");
            FileOutputStream b = null;

            try {
                File file = new File(folderPath);
                if (!file.exists()) {
                    // The mkdirs result is not checked; a directory that could not be made shows
                    // up as an exception from FileOutputStream, which makes the result null.
                    file.mkdirs();
                }
                File videoFile = new File(folderPath, fileName);
                result = videoFile.getAbsolutePath();
                b = new FileOutputStream(result);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            } finally {
                // Flushing and closing sit in finally so the stream is released even when compress
                // throws.
                try {
                    if (b != null) {
                        b.flush();
                        b.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            Log.d("fdfadsfsf", "checkSaveLocationExists=false");
        }

        return result;
    }

    public static void saveSplashImage(Context context, final String name, final Bitmap bm) {
        if (bm != null) {

            // The disk work runs on a new thread, so this method returns before the file exists or
            // the preference is updated.
            new Thread(new Runnable() {
                public void run() {
                    // Clears earlier splash images so that only the newest one remains in the
                    // folder.
                    FileUtils.deleteDirectory("file://" + PathUtil.SPLASH_IMAGE);
                    if (BitmapUtil.saveFaceToSD2(PathUtil.SPLASH_IMAGE, name + ".png", bm) == null) {
                        // If the save fails, the stored splashpath keeps its old value.
                        return;
                    }
                    String url = PathUtil.SPLASH_IMAGE + "/" + name + ".png";

                    SharedPreferencesUtils.setParam(context, "splashpath", url);
                }
            }).start();

        } else {
            // A null bitmap clears both the stored path and the splash id.
            SharedPreferencesUtils.setParam(context, "splashpath", "");
            SharedPreferencesUtils.setParam(context, "splashid", "");
        }
    }

    // 图片按比例大小压缩方法（根据路径获取图片并压缩）
    public static Bitmap getimage(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) return null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 200f;// 目标高度
        float ww = 200f;// 目标宽度
        int be = 1;// be=1表示不缩放
        // The sample size comes from the longer side over 200. For 1600x1200, be = 8, giving about
        // 200x150. The decoder may round be down to a power of two. A square image goes by its
        // width.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // If the bounds decode failed, both sizes are -1, so neither branch runs and be stays 1;
        // the second decode then returns null.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        Bitmap bitmap2 = null;

        if (null == bitmap) {
            return null;
        } else {
            try {
                ExifInterface exif = new ExifInterface(srcPath);
                // A missing orientation tag gives -1, which falls through to 0 degrees.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

                int w2 = bitmap.getWidth();
                int h2 = bitmap.getHeight();
                int degree = 0;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                    w2 = bitmap.getHeight();
                    h2 = bitmap.getWidth();
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                    w2 = bitmap.getWidth();
                    h2 = bitmap.getHeight();
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                    w2 = bitmap.getHeight();
                    h2 = bitmap.getWidth();
                } else {
                    degree = 0;
                    w2 = bitmap.getWidth();
                    h2 = bitmap.getHeight();
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(degree);//需要图片旋转的角度
                // Rotates the sampled bitmap with filtering; at 90 or 270 degrees, width and
                // height swap, so a 200x150 sample becomes 150x200.
                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                return bitmap2;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * Reads the whole file into memory in 1000-byte chunks; returns null for a null file or on any
     * IOException.
     */
    public static byte[] getBytesFromFile(File f) {
        if (f == null) {
            return null;
        }
        try {
            FileInputStream stream = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = stream.read(b)) != -1)
                out.write(b, 0, n);
            stream.close();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    public static Bitmap getBitmapByFile(File file) {
        Bitmap bm = null;
        FileInputStream in=null;
        try {
            in = new FileInputStream(file);
            bm = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                // If opening failed, in is still null, and the exception from close is swallowed
                // by the catch.
                in.close();
            } catch (Exception e) {
            }
        }
        return bm;
    }

    // 以最省内存的方式读取本地资源的图片
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
            return bmp;
        } finally {
            try {
                // Closing in finally releases the resource stream even when decoding throws.
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Decides by the file extension only, ignoring case; the content is not examined.
     */
    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if ("gif".equalsIgnoreCase(FileUtils.getFileExtensionFromUrl(url))) {
            return true;
        }
        return false;
    }

    /**
     * 对宽或高超过1024的图片缩小采样并保存，返回图片路径
     */
    public static String getCutImgPath(String srcPath) {
        Bitmap bitmap = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;// be=1表示不缩放
        try {

            if (w > 1024) {
                if (w > h) {
                    // The sample size is the integer quotient of the longer side by 1024:
                    // 3000x2000 gives 2, about 1500x1000, while 1500x1200 gives 1, so a full-size
                    // copy is saved.
                    be = w / 1024;
                } else {
                    // When the width exceeds 1024 but the height is at least as large, the height
                    // sets the factor.
                    be = h / 1024;
                }
                // 设置缩放比例
                newOpts.inSampleSize = be;
                newOpts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

                String md5 = CommonUtil.md5(srcPath)+ ".jpg";
                FileUtils.saveCapture(PathUtil.SEND_IMAGE_PATH, md5, bitmap);
                return PathUtil.SEND_IMAGE_PATH+ md5;
            } else if (h > 1024) {
                be = h / 1024;
                // 设置缩放比例
                newOpts.inSampleSize = be;
                newOpts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

                String md5 = CommonUtil.md5(srcPath)+ ".jpg";
                FileUtils.saveCapture(PathUtil.SEND_IMAGE_PATH, md5, bitmap);
                return PathUtil.SEND_IMAGE_PATH + md5;
            }

            bitmap = BitmapFactory.decodeFile(srcPath);

        } finally {
            // Recycles whichever bitmap was decoded last, including the one just saved, so callers
            // get only a path.
            if(bitmap != null){
                bitmap.recycle();
            }
        }
        return srcPath;
    }
}
