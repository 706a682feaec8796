package unnamed;

import com.cyrelor.android.bean.DynamicListBean;
import com.cyrelor.android.bean.FocusStateBean;

public class UserRelationApi extends ServiceFactory {
    public interface HottestBlogService {
        @cuw(a = "/v1/blog/hottest")
        cvr<DynamicListBean> getHottestBlogs(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cvk(a = "uid") String uid, @cvk(a = "appointid") String appointid, @cvk(a = "freshtype") int freshtype);
    }

    public interface AttentionBlogService {
        /**
         * lastid and freshtype are ints here, while DynamicApi's list calls send them as Strings.
         */
        @cuw(a = "/v1/blog/attention")
        cvr<DynamicListBean> getAttentionBlogs(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cvk(a = "uid") String uid, @cvk(a = "lastid") int lastid, @cvk(a = "freshtype") int freshtype);
    }

    public interface AttentionService {
        @cuv
        @cvf(a = "/v1/user/attention")
        cvr<FocusStateBean> setAttention(@cut(a = "uid") String uid, @cut(a = "token") String token, @cut(a = "otherid") String otherid, @cut(a = "tag") int tag);
    }

    public interface addBlacklistService {
        @cuv
        @cvf(a = "/v1/user/blacklist/add")
        cvr<String> addBlacklist(@cut(a = "uid") String uid, @cut(a = "token") String token, @cut(a = "otherid") String otherid, @cut(a = "tag") int tag);
    }

    /**
     * 获取最热冒泡列表
     *
     * @param cacheStrategy 缓存策略
     * @param freshtype     刷新标签
     */
    public static cvr<DynamicListBean> getHottestBlogs(String cacheStrategy, String uid, String appointid, int freshtype) {
        HottestBlogService service = getBtbRetrofit().a(HottestBlogService.class);
        return service.getHottestBlogs(cacheStrategy, uid, appointid, freshtype);
    }

    /**
     * 获取关注的冒泡列表
     *
     * @param cacheStrategy 缓存策略
     */
    public static cvr<DynamicListBean> getAttentionBlogs(String cacheStrategy, String uid, int lastid, int freshType) {
        AttentionBlogService service = getBtbRetrofit().a(AttentionBlogService.class);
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
    public static cvr<FocusStateBean> setAttention(String uid, String token, String otherid, int tag) {
        AttentionService service = getBtbRetrofit().a(AttentionService.class);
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
    public static cvr<String> blacklistAction(String uid, String token, String otherid, int tag) {
        // Despite its add path, this one service handles both adding and removing. Only tag tells
        // the two apart, as the method doc states.
        addBlacklistService service = getBtbRetrofit().a(addBlacklistService.class);
        return service.addBlacklist(uid, token, otherid, tag);
    }
}
