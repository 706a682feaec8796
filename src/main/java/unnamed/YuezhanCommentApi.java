package unnamed;

import com.cyrelor.android.bean.YueCommentListBean;
import com.cyrelor.android.bean.YuezhanDetailBean;

import java.util.Map;

/**
 * Follows the same pattern as YuezhanApi: each helper gets a new service from getBtbRetrofit() and
 * returns its result unchanged.
 */
public class YuezhanCommentApi extends ServiceFactory {

    public interface CommentListService{
        @cuw(a = "/v1/comment/allcomments")
        cvr<YueCommentListBean> getComments(@cvl Map<String, String> params);
    }

    public static cvr<YueCommentListBean> getComments(Map<String, String> params) {
        return getBtbRetrofit().a(CommentListService.class).getComments(params);
    }


    public interface BattleDetailService{
        @cuw(a = "/v1/game/detail")
        cvr<YuezhanDetailBean> getBattleDetail(@cuz(a = "ok_header_cache_type") String freshness, @cvk(a = "uid") String uid, @cvk(a = "game_battleid") String bid);
    }

    public static cvr<YuezhanDetailBean> getBattleDetail(String uid, String bid) {
        // Always passes FORCE_NETWORK as ok_header_cache_type, and sends bid under the name
        // game_battleid.
        return getBtbRetrofit().a(BattleDetailService.class).getBattleDetail(CacheStrategy.FORCE_NETWORK.toString(),uid, bid);

    }

    public interface OneToOneService{
        @cuv
        @cvf(a = "/v1/game/onetoone")
        cvr<String> oneToOne(@cut(a = "uid") String uid, @cut(a = "glistid") String glistid);
    }

    public static cvr<String> oneToOne(String uid, String glistid) {
        return getBtbRetrofit().a(OneToOneService.class).oneToOne(uid, glistid);
    }

    public interface SignOutDetailService{
        @cuv
        @cvf(a = "/v1/game/detail/signOut")
        cvr<String> signOutDetail(@cut(a = "uid") String uid, @cut(a = "glistid") String glistid);
    }

    /**
     * Uses the same path as YuezhanApi.signOut, but without an order number.
     */
    public static cvr<String> signOutDetail(String uid, String glistid) {
        return getBtbRetrofit().a(SignOutDetailService.class).signOutDetail(uid, glistid);
    }

    public interface CancelBattleService {
        @cuv
        @cvf(a = "/v1/game/cancel")
        cvr<String> cancelBattle(@cut(a = "uid") String uid, @cut(a = "glistid") String glistid);
    }

    /**
     * Sends the same request as YuezhanApi.cancelBattle.
     */
    public static cvr<String> cancelBattle(String uid, String glistid) {
        CancelBattleService service = getBtbRetrofit().a(CancelBattleService.class);
        return service.cancelBattle(uid, glistid);
    }

    public interface LikeCommentService {
        @cuv
        @cvf(a = "/v1/game/list/likecomment")
        cvr<String> likeComment(@cut(a = "uid") String uid, @cut(a = "commentid") String commentid, @cut(a = "tag") int tag);
    }

    /**
     * tag is forwarded as given; this class gives its values no meaning.
     */
    public static cvr<String> likeComment(String uid, String commentid, int tag) {
        LikeCommentService service = getBtbRetrofit().a(LikeCommentService.class);
        return service.likeComment(uid, commentid, tag);
    }
}
