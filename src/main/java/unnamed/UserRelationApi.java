/*
 * Wraps the hottest and followed blog feeds together with the follow and blacklist posts. The two
 * feed methods take the cache strategy string from the caller and pass it straight into the
 * ok_header_cache_type header. The two posts send the caller's uid and token as form fields
 * alongside the other user's id and an int tag. Every static method creates its service from
 * getBtbRetrofit() per call and keeps no state.
 */
package unnamed;

import com.cyrelor.android.bean.DynamicListBean;
import com.cyrelor.android.bean.FocusStateBean;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public class UserRelationApi extends ServiceFactory {
    public interface HottestBlogService {
        /**
         * freshtype is an int, so it is always sent. appointid and uid are dropped from the query
         * when null.
         */
        @GET(value = "/v1/blog/hottest")
        Observable<DynamicListBean> getHottestBlogs(@Header(value = "ok_header_cache_type") String cacheStrategy, @Query(value = "uid") String uid, @Query(value = "appointid") String appointid, @Query(value = "freshtype") int freshtype);
    }

    public interface AttentionBlogService {
        /**
         * Here lastid is an int, whereas DynamicApi's list services take it as a String.
         */
        @GET(value = "/v1/blog/attention")
        Observable<DynamicListBean> getAttentionBlogs(@Header(value = "ok_header_cache_type") String cacheStrategy, @Query(value = "uid") String uid, @Query(value = "lastid") int lastid, @Query(value = "freshtype") int freshtype);
    }

    public interface AttentionService {
        /**
         * The response is parsed into a FocusStateBean, while the blacklist post returns the raw
         * body as a String.
         */
        @FormUrlEncoded
        @POST(value = "/v1/user/attention")
        Observable<FocusStateBean> setAttention(@Field(value = "uid") String uid, @Field(value = "token") String token, @Field(value = "otherid") String otherid, @Field(value = "tag") int tag);
    }

    public interface addBlacklistService {
        /**
         * It takes the same four form fields as AttentionService, and the tag int is sent as
         * given.
         */
        @FormUrlEncoded
        @POST(value = "/v1/user/blacklist/add")
        Observable<String> addBlacklist(@Field(value = "uid") String uid, @Field(value = "token") String token, @Field(value = "otherid") String otherid, @Field(value = "tag") int tag);
    }

    /**
     * 获取最热冒泡列表
     *
     * @param cacheStrategy 缓存策略
     * @param freshtype     刷新标签
     */
    public static Observable<DynamicListBean> getHottestBlogs(String cacheStrategy, String uid, String appointid, int freshtype) {
        HottestBlogService service = getBtbRetrofit().create(HottestBlogService.class);
        // cacheStrategy is forwarded as given, and a null value leaves the header off, since
        // Retrofit skips null @Header values.
        return service.getHottestBlogs(cacheStrategy, uid, appointid, freshtype);
    }

    /**
     * 获取关注的冒泡列表
     *
     * @param cacheStrategy 缓存策略
     */
    public static Observable<DynamicListBean> getAttentionBlogs(String cacheStrategy, String uid, int lastid, int freshType) {
        AttentionBlogService service = getBtbRetrofit().create(AttentionBlogService.class);
        // Same pass-through as getHottestBlogs, with lastid and freshType sent as int query
        // values.
        return service.getAttentionBlogs(cacheStrategy, uid, lastid, freshType);
    }

    /**
     * 设置是否关注该用户
     *
     * @param uid     用户自身uid
     * @param token   用户自身token
     * @param otherid 要关注的用户的uid
     * @param tag     关注与取消标签
     */
    public static Observable<FocusStateBean> setAttention(String uid, String token, String otherid, int tag) {
        AttentionService service = getBtbRetrofit().create(AttentionService.class);
        return service.setAttention(uid, token, otherid, tag);
    }

    /**
     * 加入或移除黑名单
     *
     * @param uid     用户自身uid
     * @param token   用户自身token
     * @param otherid 加入黑名单的用户的uid
     * @param tag     加入黑名单或移除黑名单标签
     */
    public static Observable<String> blacklistAction(String uid, String token, String otherid, int tag) {
        addBlacklistService service = getBtbRetrofit().create(addBlacklistService.class);
        // Both directions of the blacklist change go to this one endpoint, and only the tag value
        // tells them apart.
        return service.addBlacklist(uid, token, otherid, tag);
    }
}
