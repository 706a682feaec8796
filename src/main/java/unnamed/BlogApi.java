/*
 * Builds multipart requests for posting a blog entry and for uploading a video, both through the
 * Btb Retrofit instance from ServiceFactory. sendBlog turns each image file into its own part and
 * passes them, with the uid, content and video fields, to the SendBlogApi proxy. uploadVideo wraps
 * one file as the single part of UploadVideoApi. Each call creates a new proxy and returns its
 * Observable.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

public class BlogApi extends ServiceFactory {
    public static Observable<String> sendBlog(String uid, String content, String videoId, String videoUnique,
                                                         List<File> images){
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File f : images){
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), f);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("img[]", f.getName(), requestBody);
            parts.add(body);
        }
        return getBtbRetrofit().create(SendBlogApi.class).sendBlog(uid, content, videoId, videoUnique, parts);
    }
    public static Observable<String> uploadVideo(File file){
        RequestBody requestBody = RequestBody.create(MediaType.parse("video/*"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("video_file", file.getName(), requestBody);
        return getBtbRetrofit().create(UploadVideoApi.class).uploadVideo(body);
    }
    interface SendBlogApi {
        @Multipart @POST(value = "/v1/blog/send")
        Observable<String> sendBlog(@Part(value = "uid") String uid, @Part(value = "content") String content,
                                 @Part(value = "video_id") String videoId, @Part(value = "video_unique") String video_unique,
                                 @Part List<MultipartBody.Part> images);
    }

    interface UploadVideoApi {
        @Multipart @POST(value = "/v1/blog/upload")
        Observable<String> uploadVideo(@Part MultipartBody.Part video);
    }
}
