/*
 * Holds the state of one transfer: bytes read and total, an optional extra value, and, once done,
 * a finished flag with the resulting data. HttpProgressSubscriber reads finished to choose between
 * reporting progress and delivering the data.
 */
package unnamed;

public class ProgressInfo<T> {

    private long progress; //下载进度
    private long total; //总字节
    private Object extra; //额外内容

    /**
     * False after construction until setFinished(true) is called.
     */
    private boolean finished; //是否完成
    private T data; //下载完成后的数据

    /**
     * 更新进度数据
     * @param readBytes 已经读取到的字节数
     * @param totalBytes 一共多少字节流
     */
    public void update(long readBytes, long totalBytes) {
        // Leaves extra, finished and data as they were, so an extra set earlier stays attached.
        this.progress = readBytes;
        this.total = totalBytes;
    }

    /**
     * 更新进度数据
     * @param readBytes 已经读取到的字节数
     * @param totalBytes 一共多少字节流
     * @param extra 额外的信息
     */
    public void updateWithExtra(long readBytes, long totalBytes, Object extra) {
        this.progress = readBytes;
        this.total = totalBytes;
        this.extra = extra;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
