package unnamed;

import android.content.Context;

public abstract class HttpProgressSubscriber<T> extends ResponseSubscriber{

    public HttpProgressSubscriber(){}

    public HttpProgressSubscriber(Context context){
        super(context);
    }

    public HttpProgressSubscriber(boolean toastError, Object tag){
        super(toastError, tag);
    }

    public HttpProgressSubscriber(Context context, boolean toastError, Object tag){
        super(context, toastError, tag);
    }

    @Override
    public void onNext(Object o) {
        // Unchecked cast: anything other than a ProgressInfo throws ClassCastException.
        handleResult((ProgressInfo<T>) o);
    }

    /**
     * A null item is ignored. A finished item calls only onSuccess, with no final onProgress.
     */
    public void handleResult(ProgressInfo<T> progressInfo){
        if(progressInfo != null){
            if(progressInfo.isFinished()){
                onSuccess(progressInfo.getData());
            }else {
                onProgress(progressInfo.getProgress(), progressInfo.getTotal(), progressInfo.getExtra());
            }
        }
    }

    public abstract void onProgress(long progress, long total, Object extra);

    public abstract void onSuccess(T result);
}
