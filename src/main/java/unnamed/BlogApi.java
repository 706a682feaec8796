package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlogApi extends ServiceFactory {
    public static cvr<String> sendBlog(String uid, String content, String videoId, String videoUnique,
                                                         List<File> images){
        List<cpb.b> parts = new ArrayList<>();
        for (File f : images){
            cpg requestBody = cpg.a(cpa.a("image/*"), f);
            cpb.b body =
                    cpb.b.a("img[]", f.getName(), requestBody);
            parts.add(body);
        }
        return getBtbRetrofit().a(SendBlogApi.class).sendBlog(uid, content, videoId, videoUnique, parts);
    }
    public static cvr<String> uploadVideo(File file){
        cpg requestBody = cpg.a(cpa.a("video/*"), file);
        cpb.b body =
                cpb.b.a("video_file", file.getName(), requestBody);
        return getBtbRetrofit().a(UploadVideoApi.class).uploadVideo(body);
    }
    /**
     * This interface is package-private, so code outside this package must go through sendBlog.
     */
    interface SendBlogApi {
        @cvc @cvf(a = "/v1/blog/send")
        cvr<String> sendBlog(@cvh(a = "uid") String uid, @cvh(a = "content") String content,
                                 @cvh(a = "video_id") String videoId, @cvh(a = "video_unique") String video_unique,
                                 @cvh List<cpb.b> images);
    }

    interface UploadVideoApi {
        @cvc @cvf(a = "/v1/blog/upload")
        cvr<String> uploadVideo(@cvh cpb.b video);
    }
}
