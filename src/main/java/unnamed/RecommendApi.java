/*
 * Three Retrofit service interfaces, each with a static wrapper: posting a comment, liking with a
 * tag, and fetching a ranking by game and area. Each wrapper gets a Retrofit from getBtbRetrofit,
 * creates a proxy for its interface and returns the call as an Observable, which sends nothing
 * until subscribed.
 */
package unnamed;

import com.cyrelor.android.bean.RecommendListBean;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public class RecommendApi extends ServiceFactory {

    public interface CommentService{
        @FormUrlEncoded
        @POST(value = "/v1/game/comment")
        Observable<String> submitComment(@Field(value = "uid") String uid, @Field(value = "battle_id") String battleId, @Field(value = "content") String content, @Field(value = "parentid") String parentid);
    }

    public static Observable<String> submitComment(String uid, String battleId, String content, String parentid) {
        CommentService service = getBtbRetrofit().create(CommentService.class);
        return service.submitComment(uid, battleId, content, parentid);

    }

    public interface LikeBattleService{
        @FormUrlEncoded
        @POST(value = "/v1/game/list/like")
        Observable<String> likeBattle(@Field(value = "uid") String uid, @Field(value = "battle_id") String battleId, @Field(value = "tag") int tag);

    }

    /**
     * tag is sent as decimal text under the same field name.
     */
    public static Observable<String> likeBattle(String uid, String battleId, int tag) {
        LikeBattleService service = getBtbRetrofit().create(LikeBattleService.class);
        return service.likeBattle(uid, battleId, tag);

    }

    public interface RecommendRankService{
        @GET(value = "/v1_1/rank/recommend")
        Observable<RecommendListBean> getRecommendRank(@Query(value = "gameid") int gameid, @Query(value = "area") int area);
    }

    /**
     * gameid and area go in the query string, not a body.
     */
    public static Observable<RecommendListBean> getRecommendList(int gameid, int area) {
        return getBtbRetrofit().create(RecommendRankService.class).getRecommendRank(gameid, area);

    }
}
