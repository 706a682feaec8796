/*
 * Comment and battle-detail endpoints, each declared as a Retrofit interface paired with a static
 * wrapper. Each wrapper builds a proxy through getBtbRetrofit and returns an Observable that sends
 * when subscribed. Only getBattleDetail adds the ok_header_cache_type header, fixed to
 * CacheStrategy.FORCE_NETWORK; the other wrappers forward the caller's values unchanged.
 * cancelBattle uses the same path and fields as YuezhanApi.cancelBattle.
 */
package unnamed;

import com.cyrelor.android.bean.YueCommentListBean;
import com.cyrelor.android.bean.YuezhanDetailBean;

import java.util.Map;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public class YuezhanCommentApi extends ServiceFactory {

    public interface CommentListService{
        @GET(value = "/v1/comment/allcomments")
        Observable<YueCommentListBean> getComments(@QueryMap Map<String, String> params);
    }

    /**
     * Each map entry becomes a query parameter; a null key or value makes Retrofit throw
     * IllegalArgumentException.
     */
    public static Observable<YueCommentListBean> getComments(Map<String, String> params) {
        return getBtbRetrofit().create(CommentListService.class).getComments(params);
    }


    public interface BattleDetailService{
        @GET(value = "/v1/game/detail")
        Observable<YuezhanDetailBean> getBattleDetail(@Header(value = "ok_header_cache_type") String freshness, @Query(value = "uid") String uid, @Query(value = "game_battleid") String bid);
    }

    public static Observable<YuezhanDetailBean> getBattleDetail(String uid, String bid) {
        // bid is sent as game_battleid, and the header value is fixed rather than chosen by the
        // caller.
        return getBtbRetrofit().create(BattleDetailService.class).getBattleDetail(CacheStrategy.FORCE_NETWORK.toString(),uid, bid);

    }

    public interface OneToOneService{
        @FormUrlEncoded
        @POST(value = "/v1/game/onetoone")
        Observable<String> oneToOne(@Field(value = "uid") String uid, @Field(value = "glistid") String glistid);
    }

    public static Observable<String> oneToOne(String uid, String glistid) {
        // uid and glistid go in the form body.
        return getBtbRetrofit().create(OneToOneService.class).oneToOne(uid, glistid);
    }

    public interface SignOutDetailService{
        @FormUrlEncoded
        @POST(value = "/v1/game/detail/signOut")
        Observable<String> signOutDetail(@Field(value = "uid") String uid, @Field(value = "glistid") String glistid);
    }

    /**
     * Same path as YuezhanApi.signOut, but without its orderNo field.
     */
    public static Observable<String> signOutDetail(String uid, String glistid) {
        return getBtbRetrofit().create(SignOutDetailService.class).signOutDetail(uid, glistid);
    }

    public interface CancelBattleService {
        @FormUrlEncoded
        @POST(value = "/v1/game/cancel")
        Observable<String> cancelBattle(@Field(value = "uid") String uid, @Field(value = "glistid") String glistid);
    }

    public static Observable<String> cancelBattle(String uid, String glistid) {
        // Same request as YuezhanApi.cancelBattle.
        CancelBattleService service = getBtbRetrofit().create(CancelBattleService.class);
        return service.cancelBattle(uid, glistid);
    }

    public interface LikeCommentService {
        @FormUrlEncoded
        @POST(value = "/v1/game/list/likecomment")
        Observable<String> likeComment(@Field(value = "uid") String uid, @Field(value = "commentid") String commentid, @Field(value = "tag") int tag);
    }

    /**
     * tag is sent as decimal text next to commentid in the form body.
     */
    public static Observable<String> likeComment(String uid, String commentid, int tag) {
        LikeCommentService service = getBtbRetrofit().create(LikeCommentService.class);
        return service.likeComment(uid, commentid, tag);
    }
}
