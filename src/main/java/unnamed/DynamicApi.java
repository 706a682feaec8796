package unnamed;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.bean.BravoBean;
import com.cyrelor.android.bean.CommentListBean;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.DynamicListBean;
import com.cyrelor.android.util.UserUtil;

import java.util.Map;

/**
 * Each method builds its service from getBtbRetrofit() on every call and returns the call
 * unchanged. Only two things are added here: the cache header, and the uid in deleteBlog.
 */
public class DynamicApi extends ServiceFactory {
    public interface BlogDescService {
        /**
         * The key here is "blogId" in camel case, while the bravo, comment and delete calls send
         * "blogid". Keep each spelling exactly as its endpoint has it.
         */
        @cuw(a = "/v1/blog/blogdesc")
        cvr<DynamicItemBean> getBlogDesc(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cvk(a = "uid") String uid, @cvk(a = "blogId") String blogId);
    }

    public interface AllCommentsService {
        @cuw(a = "/v1/comment/allcomments")
        cvr<CommentListBean> getAllComments(@cvl Map<String, String> params);
    }

    public interface CommentBravoService {
        @cuv
        @cvf(a = "/v1/comment/bravo")
        cvr<String> praiseComment(@cut(a = "uid") String uid, @cut(a = "commentid") String commentId, @cut(a = "tag") String tag);
    }

    public interface BlogBravoService {
        @cuv
        @cvf(a = "/v1/blog/bravo")
        cvr<String> praiseBlog(@cut(a = "uid") String uid, @cut(a = "blogid") String blogId, @cut(a = "tag") String tag);
    }

    public interface CommentBlogService {
        @cuv
        @cvf(a = "/v1/blog/comment")
        cvr<String> commentBlog(@cut(a = "uid") String uid, @cut(a = "blogid") String blogId, @cut(a = "content") String content, @cut(a = "parentid") String parentId);
    }

    public interface MyBlogService {
        @cuw(a = "/v1/blog/myblog")
        cvr<DynamicListBean> getMyBlogs(@cvk(a = "uid") String uid, @cvk(a = "freshtype") String freshType, @cvk(a = "lastid") String lastId);
    }

    public interface MyCommentService {
        @cuw(a = "/v1/blog/mycomment")
        cvr<BravoBean> getMyComments(@cvk(a = "uid") String uid, @cvk(a = "freshtype") String freshType, @cvk(a = "lastid") String lastId);
    }

    public interface MyBravoService {
        @cuw(a = "/v1/blog/mybravo")
        cvr<BravoBean> getMyBravos(@cvk(a = "uid") String uid, @cvk(a = "freshtype") String freshType, @cvk(a = "lastid") String lastId);
    }

    /**
     * The field order is blogId then uid, the reverse of the other services. Both are Strings, so
     * a swapped call would still compile.
     */
    public interface DeleteBlogService {
        @cuv
        @cvf(a = "/v1/blog/delblog")
        cvr<String> deleteBlog(@cut(a = "blogid") String blogId, @cut(a = "uid") String uid);
    }

    public interface LongBlogService {
        /**
         * These keys use underscores ("blog_id", "content_id"), unlike the blog detail call above.
         */
        @cuw(a = "/v1/blog/longblog")
        cvr<DynamicItemBean> getLongBlog(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cvk(a = "blog_id") String blogId, @cvk(a = "content_id") String contentId);
    }

    /**
     * 获取冒泡帖子的详情
     *
     * @param blogId 帖子id
     */
    public static cvr<DynamicItemBean> getBlogDesc(String uid, String blogId) {
        BlogDescService service = getBtbRetrofit().a(BlogDescService.class);
        // FORCE_NETWORK is sent as the ok_header_cache_type value, so this detail is always
        // requested from the network.
        return service.getBlogDesc(CacheStrategy.FORCE_NETWORK.toString(), uid, blogId);
    }

    /**
     * 获取评论列表
     */
    public static cvr<CommentListBean> getAllComments(Map<String, String> params) {
        AllCommentsService service = getBtbRetrofit().a(AllCommentsService.class);
        // The map is sent as given. Callers must supply every key, and no cache header is added.
        return service.getAllComments(params);
    }

    /**
     * 点赞评论
     *
     * @param uid       用户uid
     * @param commentId 评论id
     * @param tag       点赞tag
     */
    public static cvr<String> praiseComment(String uid, String commentId, String tag) {
        CommentBravoService service = getBtbRetrofit().a(CommentBravoService.class);
        // tag is passed as a String here, whereas TopicApi and UserRelationApi send int tags.
        return service.praiseComment(uid, commentId, tag);
    }

    /**
     * 点赞帖子
     *
     * @param uid    用户uid
     * @param blogId 帖子id
     * @param tag    点赞标签
     */
    public static cvr<String> praiseBlog(String uid, String blogId, String tag) {
        BlogBravoService service = getBtbRetrofit().a(BlogBravoService.class);
        return service.praiseBlog(uid, blogId, tag);
    }

    /**
     * 发表评论
     *
     * @param content 评论内容
     */
    public static cvr<String> commentBlog(String uid, String blogId, String content, String parentId) {
        CommentBlogService service = getBtbRetrofit().a(CommentBlogService.class);
        return service.commentBlog(uid, blogId, content, parentId);
    }

    /**
     * 获取个人冒泡列表
     */
    public static cvr<DynamicListBean> getMyBlogs(String uid, String freshType, String lastId) {
        MyBlogService service = getBtbRetrofit().a(MyBlogService.class);
        return service.getMyBlogs(uid, freshType, lastId);
    }

    /**
     * 获取点赞列表
     */
    public static cvr<BravoBean> getMyBravos(String uid, String freshType, String lastId) {
        MyBravoService service = getBtbRetrofit().a(MyBravoService.class);
        return service.getMyBravos(uid, freshType, lastId);
    }

    /**
     * 获取个人评论列表
     */
    public static cvr<BravoBean> getMyComments(String uid, String freshType, String lastId) {
        MyCommentService service = getBtbRetrofit().a(MyCommentService.class);
        // This returns BravoBean, the same type as getMyBravos, not a comment list type.
        return service.getMyComments(uid, freshType, lastId);
    }

    /**
     * 删除帖子
     *
     * @param blogId 帖子id
     */
    public static cvr<String> deleteBlog(String blogId) {
        DeleteBlogService service = getBtbRetrofit().a(DeleteBlogService.class);
        // The uid does not come from the caller. It is whatever UserUtil returns for the
        // application context, so a delete always acts as that user.
        return service.deleteBlog(blogId, UserUtil.getUserUid(NiujiaoApplication.getInstance().getApplicationContext()));
    }

    /**
     * 获取长文钢炮详情
     *
     * @param blogid    长文钢炮id
     * @param contentid 长文钢炮内容id
     */
    public static cvr<DynamicItemBean> getLongBlog(String blogid, String contentid) {
        LongBlogService service = getBtbRetrofit().a(LongBlogService.class);
        return service.getLongBlog(CacheStrategy.FORCE_NETWORK.toString(), blogid, contentid);
    }
}
