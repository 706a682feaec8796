package unnamed;

import java.io.File;
import rx.Subscriber;

/**
 * Subscriber of DownloadApi.download: progress items go to onProgress, the finished one to
 * onFinish with the saved file.
 */
public abstract class DownloadSubscriber extends Subscriber<ProgressInfo<File>> {

    @Override
    public void onNext(ProgressInfo<File> progressInfo) {
        if (progressInfo.isFinished()) {
            onFinish(progressInfo.getData());
        } else {
            onProgress(progressInfo.getProgress(), progressInfo.getTotal());
        }
    }

    @Override
    public void onCompleted() {
    }

    public abstract void onProgress(long progress, long max);

    public abstract void onFinish(File file);
}
