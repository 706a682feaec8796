package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class UploadApi extends ServiceFactory{
    interface AvatarUploadApi {
        @cvc
        @cvf(a = "/somepath/upload")
        cvr<cpi> uploadFile(@cvh(a = "uploadFile") cpg file);

        @cvc
        @cvf(a = "http://api.host.example/client/app/jn/v1/user/avatar_upload")
        cvr<String> uploadAvatar(@cvh(a = "uid") String uid, @cvh(a = "token") String token, @cvh cpb.b file);

        @cvc
        @cvf(a = "http://api.host.example/client/jn/app/v1/brand/addsingle")
        cvr<String> addBrandSingle(@cvh(a = "userid") String uid, @cvh(a = "shopid") String shopid, @cvh(a = "content") String content, @cvh List<cpb.b> files);
    }


    /**
     * Every onNext delivers the same ProgressInfo instance, changed in place between calls; a
     * subscriber that keeps it must copy its fields. The last item has finished set and carries
     * the parsed data. An IOException from the request or the conversion ends the stream with
     * onError instead, with no finished item.
     */
    public static <T> cvr<ProgressInfo<T>> uploadWithProgress(String url, UploadParams params,
                                                                  final Class<T> clazz) {
        return cvr.a(new cvr.a<ProgressInfo<T>>() {

            @Override
            public void a(final cvx<? super ProgressInfo<T>> subscriber) {
                //rxjava onNext到这里为止是同步的
                final ProgressInfo<T> progressInfo = new ProgressInfo<>();
                cpc client = CacheUtils.createCache(CacheConfig.UPLOAD);
                cpb.a multipartBodyBuilder = new cpb.a();
                List<UploadParams.FileEntry> files = params.getFiles();
                // Each file entry gets its own progress-reporting part. With no entries, the body
                // holds only the plain params.
                for (final UploadParams.FileEntry entry : files) {
                    multipartBodyBuilder.a(createProgressBody(entry, new ProgressListener() {
                        @Override
                        public void onProgress(long progress, long total, Object tag) {
                            progressInfo.updateWithExtra(progress, total, tag);
                            subscriber.onNext(progressInfo);
                        }
                    }));
                }

                cov.a formBuilder = new cov.a();
                Map<String,String> plainParams = params.getParams();
                for(Map.Entry<String, String> entry : plainParams.entrySet()){
                    formBuilder.a(entry.getKey(), entry.getValue());
                }
                // All plain params go into one part, appended after every file part.
                multipartBodyBuilder.a(formBuilder.a());

                cpf request = new cpf.a()
                        .a(url)
                        .a(multipartBodyBuilder.a())
                        .d();

                try {
                    cpi body = client.a(request).b().h();
                    Gson gson = GsonHolder.getGson();
                    TypeAdapter<T> adapter = gson.getAdapter(clazz);
                    T t = new GsonResponseConverter<>(gson, clazz.getComponentType(), adapter).convert(body);
                    progressInfo.setFinished(true);
                    progressInfo.setData(t);
                    subscriber.onNext(progressInfo);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    private static cpg createProgressBody(final UploadParams.FileEntry entry, final
    ProgressListener listener) {
        return new cpg() {
            // The tag is read once when the body is built and sent with every callback, so the
            // listener can tell which entry the numbers belong to.
            private Object tag = entry.getTag();
            @Override public cpa a() {
                return entry.getBody();
            }

            // This reports the file's size at that moment, and the write loop uses the same value
            // as the total for percentages.
            @Override public long b() throws IOException {
                return entry.getFile().length();
            }

            // The file is copied in 2048-byte reads. A callback fires only when the whole-number
            // percent changes and at least 1 ms has passed since the last one. For a
            // 1,000,000-byte file, four reads give 8192*100/1,000,000 = 0, so the first report
            // comes at the fifth read, at 10,240 bytes (1%).
            @Override public void a(crs sink) throws IOException {
                try{
                    csm source = cse.a(entry.getFile());
                    crr buf = new crr();
                    long read;
                    long current = 0;
                    long totalBytes = b();
                    int lastPercentage = 0;
                    long lastTime = 0;
                    while ((read = source.a(buf, 1024 * 2)) != -1) {
                        sink.a_(buf, read);
                        current += read;
                        int percent = (int)(current*100/totalBytes);
                        long curTime = System.currentTimeMillis();
                        if (percent != lastPercentage && (curTime - lastTime) >= 1) {
                            listener.onProgress(current, totalBytes, tag);
                            lastTime = System.currentTimeMillis();
                            lastPercentage = percent;
                        }
                    }
                    // This reports the end when the throttle skipped the last percent change, so
                    // the listener still gets the final count.
                    if ((int)(current*100/totalBytes) != lastPercentage) {
                        listener.onProgress(current, totalBytes, tag);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * 上传头像
     * @param file avatar图片文件
     */
    public static cvr<String> uploadAvatar(File file){
        // Both the part name and the filename are the fixed "avatar", whatever the file is called.
        cpb.b body =
                cpb.b.a("avatar", "avatar", cpg.a(cpa.a("image/*"), file));
        // This goes through getGlobalRetrofit rather than getBtbRetrofit, and its annotation holds
        // a full URL rather than a path.
        return getGlobalRetrofit().a(AvatarUploadApi.class)
                .uploadAvatar("", "", body);
    }
}
