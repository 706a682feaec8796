/*
 * Uploads files in two ways: through Retrofit proxies for the avatar and multipart endpoints, and
 * through a hand-built OkHttp multipart request that reports progress while the bytes are written.
 * uploadWithProgress adds one file part per UploadParams entry, each wrapped by createProgressBody
 * so that written chunks feed a listener, which updates a shared ProgressInfo and emits it again.
 * When the call returns, the body is converted to the requested type, stored in that same
 * ProgressInfo marked finished, and emitted a last time before completion. Everything runs on the
 * subscribing thread when the Observable is subscribed.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;
import rx.Subscriber;

public class UploadApi extends ServiceFactory{
    /**
     * The two endpoints with absolute URLs bypass the Retrofit base URL, because Retrofit uses an
     * absolute path as given.
     */
    interface AvatarUploadApi {
        @Multipart
        @POST(value = "/somepath/upload")
        Observable<ResponseBody> uploadFile(@Part(value = "uploadFile") RequestBody file);

        @Multipart
        @POST(value = "http://api.host.example/client/app/jn/v1/user/avatar_upload")
        Observable<String> uploadAvatar(@Part(value = "uid") String uid, @Part(value = "token") String token, @Part MultipartBody.Part file);

        @Multipart
        @POST(value = "http://api.host.example/client/jn/app/v1/brand/addsingle")
        Observable<String> addBrandSingle(@Part(value = "userid") String uid, @Part(value = "shopid") String shopid, @Part(value = "content") String content, @Part List<MultipartBody.Part> files);
    }


    public static <T> Observable<ProgressInfo<T>> uploadWithProgress(String url, UploadParams params,
                                                                  final Class<T> clazz) {
        return Observable.create(new Observable.OnSubscribe<ProgressInfo<T>>() {

            @Override
            public void call(final Subscriber<? super ProgressInfo<T>> subscriber) {
                //rxjava onNext到这里为止是同步的
                final ProgressInfo<T> progressInfo = new ProgressInfo<>();
                // The client comes from CacheUtils for the UPLOAD config. The request goes through
                // OkHttp directly, so no Retrofit converter or call adapter takes part.
                OkHttpClient client = CacheUtils.createCache(CacheConfig.UPLOAD);
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                List<UploadParams.FileEntry> files = params.getFiles();
                // Each file entry gets its own progress-reporting "file" field. With no entries, the
                // body holds only the plain params.
                for (final UploadParams.FileEntry entry : files) {
                    // Every file part shares the one progressInfo, so subscribers receive the same
                    // mutable object on each onNext. Reading it later shows the latest state, not
                    // the state at the moment it was emitted.
                    multipartBodyBuilder.addFormDataPart("file", entry.getFile().getName(), createProgressBody(entry, new ProgressListener() {
                        @Override
                        public void onProgress(long progress, long total, Object tag) {
                            progressInfo.updateWithExtra(progress, total, tag);
                            subscriber.onNext(progressInfo);
                        }
                    }));
                }

                // Each plain param is a form field of its own, after every file field.
                Map<String,String> plainParams = params.getParams();
                for(Map.Entry<String, String> entry : plainParams.entrySet()){
                    multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }

                Request request = new Request.Builder()
                        .url(url)
                        .post(multipartBodyBuilder.build())
                        .build();

                try {
                    // execute blocks until the response arrives, and the progress callbacks fire
                    // during this call while the body is written.
                    ResponseBody body = client.newCall(request).execute().body();
                    Gson gson = GsonHolder.getGson();
                    TypeAdapter<T> adapter = gson.getAdapter(clazz);
                    // Parsing uses the shared Gson from GsonHolder and an adapter for clazz. The
                    // result becomes the data of the final emission.
                    T t = new GsonResponseConverter<>(gson, clazz.getComponentType(), adapter).convert(body);
                    // Order matters here: finished and data are set before the last onNext, so a
                    // subscriber that sees finished can read the data, and onCompleted comes after
                    // it.
                    progressInfo.setFinished(true);
                    progressInfo.setData(t);
                    subscriber.onNext(progressInfo);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    // Only an IOException from the call or the conversion reaches onError, and in
                    // that case the subscriber gets no finished emission.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The returned body streams the entry's file and reports through listener. Each report carries
     * the entry's tag, so callers can tell files apart.
     */
    private static RequestBody createProgressBody(final UploadParams.FileEntry entry, final
    ProgressListener listener) {
        return new RequestBody() {
            private Object tag = entry.getTag();
            @Override public MediaType contentType() {
                return entry.getBody();
            }

            // Returns the file's size at the moment it is asked, which the multipart body uses
            // when it computes its own length.
            @Override public long contentLength() throws IOException {
                return entry.getFile().length();
            }

            // Each call opens the file again and starts its counters from zero, so a repeated
            // write streams and reports from the beginning.
            @Override public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try{
                    source = Okio.source(entry.getFile());
                    Buffer buf = new Buffer();
                    long read;
                    long current = 0;
                    long totalBytes = contentLength();
                    int lastPercentage = 0;
                    long lastTime = 0;
                    // Reads up to 2048 bytes per pass. For a 10000-byte file the reads yield 2048,
                    // 2048, 2048, 2048 and 1808 bytes, giving percentages 20, 40, 61, 81 and 100.
                    // Each of these is reported because it differs from the last one.
                    while ((read = source.read(buf, 1024 * 2)) != -1) {
                        sink.write(buf, read);
                        current += read;
                        int percent = (int)(current*100/totalBytes);
                        long curTime = System.currentTimeMillis();
                        // A report needs both a changed whole percentage and at least one
                        // millisecond since the previous report. Because percentages only rise
                        // from 0, the loop reports at most 100 times per file.
                        if (percent != lastPercentage && (curTime - lastTime) >= 1) {
                            listener.onProgress(current, totalBytes, tag);
                            lastTime = System.currentTimeMillis();
                            lastPercentage = percent;
                        }
                    }
                    // Sends a closing report when the time gate skipped the last change. The
                    // totalBytes check keeps an empty file from causing a division by zero.
                    if (totalBytes > 0 && (int)(current*100/totalBytes) != lastPercentage) {
                        listener.onProgress(current, totalBytes, tag);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // An IOException is rethrown unchanged; anything else is wrapped, so the
                    // method throws only what its signature allows.
                    if (e instanceof IOException) {
                        throw (IOException) e;
                    }
                    throw new IOException(e);
                } finally {
                    if (source != null) {
                        source.close();
                    }
                }

            }
        };
    }

    /**
     * 上传头像
     * @param file avatar图片文件
     */
    public static Observable<String> uploadAvatar(File file){
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("avatar", "avatar", RequestBody.create(MediaType.parse("image/*"), file));
        return getGlobalRetrofit().create(AvatarUploadApi.class)
                .uploadAvatar("", "", body);
    }
}
