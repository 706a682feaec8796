/*
 * Runs plain HTTP GETs through the call factory of the download Retrofit client. fetch wraps one
 * synchronous call in an Observable. download streams the body to a file in the system download
 * directory, emitting one shared ProgressInfo after every chunk and once more, marked finished,
 * with the file. Both make the call on the thread that subscribes.
 */
package unnamed;

import com.cyrelor.android.util.DirectoryManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;

/**
 * Plain GETs through the download client (ServiceFactory.getDownloadRetrofit).
 */
public class DownloadApi extends ServiceFactory {

    /** Emits the raw answer to a GET of url. */
    public static Observable<Response> fetch(final String url) {
        // fromCallable defers the call until subscription and routes an IOException to onError;
        // the Response is emitted unclosed, so the subscriber owns its body.
        return Observable.fromCallable(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                return execute(url);
            }
        });
    }

    /**
     * Saves url in the download directory under its last path segment, emitting the progress and
     * then a finished item that carries the file.
     */
    public static Observable<ProgressInfo<File>> download(final String url) {
        return Observable.create(new Observable.OnSubscribe<ProgressInfo<File>>() {
            @Override
            public void call(Subscriber<? super ProgressInfo<File>> subscriber) {
                ProgressInfo<File> progressInfo = new ProgressInfo<>();
                try {
                    Response response = execute(url);
                    // A failing status is closed and turned into an IOException so it ends in
                    // onError like a network error; for example, a 404 reports "HTTP 404" followed
                    // by the url.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    ResponseBody body = response.body();
                    // The name comes from the final request's url, which after a redirect may
                    // differ from the url that was asked for.
                    List<String> segments = response.request().url().pathSegments();
                    File file = new File(DirectoryManager.getSystemDownloadDir(), segments.get(segments.size() - 1));
                    // contentLength is -1 when the server sends no length, and that value is
                    // passed on unchanged as the total.
                    long total = body.contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    InputStream in = body.byteStream();
                    OutputStream out;
                    // If the file cannot be opened the body is closed here, because the finally
                    // below does not yet cover it.
                    try {
                        out = new FileOutputStream(file);
                    } catch (IOException e) {
                        body.close();
                        throw e;
                    }
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            // The same ProgressInfo is updated and emitted each time, so a
                            // subscriber that keeps it sees later values; with the 8192-byte
                            // buffer a 20000-byte body yields at least three progress items.
                            progressInfo.update(read, total);
                            subscriber.onNext(progressInfo);
                        }
                    } finally {
                        out.close();
                        body.close();
                    }
                    // The finished item is sent only after both streams are closed, so the file is
                    // complete when onFinish receives it.
                    progressInfo.setFinished(true);
                    progressInfo.setData(file);
                    subscriber.onNext(progressInfo);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private static Response execute(String url) throws IOException {
        return getDownloadRetrofit().callFactory().newCall(new Request.Builder().url(url).build()).execute();
    }
}
