/*
 * Wraps the blog and comment endpoints as Rx Observables. Each nested interface declares one
 * Retrofit endpoint. Each static method creates that interface from getBtbRetrofit() on every call
 * and forwards its arguments, so no service or state is kept between calls. The two detail lookups
 * force a network fetch through the ok_header_cache_type header, while the list, praise, comment
 * and delete calls send no cache header. The form posts hand back the raw body as a String, and
 * nothing is parsed here.
 */
package unnamed;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.bean.BravoBean;
import com.cyrelor.android.bean.CommentListBean;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.DynamicListBean;
import com.cyrelor.android.util.UserUtil;

import java.util.Map;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public class DynamicApi extends ServiceFactory {
    public interface BlogDescService {
        /**
         * The cache value is sent as a header, while uid and blogId become query parameters on
         * this GET.
         */
        @GET(value = "/v1/blog/blogdesc")
        Observable<DynamicItemBean> getBlogDesc(@Header(value = "ok_header_cache_type") String cacheStrategy, @Query(value = "uid") String uid, @Query(value = "blogId") String blogId);
    }

    public interface AllCommentsService {
        @GET(value = "/v1/comment/allcomments")
        Observable<CommentListBean> getAllComments(@QueryMap Map<String, String> params);
    }

    public interface CommentBravoService {
        @FormUrlEncoded
        @POST(value = "/v1/comment/bravo")
        Observable<String> praiseComment(@Field(value = "uid") String uid, @Field(value = "commentid") String commentId, @Field(value = "tag") String tag);
    }

    public interface BlogBravoService {
        @FormUrlEncoded
        @POST(value = "/v1/blog/bravo")
        Observable<String> praiseBlog(@Field(value = "uid") String uid, @Field(value = "blogid") String blogId, @Field(value = "tag") String tag);
    }

    public interface CommentBlogService {
        @FormUrlEncoded
        @POST(value = "/v1/blog/comment")
        Observable<String> commentBlog(@Field(value = "uid") String uid, @Field(value = "blogid") String blogId, @Field(value = "content") String content, @Field(value = "parentid") String parentId);
    }

    /**
     * The uid, freshtype and lastid trio is shared with MyCommentService and MyBravoService. Only
     * the path differs, plus the BravoBean result type for those two.
     */
    public interface MyBlogService {
        @GET(value = "/v1/blog/myblog")
        Observable<DynamicListBean> getMyBlogs(@Query(value = "uid") String uid, @Query(value = "freshtype") String freshType, @Query(value = "lastid") String lastId);
    }

    public interface MyCommentService {
        @GET(value = "/v1/blog/mycomment")
        Observable<BravoBean> getMyComments(@Query(value = "uid") String uid, @Query(value = "freshtype") String freshType, @Query(value = "lastid") String lastId);
    }

    public interface MyBravoService {
        @GET(value = "/v1/blog/mybravo")
        Observable<BravoBean> getMyBravos(@Query(value = "uid") String uid, @Query(value = "freshtype") String freshType, @Query(value = "lastid") String lastId);
    }

    /**
     * Field order here is blogid, then uid. The static deleteBlog fills uid itself instead of
     * taking it from the caller.
     */
    public interface DeleteBlogService {
        @FormUrlEncoded
        @POST(value = "/v1/blog/delblog")
        Observable<String> deleteBlog(@Field(value = "blogid") String blogId, @Field(value = "uid") String uid);
    }

    public interface LongBlogService {
        /**
         * This endpoint names its query parameters blog_id and content_id, with underscores,
         * unlike the blogId key used by getBlogDesc.
         */
        @GET(value = "/v1/blog/longblog")
        Observable<DynamicItemBean> getLongBlog(@Header(value = "ok_header_cache_type") String cacheStrategy, @Query(value = "blog_id") String blogId, @Query(value = "content_id") String contentId);
    }

    /**
     * 获取冒泡帖子的详情
     *
     * @param blogId 帖子id
     */
    public static Observable<DynamicItemBean> getBlogDesc(String uid, String blogId) {
        // create() builds a fresh proxy for the interface on every call, and nothing is cached in
        // this class.
        BlogDescService service = getBtbRetrofit().create(BlogDescService.class);
        return service.getBlogDesc(CacheStrategy.FORCE_NETWORK.toString(), uid, blogId);
    }

    /**
     * 获取评论列表
     */
    public static Observable<CommentListBean> getAllComments(Map<String, String> params) {
        AllCommentsService service = getBtbRetrofit().create(AllCommentsService.class);
        // The map is forwarded untouched, and an empty map yields a request with no query string.
        return service.getAllComments(params);
    }

    /**
     * 点赞评论
     *
     * @param uid       用户uid
     * @param commentId 评论id
     * @param tag       点赞tag
     */
    public static Observable<String> praiseComment(String uid, String commentId, String tag) {
        CommentBravoService service = getBtbRetrofit().create(CommentBravoService.class);
        return service.praiseComment(uid, commentId, tag);
    }

    /**
     * 点赞帖子
     *
     * @param uid    用户uid
     * @param blogId 帖子id
     * @param tag    点赞标签
     */
    public static Observable<String> praiseBlog(String uid, String blogId, String tag) {
        BlogBravoService service = getBtbRetrofit().create(BlogBravoService.class);
        return service.praiseBlog(uid, blogId, tag);
    }

    /**
     * 发表评论
     *
     * @param content 评论内容
     */
    public static Observable<String> commentBlog(String uid, String blogId, String content, String parentId) {
        CommentBlogService service = getBtbRetrofit().create(CommentBlogService.class);
        return service.commentBlog(uid, blogId, content, parentId);
    }

    /**
     * 获取个人冒泡列表
     */
    public static Observable<DynamicListBean> getMyBlogs(String uid, String freshType, String lastId) {
        MyBlogService service = getBtbRetrofit().create(MyBlogService.class);
        // freshType and lastId are forwarded as strings with no validation; getMyBravos and
        // getMyComments below do the same.
        return service.getMyBlogs(uid, freshType, lastId);
    }

    /**
     * 获取点赞列表
     */
    public static Observable<BravoBean> getMyBravos(String uid, String freshType, String lastId) {
        MyBravoService service = getBtbRetrofit().create(MyBravoService.class);
        return service.getMyBravos(uid, freshType, lastId);
    }

    /**
     * 获取个人评论列表
     */
    public static Observable<BravoBean> getMyComments(String uid, String freshType, String lastId) {
        MyCommentService service = getBtbRetrofit().create(MyCommentService.class);
        return service.getMyComments(uid, freshType, lastId);
    }

    /**
     * 删除帖子
     *
     * @param blogId 帖子id
     */
    public static Observable<String> deleteBlog(String blogId) {
        DeleteBlogService service = getBtbRetrofit().create(DeleteBlogService.class);
        // Unlike the other methods, this one reads the current user's uid through UserUtil from
        // the application context, so NiujiaoApplication.getInstance() must already return the
        // running application.
        return service.deleteBlog(blogId, UserUtil.getUserUid(NiujiaoApplication.getInstance().getApplicationContext()));
    }

    /**
     * 获取长文钢炮详情
     *
     * @param blogid    长文钢炮id
     * @param contentid 长文钢炮内容id
     */
    public static Observable<DynamicItemBean> getLongBlog(String blogid, String contentid) {
        LongBlogService service = getBtbRetrofit().create(LongBlogService.class);
        // Like getBlogDesc, this forces a network fetch, and blogid and contentid are sent as
        // blog_id and content_id.
        return service.getLongBlog(CacheStrategy.FORCE_NETWORK.toString(), blogid, contentid);
    }
}
