/*
 * Wraps the video detail and comment endpoints, built from getVideoRetrofit() rather than from the
 * user endpoints' factory. Detail and comment list are GETs whose arguments become URL query
 * parameters, while sending a comment is a form-encoded POST. Both comment wrappers append fixed
 * appId and appSecrect literals, so callers never pass them.
 */
package unnamed;

import com.cyrelor.android.bean.BackCommentBean;
import com.cyrelor.android.bean.CommentBeanNew;
import com.cyrelor.android.bean.VideoDetailBean;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public class VideoCommentApi extends ServiceFactory {
    public interface VideoDetailApi {
        /**
         * Every argument becomes a URL query parameter; the int from is written as decimal text,
         * for example from=1.
         */
        @GET(value = "/app/v2/video/detail")
        Observable<VideoDetailBean> getDetail(@Query(value = "videoId") String videoId, @Query(value = "userId") String userId, @Query(value = "gameId") String gameId, @Query(value = "from") int from);

    }

    public static Observable<VideoDetailBean> getVideoDetail(String videoId, String userId, String gameId, int from) {
        return getVideoRetrofit()
                .create(VideoDetailApi.class)
                .getDetail(videoId, userId, gameId, from);
    }

    public interface CommentListApi {
        @GET(value = "/app/v1/comment/list")
        Observable<CommentBeanNew> getList(
                @Query(value = "gameId") String gameId,
                @Query(value = "videoId") String videoId,
                @Query(value = "userId") String userId,
                @Query(value = "commentId") String commentId,
                @Query(value = "type") int type,
                @Query(value = "appId") String appId,
                @Query(value = "appSecrect") String appSecrect);

    }

    /**
     * Callers supply the first five values; the last two are fixed literals added here.
     */
    public static Observable<CommentBeanNew> getCommentList(String gameId, String videoId, String userId, String commentId, int type) {
        return getVideoRetrofit()
                .create(CommentListApi.class)
                .getList(gameId, videoId, userId, commentId, type, "YOUR_APP_ID", "YOUR_APP_SECRET");
    }

    public interface SendCommentApi {
        /**
         * Form-encoded, so the comment content travels in the body rather than in the URL.
         */
        @FormUrlEncoded
        @POST(value = "/app/v1/comment/send")
        Observable<BackCommentBean> send(@Field(value = "videoId") String videoId,
                                  @Field(value = "userId") String userId,
                                  @Field(value = "token") String token,
                                  @Field(value = "content") String content,
                                  @Field(value = "commentId") String commentId,
                                  @Field(value = "gameId") String gameId,
                                  @Field(value = "appId") String appId,
                                  @Field(value = "appSecrect") String appSecrect);

    }

    /**
     * Passes the caller's six values in order, then the same two fixed literals that the comment
     * list uses.
     */
    public static Observable<BackCommentBean> sendComment(String videoId, String userId, String token, String content, String commentId, String gameId) {
        return getVideoRetrofit()
                .create(SendCommentApi.class)
                .send(videoId, userId, token, content, commentId, gameId, "YOUR_APP_ID", "YOUR_APP_SECRET");
    }

}
