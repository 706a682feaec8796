/*
 * Loads image files into ImageViews using a memory cache and a fixed pool of decoding threads.
 * display tags the view with the path. It then either posts a cached bitmap straight to a UI
 * handler or queues a decode task. A dedicated looper thread takes queued tasks in FIFO or LIFO
 * order, hands them to the pool and throttles the hand-offs with a semaphore sized to the pool.
 * Each decoded bitmap is scaled to the view, cached and posted to the UI handler, which sets it
 * only if the view's tag still matches the path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import android.support.v4.util.LruCache;

public class ImageLoader {

    /**
     * One instance is shared by both getInstance overloads; the first call fixes the thread count
     * and order, and later arguments are ignored.
     */
    private static ImageLoader instance;

    private LruCache<String, Bitmap> memoryCache;
    private ExecutorService executor;
    private Type2 type2 = Type2.LIFO;
    private LinkedList<Runnable> taskQueue;
    private Thread pollingThread;
    private Handler pollingHandler;
    /**
     * One permit per pool thread: the polling handler takes a permit after each hand-off, and a
     * finished task gives one back on both its decoded and failed branches.
     */
    private volatile Semaphore poolPermits;
    private Handler uiHandler;

    /**
     * Starts at zero and is released once pollingHandler exists, so addTask can wait for the
     * polling thread to finish setting up.
     */
    private volatile Semaphore handlerReady = new Semaphore(0);

    private int threadCount = 1;

    public enum Type2{FIFO, LIFO}

    private ImageLoader(int threadCount, Type2 type2){
        init(threadCount, type2);
    }

    public static ImageLoader getInstance(){
        if(instance == null){
            synchronized (ImageLoader.class) {
                if(instance == null){
                    instance = new ImageLoader(10, Type2.LIFO);
                }
            }
        }
        return instance;
    }

    public static ImageLoader getInstance(int threadCount, Type2 type2){
        if(instance == null){
            synchronized (ImageLoader.class) {
                if(instance == null){
                    instance = new ImageLoader(threadCount, type2);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    private void init(int threadCount, Type2 type2) {
        pollingThread = new Thread(){
            @Override
            public void run() {
                Looper.prepare();
                pollingHandler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // Hands one queued task to the pool, then blocks this thread until a
                        // permit is free. With 10 threads, the first 10 hand-offs pass straight
                        // through. The 11th task is handed over and then waits, so further tasks
                        // stay in taskQueue, where LIFO order can still put newer requests first.
                        executor.execute(takeTask());
                        try {
                            poolPermits.acquire();
                        } catch (InterruptedException e) {
                        }
                    }
                };
                handlerReady.release();
                Looper.loop();
            }
        };
        pollingThread.start();

        // The cache budget is 1/30 of the heap limit in kilobytes: a 256 MB limit gives 262144 KB
        // / 30 = 8738 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory/30;
        memoryCache = new LruCache<String, Bitmap>(cacheSize){

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                // Sizes are in kilobytes to match the budget: a 1000x1000 ARGB_8888 bitmap has
                // 4000 row bytes, so 4000 * 1000 / 1024 = 3906 KB.
                return value.getRowBytes()*value.getHeight()/1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Evicted bitmaps are not recycled here, since an image view may still display
                // them. The garbage collector reclaims them once nothing refers to them.
            }
        };

        executor = Executors.newFixedThreadPool(threadCount);
        poolPermits = new Semaphore(threadCount);
        taskQueue = new LinkedList<>();

        this.type2 = type2 == null ? Type2.LIFO : type2;
    }

    public void display(final String path, final ImageView imageView){
        // The tag records the latest path wanted for this view. A recycled view asked for another
        // image gets a new tag, and the UI handler drops stale results by comparing against it.
        imageView.setTag(path);
        //主线程执行
        if(uiHandler == null){
            // Created on the first display call and bound to the looper of that caller's thread,
            // which is where setImageBitmap then runs.
            uiHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    ImageHolder imageHolder = (ImageHolder) msg.obj;
                    ImageView imageView = imageHolder.imageView;
                    Bitmap bitmap = imageHolder.bitmap;
                    String path = imageHolder.path;

                    if(imageView.getTag().toString().equals(path)){
                        imageView.setImageBitmap(bitmap);
                    }
                }
            };
        }

        //缓存中取
        Bitmap bitmap = getBitmapFromMemory(path);
        if(bitmap != null){
            ImageHolder holder = new ImageHolder();
            holder.bitmap = bitmap;
            holder.imageView = imageView;
            holder.path = path;
            Message message = Message.obtain();
            message.obj = holder;
            uiHandler.sendMessage(message);
        }else {
            //缓存中取不到放线程池, 从文件中读取，加入缓存，给imageview赋值
            addTask(new Runnable() {
                @Override
                public void run() {
                    ImageSize imageSize = getImageSize(imageView);
                    int reqWidth = imageSize.width;
                    int reqHeight = imageSize.height;
                    Bitmap bitmap = decodeSampledBitmap(path, reqWidth, reqHeight);
                    // A file that cannot be decoded gives null; the permit is still returned so
                    // the polling thread does not stay blocked.
                    if(bitmap == null){
                        poolPermits.release();
                    }else {
                        addBitmapToMemory(path, bitmap);
                        ImageHolder imageHolder = new ImageHolder();
                        // Reads back from the cache, so if an entry for this path already existed,
                        // that bitmap is shown and the new one is dropped.
                        imageHolder.bitmap = getBitmapFromMemory(path);
                        imageHolder.imageView = imageView;
                        imageHolder.path = path;
                        Message message = Message.obtain();
                        message.obj = imageHolder;
                        Log.e("TAG","mHandler.sendMessage(message);");
                        uiHandler.sendMessage(message);
                        poolPermits.release();
                    }
                }
            });
        }

    }

    private synchronized void addTask(Runnable runnable){
        try {
            // Waits until the polling thread has created its handler; since the method is
            // synchronized, one caller takes the single permit and later callers find the handler
            // set.
            if(pollingHandler == null) handlerReady.acquire();
        } catch (InterruptedException e) {
        }
        taskQueue.add(runnable);
        pollingHandler.sendEmptyMessage(0x110);
    }

    private synchronized Runnable takeTask(){
        Runnable task = null;
        // LIFO takes the most recent request first, so newer requests load before older queued
        // ones.
        if(type2 == Type2.FIFO){
            task = taskQueue.removeFirst();
        }else if(type2 == Type2.LIFO){
            task = taskQueue.removeLast();
        }
        return task;
    }

    class ImageHolder{
        Bitmap bitmap;
        ImageView imageView;
        String path;

        private ImageHolder() {}
    }

    class ImageSize{
        int width;
        int height;

        private ImageSize() {}
    }

    /**
     * 获取imageview显示的宽高
     */
    private ImageSize getImageSize(ImageView imageView){
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        //获取宽
        int width = layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getWidth();
        if(width <= 0) width = layoutParams.width;
        if(width <= 0) width = getImageViewFieldValue(imageView, "mMaxWidth");
        if(width <= 0) width = displayMetrics.widthPixels;

        //获取高
        int height = layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getHeight();
        if(height <= 0) height = layoutParams.height;
        if(height <= 0) height = getImageViewFieldValue(imageView, "mMaxHeight");
        if(height <= 0) height = displayMetrics.heightPixels;

        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    private Bitmap getBitmapFromMemory(String key){
        return memoryCache.get(key);
    }

    private void addBitmapToMemory(String key, Bitmap bitmap){
        if(getBitmapFromMemory(key) == null && bitmap != null){
            memoryCache.put(key, bitmap);
        }
    }

    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // Scales only when both sides exceed the request: a 4000x3000 image asked for at 1080x1920
        // gives max(round(3.70), round(1.56)) = max(4, 2) = 4.
        if(width > reqWidth && height > reqHeight){
            inSampleSize = Math.max(Math.round((float) width / reqWidth), Math.round((float) height / reqHeight));
        }
        return inSampleSize;
    }

    /**
     * 根据宽高自动压缩
     */
    private Bitmap decodeSampledBitmap(String path, int reqWidth, int regHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image bounds into options, with no bitmap allocated; the
        // second pass decodes at the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, regHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int getImageViewFieldValue(Object object, String fieldName){
        int value = 0;
        try {
            // Reads a private field of ImageView by reflection, and any failure, such as a missing
            // field, leaves 0. Values of 0 or Integer.MAX_VALUE also give 0, so the caller moves
            // on to the screen size.
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldVal = (Integer)field.get(object);
            if(fieldVal > 0 && fieldVal < Integer.MAX_VALUE){
                value = fieldVal;
                Log.e("TAG", value+"");
            }
        } catch (Exception e) {
        }
        return value;
    }
}
