package unnamed;

/**
 * readBytes is the running total so far, not the latest chunk.
 */
public interface ProgressListener {

    /**
     * 数据进度监听
     * @param readBytes 已经读取到的字节数
     * @param totalBytes 一共多少字节流
     * @param extra 额外的信息
     */
    void onProgress(long readBytes, long totalBytes, Object extra);

}
