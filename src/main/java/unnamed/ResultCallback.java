/*
 * Reports whether an operation succeeded, plus an accompanying message string.
 */
package unnamed;

/**
 * 类描述：通用返回结果回调
 *
 */
public interface ResultCallback {
    void onResult(boolean success, String msg);
}
