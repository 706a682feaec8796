/*
 * Exposes the category, topic, search and version endpoints as Rx Observables. Each static method
 * builds its Retrofit service from getBtbRetrofit() on every call. Only the search and version
 * calls set a cache header, and both force network. Several static methods use parameter names
 * that differ from the query keys they fill, so each value lands by argument position, not by
 * name.
 */
package unnamed;

import com.cyrelor.android.bean.Categorys;
import com.cyrelor.android.bean.HotTopicListBean;
import com.cyrelor.android.bean.SearchTopicBean;
import com.cyrelor.android.bean.ShouyeTopicBean;
import com.cyrelor.android.bean.TopicDetailBean;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import rx.Observable;

public class TopicApi extends ServiceFactory {
    public interface CategoryService {
        @GET(value = "http://api.example/client/app/jn/v1_2/home/category")
        Observable<Categorys> getCategories();
    }

    public interface ShouyeTopicService {
        @GET(value = "/v1/blog/topic")
        Observable<ShouyeTopicBean> getShouyeTopics(@Query(value = "uid") String uid, @Query(value = "lastid") int lastId, @Query(value = "freshtype") int freshtype);
    }

    public interface HotTopicService {
        @GET(value = "/v1/blog/hottopic")
        Observable<HotTopicListBean> getHotTopics();
    }

    public interface TopicBravoService {
        /**
         * This shares the /v1/blog/bravo path that DynamicApi's BlogBravoService posts to, but as
         * a GET with nothing attached.
         */
        @GET(value = "/v1/blog/bravo")
        Observable<String> praiseTopic();
    }

    public interface TopicDetailService {
        @GET(value = "/v1/blog/topicdesc")
        Observable<TopicDetailBean> getTopicDetail(@Query(value = "uid") String uid, @Query(value = "topicId") int topicId, @Query(value = "blogId") int blogId, @Query(value = "freshtype") int freshtype);
    }

    public interface TopicSearchService {
        /**
         * With no leading slash, Retrofit resolves this path relative to the base URL's path
         * instead of from the host root.
         */
        @GET(value = "v1/blog/search")
        Observable<SearchTopicBean> searchTopics(@Header(value = "ok_header_cache_type") String cacheStrategy, @Query(value = "topic") String topic);
    }

    public interface VersionService {
        @GET(value = "/v1/version")
        Observable<String> getVersion(@Header(value = "ok_header_cache_type") String cacheStrategy);
    }

    /**
     * 获取分类列表（频道列表）
     */
    public static Observable<Categorys> getCategories() {
        CategoryService categoryService = getBtbRetrofit().create(CategoryService.class);
        return categoryService.getCategories();
    }

    /**
     * 获取首页话题列表
     */
    public static Observable<ShouyeTopicBean> getShouyeTopics(String tpcid, int pagenum, int ismd) {
        ShouyeTopicService service = getBtbRetrofit().create(ShouyeTopicService.class);
        // By position, tpcid fills uid, pagenum fills lastid and ismd fills freshtype.
        return service.getShouyeTopics(tpcid, pagenum, ismd);
    }

    /**
     * 获取热门话题
     */
    public static Observable<HotTopicListBean> getHotTopics() {
        HotTopicService service = getBtbRetrofit().create(HotTopicService.class);
        return service.getHotTopics();
    }

    /**
     * 点赞钢炮话题，参数不会随请求发送
     */
    public static Observable<String> praiseTopic(String topicid, int tag, int islong) {
        TopicBravoService service = getBtbRetrofit().create(TopicBravoService.class);
        return service.praiseTopic();
    }

    /**
     * 获取话题的详细信息
     */
    public static Observable<TopicDetailBean> getTopicDetail(String topicid, int pagenum, int fresh, int tpcid) {
        TopicDetailService service = getBtbRetrofit().create(TopicDetailService.class);
        // By position, getTopicDetail("7", 2, 0, 1) sends uid=7, topicId=2, blogId=0 and
        // freshtype=1, so pagenum becomes topicId and tpcid becomes freshtype.
        return service.getTopicDetail(topicid, pagenum, fresh, tpcid);
    }

    /**
     * 根据关键字搜索话题
     *
     * @param topic 搜索的关键字
     */
    public static Observable<SearchTopicBean> searchTopics(String topic) {
        TopicSearchService service = getBtbRetrofit().create(TopicSearchService.class);
        return service.searchTopics(CacheStrategy.FORCE_NETWORK.toString(), topic);
    }

    /**
     * 获取版本更新信息
     */
    public static Observable<String> getVersion() {
        VersionService service = getBtbRetrofit().create(VersionService.class);
        // The version response comes back as an unparsed String, fetched with FORCE_NETWORK in the
        // cache header.
        return service.getVersion(CacheStrategy.FORCE_NETWORK.toString());
    }
}
