/*
 * Turns a video source address into a playable address by fetching it asynchronously and then,
 * depending on type, reading the reply. Type 2 strips a wrapper from the reply, parses it into
 * VideoResourceBean, and joins host url, file name and key. Type 3 parses the JSON into another
 * bean and Base64-decodes its main_url. Any other type hands back the source unchanged once the
 * fetch succeeds. Each outcome handled in the callbacks ends in one callback.onResult, routed
 * through runOnMainThread, with "" whenever the fetch fails or nothing can be parsed.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cyrelor.android.bean.TouTiaoVideoResourceBean;
import com.cyrelor.android.bean.VideoResourceBean;
import com.cyrelor.android.util.GsonUtil;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoUrlResolver extends ServiceFactory {
    public static String decodeBase64(String inputStr) {
        // Uses the DEFAULT flag (0) and returns null for null input; for example, "aGk=" decodes
        // to "hi".
        return inputStr != null ? new String(Base64.decode(inputStr.getBytes(), 0)) : null;
    }

    public static void resolveVideoUrl(int type, String videoSource, final StringCallback callback) {
        // A one-element array lets the anonymous callbacks write the result. It starts as "", so
        // the failure paths deliver an empty string.
        final String[] result = {""};
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();
        // The source is parsed into an HttpUrl and rebuilt unchanged before being set as the
        // request URL.
        builder.url(HttpUrl.parse(videoSource).newBuilder().build());
        Request request = builder.build();

        // enqueue runs the call on OkHttp's own threads, so both callbacks below run off the
        // caller's thread and the method returns at once.
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null)
                            VideoUrlResolver.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(result[0]);
                                }
                            });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // isSuccessful covers HTTP codes 200 to 299; any other code goes to the
                        // else branch below.
                        if (response.isSuccessful()) {
                            // string() reads the whole body into memory and closes it, so the body
                            // can be read only once.
                            String responseResult = response.body().string();
                            //调用接口解析并拼接视频真实地址
                            if (type == 2) {
                                //解析并拼接视频真实地址
                                if (!TextUtils.isEmpty(responseResult) && responseResult.length() > 3) {
                                    // strip the wrapper around the JSON payload
                                    String temp = responseResult.substring(2, responseResult.length() - 1);
                                    VideoResourceBean bean = null;
                                    try {
                                        // A parse failure is only logged; bean stays null and
                                        // falls into the empty-result branch.
                                        bean = GsonUtil.GsonToBean(temp, VideoResourceBean.class);
                                    } catch (Exception e) {
                                        Log.e("wl", "video resource analysis exception");
                                    }
                                    // Each nesting level is checked for null, and each list for
                                    // being non-empty, and only the first element of each list is
                                    // used.
                                    if (bean != null
                                            && bean.getVl() != null
                                            && bean.getVl().getVi() != null
                                            && !bean.getVl().getVi().isEmpty()
                                            && bean.getVl().getVi().get(0) != null
                                            && bean.getVl().getVi().get(0).getUl() != null
                                            && bean.getVl().getVi().get(0).getUl().getUi() != null
                                            && !bean.getVl().getVi().get(0).getUl().getUi().isEmpty()
                                            && bean.getVl().getVi().get(0).getUl().getUi().get(0) != null) {
                                        result[0] = bean.getVl().getVi().get(0).getUl().getUi().get(0).getUrl() +
                                                bean.getVl().getVi().get(0).getFn() +
                                                "?vkey=" + bean.getVl().getVi().get(0).getFvkey();
                                    } else {
                                        result[0] = "";
                                    }
                                } else {
                                    // A body of three characters or fewer leaves nothing once the
                                    // wrapper is stripped, so the result is "".
                                    result[0] = "";
                                }

                                if (callback != null)
                                    VideoUrlResolver.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(result[0]);
                                        }
                                    });

                            } else if (type == 3) {
                                //解析并拼接视频真实地址
                                TouTiaoVideoResourceBean bean = null;
                                try {
                                    // Here the whole body is parsed as is, with no wrapper
                                    // stripped as in type 2.
                                    bean = GsonUtil.GsonToBean(responseResult, TouTiaoVideoResourceBean.class);
                                } catch (Exception e) {
                                    Log.e("wl", "video resource analysis exception");
                                }
                                if (bean != null
                                        && bean.getData() != null
                                        && bean.getData().getVideo_list() != null
                                        && bean.getData().getVideo_list().getVideo_1() != null
                                        && bean.getData().getVideo_list().getVideo_1().getMain_url() != null) {
                                    // main_url is held Base64-encoded in the reply and decoded
                                    // into the final address.
                                    result[0] = decodeBase64(bean.getData().getVideo_list().getVideo_1().getMain_url());
                                } else {
                                    result[0] = "";
                                }
                                if (callback != null)
                                    VideoUrlResolver.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(result[0]);
                                        }
                                    });
                            } else {
                                // Any other type plays the address as given.
                                result[0] = videoSource;
                                // For other types the reply body is read but ignored; the source
                                // itself is returned, but only after a successful fetch, since a
                                // failed one gives "".
                                if (callback != null)
                                    VideoUrlResolver.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(result[0]);
                                        }
                                    });
                            }
                        } else {
                            // The unsuccessful response is closed to release its connection;
                            // result[0] is still "".
                            response.close();
                            if (callback != null)
                                VideoUrlResolver.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(result[0]);
                                    }
                                });
                        }
                    }
                });

    }

    /**
     * Runs r at once when the current thread id equals MainThreadHolder.mainThreadId; otherwise it
     * posts r to the main handler, so it runs later and the caller does not wait for it.
     */
    public static void runOnMainThread(Runnable r) {
        if (android.os.Process.myTid() == MainThreadHolder.mainThreadId) {
            r.run();
        } else {
            MainThreadHolder.getMainHandler().post(r);
        }
    }
}
