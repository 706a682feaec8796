package unnamed;

import com.cyrelor.android.bean.RecommendListBean;

public class RecommendApi extends ServiceFactory {

    public interface CommentService{
        @cuv
        @cvf(a = "/v1/game/comment")
        cvr<String> submitComment(@cut(a = "uid") String uid, @cut(a = "battle_id") String battleId, @cut(a = "content") String content, @cut(a = "parentid") String parentid);
    }

    /**
     * parentid is sent as given; nothing here checks whether it is empty.
     */
    public static cvr<String> submitComment(String uid, String battleId, String content, String parentid) {
        CommentService service = getBtbRetrofit().a(CommentService.class);
        return service.submitComment(uid, battleId, content, parentid);

    }

    public interface LikeBattleService{
        @cuv
        @cvf(a = "/v1/game/list/like")
        cvr<String> likeBattle(@cut(a = "uid") String uid, @cut(a = "battle_id") String battleId, @cut(a = "tag") int tag);

    }

    /**
     * Uses the tag field like YuezhanCommentApi.likeComment, and forwards the value unchanged.
     */
    public static cvr<String> likeBattle(String uid, String battleId, int tag) {
        LikeBattleService service = getBtbRetrofit().a(LikeBattleService.class);
        return service.likeBattle(uid, battleId, tag);

    }

    public interface RecommendRankService{
        @cuw(a = "/v1_1/rank/recommend")
        cvr<RecommendListBean> getRecommendRank(@cvk(a = "gameid") int gameid, @cvk(a = "area") int area);
    }

    /**
     * gameid and area are not range-checked here.
     */
    public static cvr<RecommendListBean> getRecommendList(int gameid, int area) {
        return getBtbRetrofit().a(RecommendRankService.class).getRecommendRank(gameid, area);

    }
}
