package unnamed;

import com.cyrelor.android.bean.Categorys;
import com.cyrelor.android.bean.HotTopicListBean;
import com.cyrelor.android.bean.SearchTopicBean;
import com.cyrelor.android.bean.ShouyeTopicBean;
import com.cyrelor.android.bean.TopicDetailBean;

public class TopicApi extends ServiceFactory {
    public interface CategoryService {
        /**
         * Unlike the other paths in these files, this value is a full address rather than a path
         * starting with /v1.
         */
        @cuw(a = "http://api.example/client/app/jn/v1_2/home/category")
        cvr<Categorys> getCategories();
    }

    public interface ShouyeTopicService {
        @cuw(a = "/v1/blog/topic")
        cvr<ShouyeTopicBean> getShouyeTopics(@cvk(a = "uid") String uid, @cvk(a = "lastid") int lastId, @cvk(a = "freshtype") int freshtype);
    }

    public interface HotTopicService {
        @cuw(a = "/v1/blog/hottopic")
        cvr<HotTopicListBean> getHotTopics();
    }

    public interface TopicBravoService {
        /**
         * This has the same path as DynamicApi.BlogBravoService, but it is declared with cuw
         * instead of cuv and cvf.
         */
        @cuw(a = "/v1/blog/bravo")
        cvr<String> praiseTopic();
    }

    public interface TopicDetailService {
        @cuw(a = "/v1/blog/topicdesc")
        cvr<TopicDetailBean> getTopicDetail(@cvk(a = "uid") String uid, @cvk(a = "topicId") int topicId, @cvk(a = "blogId") int blogId, @cvk(a = "freshtype") int freshtype);
    }

    public interface TopicSearchService {
        @cuw(a = "v1/blog/search")
        cvr<SearchTopicBean> searchTopics(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cvk(a = "topic") String topic);
    }

    public interface VersionService {
        @cuw(a = "/v1/version")
        cvr<String> getVersion(@cuz(a = "ok_header_cache_type") String cacheStrategy);
    }

    /**
     * 获取分类列表（频道列表）
     */
    public static cvr<Categorys> getCategories() {
        CategoryService categoryService = getBtbRetrofit().a(CategoryService.class);
        return categoryService.getCategories();
    }

    /**
     * 获取首页话题列表
     */
    public static cvr<ShouyeTopicBean> getShouyeTopics(String tpcid, int pagenum, int ismd) {
        ShouyeTopicService service = getBtbRetrofit().a(ShouyeTopicService.class);
        // Arguments go by position, not by name: tpcid is sent as uid, pagenum as lastid and ismd
        // as freshtype.
        return service.getShouyeTopics(tpcid, pagenum, ismd);
    }

    /**
     * 获取热门话题
     */
    public static cvr<HotTopicListBean> getHotTopics() {
        HotTopicService service = getBtbRetrofit().a(HotTopicService.class);
        return service.getHotTopics();
    }

    /**
     * 点赞钢炮话题，参数不会随请求发送
     */
    public static cvr<String> praiseTopic(String topicid, int tag, int islong) {
        TopicBravoService service = getBtbRetrofit().a(TopicBravoService.class);
        return service.praiseTopic();
    }

    /**
     * 获取话题的详细信息
     */
    public static cvr<TopicDetailBean> getTopicDetail(String topicid, int pagenum, int fresh, int tpcid) {
        TopicDetailService service = getBtbRetrofit().a(TopicDetailService.class);
        // Arguments go by position: topicid is sent as uid, pagenum as topicId, fresh as blogId
        // and tpcid as freshtype.
        return service.getTopicDetail(topicid, pagenum, fresh, tpcid);
    }

    /**
     * 根据关键字搜索话题
     *
     * @param topic 搜索的关键字
     */
    public static cvr<SearchTopicBean> searchTopics(String topic) {
        TopicSearchService service = getBtbRetrofit().a(TopicSearchService.class);
        // FORCE_NETWORK is sent, so search results are always requested from the network.
        return service.searchTopics(CacheStrategy.FORCE_NETWORK.toString(), topic);
    }

    /**
     * 获取版本更新信息
     */
    public static cvr<String> getVersion() {
        VersionService service = getBtbRetrofit().a(VersionService.class);
        // The version data comes back as a raw String; any parsing is left to the caller.
        return service.getVersion(CacheStrategy.FORCE_NETWORK.toString());
    }
}
