package unnamed;

import com.cyrelor.android.bean.BackCommentBean;
import com.cyrelor.android.bean.CommentBeanNew;
import com.cyrelor.android.bean.VideoDetailBean;

public class VideoCommentApi extends ServiceFactory {
    public interface VideoDetailApi {
        @cuw(a = "/app/v2/video/detail")
        cvr<VideoDetailBean> getDetail(@cvk(a = "videoId") String videoId, @cvk(a = "userId") String userId, @cvk(a = "gameId") String gameId, @cvk(a = "from") int from);

    }

    public static cvr<VideoDetailBean> getVideoDetail(String videoId, String userId, String gameId, int from) {
        return getVideoRetrofit()
                .a(VideoDetailApi.class)
                .getDetail(videoId, userId, gameId, from);
    }

    public interface CommentListApi {
        @cuw(a = "/app/v1/comment/list")
        cvr<CommentBeanNew> getList(
                @cvk(a = "gameId") String gameId,
                @cvk(a = "videoId") String videoId,
                @cvk(a = "userId") String userId,
                @cvk(a = "commentId") String commentId,
                @cvk(a = "type") int type,
                @cvk(a = "appId") String appId,
                @cvk(a = "appSecrect") String appSecrect);

    }

    /**
     * appId and appSecrect are fixed strings here rather than caller arguments. The key is spelled
     * appSecrect and is sent under exactly that name.
     */
    public static cvr<CommentBeanNew> getCommentList(String gameId, String videoId, String userId, String commentId, int type) {
        return getVideoRetrofit()
                .a(CommentListApi.class)
                .getList(gameId, videoId, userId, commentId, type, "YOUR_APP_ID", "YOUR_APP_SECRET");
    }

    public interface SendCommentApi {
        @cuv
        @cvf(a = "/app/v1/comment/send")
        cvr<BackCommentBean> send(@cut(a = "videoId") String videoId,
                                  @cut(a = "userId") String userId,
                                  @cut(a = "token") String token,
                                  @cut(a = "content") String content,
                                  @cut(a = "commentId") String commentId,
                                  @cut(a = "gameId") String gameId,
                                  @cut(a = "appId") String appId,
                                  @cut(a = "appSecrect") String appSecrect);

    }

    /**
     * Sends the same fixed appId and appSecrect pair as getCommentList. commentId is passed
     * through as given.
     */
    public static cvr<BackCommentBean> sendComment(String videoId, String userId, String token, String content, String commentId, String gameId) {
        return getVideoRetrofit()
                .a(SendCommentApi.class)
                .send(videoId, userId, token, content, commentId, gameId, "YOUR_APP_ID", "YOUR_APP_SECRET");
    }

}
