/*
 * Shows a screen with a response text view, an input field and a request button, and uses it to
 * run network calls. onCreate sets the layout and then calls initViews, which binds the views
 * before it subscribes to button clicks. Each click goes through onRequestClicked, which starts
 * downloadApk. The other private methods follow one pattern: each takes an Observable from an API
 * helper, does the work on the io scheduler and delivers results on the Android main thread. There
 * a subscriber logs the result, shows a toast or fills textView.
 */
package com.cyrelor.android.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.Categorys;
import com.cyrelor.android.bean.Contributor;
import com.cyrelor.android.util.CacheManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import unnamed.BaseActivity;
import unnamed.ContributorApi;
import unnamed.DownloadApi;
import unnamed.DownloadSubscriber;
import unnamed.HttpProgressSubscriber;
import okhttp3.Response;
import rx.schedulers.Schedulers;
import com.cyrelor.android.util.TLog;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import android.support.annotation.Nullable;
import unnamed.PingService;
import unnamed.ResponseSubscriber;
import rx.Subscriber;
import unnamed.TopicApi;
import unnamed.UploadApi;
import unnamed.UploadParams;
import com.jakewharton.rxbinding.view.RxView;

/**
 * The three annotated fields stay null until ButterKnife.bind(this) assigns them in initViews.
 */
public class OkhttpActivity extends BaseActivity {


    /**
     * The fields are package-private rather than private, because the binder in the same package
     * assigns them directly.
     */
    @BindView(R.id.tv_response)
    TextView textView;
    @BindView(R.id.et_test)
    EditText editText;
    @BindView(R.id.bt_request)
    Button button;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_okhttp);

        initViews();

    }

    private void initViews() {
        // This must come before RxView.clicks(button) below, because button is still null until
        // the binding assigns it.
        ButterKnife.bind(this);

        // Each button click emits one event and calls onRequestClicked. The returned subscription
        // is not stored, so nothing here unsubscribes it.
        RxView.clicks(button).forEach(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onRequestClicked();
            }
        });

    }

    private void onRequestClicked() {
        downloadApk();
    }

    /**
     * Uploads one image file from a fixed device path through UploadApi.uploadAvatar and logs the
     * result.
     */
    private void readScreenshot() {
        String path = "/storage/emulated/0/DCIM/Screenshots/Screenshot_2016-05-19-19-08-28_com.example.app.png";
        File image = new File(path);
        UploadApi.uploadAvatar(image)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // The success value is cast to String, so any other payload type throws
                        // ClassCastException inside onSuccess.
                        String value = (String) o;
                        logValue(value);
                    }

                    public void logValue(String value) {
                        TLog.debug("value:" + value);
                    }
                });
    }

    private void postMultipartImages() {
        String url = "http://upload.example/jn/app/v1/brand/addsingle";
        UploadParams params = new UploadParams();
        String path1 = "/storage/emulated/0/wifi_config.log";
        File file = new File(path1);
        UploadParams.FileEntry fileEntry1 = new UploadParams.FileEntry(file, MediaType.parse("image/*"), "1");
        params.addFile(fileEntry1);
        String path2 = "/storage/emulated/0/wifi_config.log";
        File file2 = new File(path2);
        UploadParams.FileEntry fileEntry2 = new UploadParams.FileEntry(file2, MediaType.parse("image/*"), "2");
        params.addFile(fileEntry2);
        String path3 = "/storage/emulated/0/wifi_config.log";
        File file3 = new File(path3);
        UploadParams.FileEntry fileEntry3 = new UploadParams.FileEntry(file3, MediaType.parse("image/*"), "3");
        params.addFile(fileEntry3);
        // Progress callbacks arrive in onProgress, which ignores them, so only the final result
        // reaches the log.
        UploadApi.uploadWithProgress(url, params, List.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpProgressSubscriber<List>(true, "1") {
                    @Override
                    public void onSuccess(Object list) {
                        TLog.info("finish:" + list);
                    }

                    @Override
                    public void onProgress(long progress, long max, Object tag) {

                    }
                });
    }

    /**
     * Fetches a single URL through DownloadApi.fetch and logs the body of each emitted response.
     * Completion and errors are delivered but not acted on.
     */
    private void downloadShareFile() {
        String url = "https://sdl42.yunpan.360.cn/share.php?method=Share.download&cqid=YOUR_CQID&dt=YOUR_DT&e=1466649633&fhash=75e98426633cb1024237381d5d1e3498d8cc06cf&fname=details_video.zip&fsize=12256065&nid=14622452529440246&st=YOUR_ST&xqid=YOUR_XQID";
        DownloadApi.fetch(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object response) {
                        // The fetch stream is expected to emit Response objects; the body is
                        // logged as is.
                        logResponse((Response) response);
                    }

                    public void logResponse(Response response) {
                        TLog.log("response..." + response.body());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void downloadApk() {
        String url = System.getProperty("api.base.url", "http://dev.api.example") + "/app-release.apk";
        // DownloadSubscriber splits the stream into progress, finish and error callbacks. All of
        // them run on the main thread because of observeOn, which is why onError may show a Toast.
        DownloadApi.download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadSubscriber() {
                    @Override
                    public void onProgress(long progress, long max) {
                        TLog.debug("progress:" + progress);
                    }

                    @Override
                    public void onFinish(File file) {
                        TLog.log("finish..." + file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.debug("download failed..." + e.getMessage());
                        // OkhttpActivity.this is needed as the Context, because a plain this would
                        // refer to the anonymous subscriber.
                        Toast.makeText(OkhttpActivity.this, "Download failed", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Pings the service and shows the emitted value as a long toast about one second after it
     * arrives.
     */
    private void showDelayedToast() {
        PingService.ping()
                .subscribeOn(Schedulers.io())
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object value) {
                        showToast((String) value);
                    }

                    public void showToast(String value) {
                        Toast.makeText(OkhttpActivity.this, value, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Loads the contributor list for the given owner and repository and writes one entry per
     * contributor into textView. Failures are only logged.
     */
    private void loadContributors() {
        ContributorApi.getContributors("square", "retrofit")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted object is cast to List<Contributor>. Because of type
                        // erasure, a wrong element type would surface only when the loop reads the
                        // elements.
                        showContributors((List<Contributor>) o);
                    }

                    public void showContributors(List<Contributor> o) {
                        StringBuilder builder = new StringBuilder();
                        // Entries are appended with no separator. For example, login a, id 1 and 5
                        // contributions append "RxJava-->a  1  5". An empty list produces an empty
                        // string and clears textView.
                        for (Contributor contributor : o) {
                            builder.append("RxJava-->" + contributor.getLogin() + "  " + contributor.getId() + "  " + contributor.getContributions());
                        }
                        textView.setText(builder.toString());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.debug(e.getMessage());
                    }
                });
    }

    /**
     * Reads the cache size and logs each emitted Long. forEach is given only an onNext action and
     * no error callback.
     */
    private void loadCacheSize() {
        CacheManager.getSize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .forEach(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        TLog.debug("size..." + aLong);
                    }
                });
    }

    /**
     * Loads the categories and logs the name of each category in the list that getList returns.
     */
    private void loadCategories() {
        TopicApi.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object value) {
                        showCategories((Categorys) value);
                    }

                    public void showCategories(Categorys categorys) {
                        for (Categorys.Category category : categorys.getList()) {
                            TLog.log(category.getCategoryName());
                        }
                    }
                });
    }

}
