package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonParseException;

import java.io.IOException;
import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * Base of every call's subscriber. onNext hands the unwrapped payload to onSuccess; onError sorts
 * the failure into onApiError (20005 goes on to onTokenError), onNetError, onParseError or
 * onOtherError. Built with a Context, it toasts errors unless toastError is false.
 */
public abstract class ResponseSubscriber<T> extends Subscriber<T> {

    private Context context;
    private boolean toastError = true;
    private Object tag;

    public ResponseSubscriber() {
    }

    public ResponseSubscriber(Context context) {
        this.context = context;
    }

    public ResponseSubscriber(boolean toastError, Object tag) {
        this.toastError = toastError;
        this.tag = tag;
    }

    public ResponseSubscriber(Context context, boolean toastError, Object tag) {
        this.context = context;
        this.toastError = toastError;
        this.tag = tag;
    }

    public abstract void onSuccess(T data);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof GsonResponseConverter.ApiException) {
            GsonResponseConverter.ApiException apiException = (GsonResponseConverter.ApiException) e;
            onApiError(apiException.getCode(), apiException.getMessage(), apiException.getData());
        } else if (e instanceof JsonParseException) {
            onParseError(e);
        } else if (e instanceof IOException || e instanceof HttpException) {
            onNetError(e);
        } else {
            onOtherError(e);
        }
    }

    /**
     * Any code other than 10000. The server's message is toasted; 20005 (login expired) goes on
     * to onTokenError instead.
     */
    public void onApiError(int code, String msg, Object data) {
        if (code == RequestCodes.CODE_20005) {
            onTokenError();
        } else {
            showToast(msg);
        }
    }

    public void onTokenError() {
        showToast("登录已失效，请重新登录");
    }

    public void onNetError(Throwable e) {
        showToast("网络连接失败，请检查网络");
    }

    public void onParseError(Throwable e) {
        showToast("数据解析失败");
    }

    public void onOtherError(Throwable e) {
        e.printStackTrace();
        showToast("请求失败");
    }

    private void showToast(String msg) {
        if (context != null && toastError && msg != null && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
