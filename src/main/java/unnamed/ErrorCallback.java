/*
 * Reports an error as an integer code plus message text.
 */
package unnamed;

/**
 * 类描述：通用错误回调
 */
public interface ErrorCallback {
    void onError(int code, String message);
}
