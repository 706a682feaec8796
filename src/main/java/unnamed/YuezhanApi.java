package unnamed;

import com.cyrelor.android.bean.CancelYuezhanReasonBean;
import com.cyrelor.android.bean.GameRelativeInfoBean;
import com.cyrelor.android.bean.HomeSpecialCarBean;
import com.cyrelor.android.bean.MyGroupBean;
import com.cyrelor.android.bean.PriceItemBean;
import com.cyrelor.android.bean.RateDefaultBean;
import com.cyrelor.android.bean.ShouyeContributeBean;
import com.cyrelor.android.bean.ShouyeYuezhanRankBean;
import com.cyrelor.android.bean.SpecialCarDetailBottomBean;
import com.cyrelor.android.bean.SpecialCarDetailTopBean;
import com.cyrelor.android.bean.SpecialCarOrderListBean;
import com.cyrelor.android.bean.UserGodRateBean;
import com.cyrelor.android.bean.UserYuezhanBean;
import com.cyrelor.android.bean.WithdrawableRecordBean;
import com.cyrelor.android.bean.YuezhanDetailNewBean;
import com.cyrelor.android.bean.YuezhanListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 约战列表相关API
 */
public class YuezhanApi extends ServiceFactory {

    /**
     * Every helper in this class asks getBtbRetrofit() for a new service instance on each call and
     * returns that service's result unchanged; nothing is cached here.
     */
    public interface YuezhanListService {
        @cuw(a = "/v1/game/list")
        cvr<YuezhanListBean> getBattleList(@cvl Map<String, String> path);

    }

    /**
     * params is forwarded as is, so the caller builds every filter key for the list request.
     */
    public static cvr<YuezhanListBean> getYuezhanList(Map<String, String> params) {
        YuezhanListService service = getBtbRetrofit().a(YuezhanListService.class);
        return service.getBattleList(params);
    }

    public interface MyBattleService {
        @cuv
        @cvf(a = "v1_1/getMyBattle")
        cvr<MyGroupBean> getMyBattle(@cut(a = "uid") String uid, @cut(a = "bid") int bid, @cut(a = "freshtype") int freshType);
    }

    /**
     * Sends the same fields as getMyJoinBattles; only the path differs.
     */
    public static cvr<MyGroupBean> getMyBattles(String uid, int bid, int freshTtype) {
        return getBtbRetrofit().a(MyBattleService.class).getMyBattle(uid, bid, freshTtype);
    }

    public interface CancelBattleService {
        @cuv
        @cvf(a = "/v1/game/cancel")
        cvr<String> cancelBattle(@cut(a = "uid") String uid, @cut(a = "glistid") String glistid);
    }

    /**
     * Sends the same path and fields as YuezhanCommentApi.cancelBattle.
     */
    public static cvr<String> cancelBattle(String uid, String glistid) {
        CancelBattleService service = getBtbRetrofit().a(CancelBattleService.class);
        return service.cancelBattle(uid, glistid);
    }

    public interface UserBattleService {
        @cuw(a = "/v1/game/userbattle")
        cvr<UserYuezhanBean> getUserBattle(@cvk(a = "uid") String uid, @cvk(a = "lastid") String lastid, @cvk(a = "freshtype") int freshTtype);

    }

    public static cvr<UserYuezhanBean> getUserBattles(String uid, String lastId, int freshTtype) {
        return getBtbRetrofit().a(UserBattleService.class).getUserBattle(uid, lastId, freshTtype);
    }

    public interface MyJoinBattleService {
        @cuv
        @cvf(a = "/v1_1/getMyJoinBattle")
        cvr<MyGroupBean> getMyJoinBattle(@cut(a = "uid") String uid, @cut(a = "bid") int bid, @cut(a = "freshtype") int freshtype);
    }

    public static cvr<MyGroupBean> getMyJoinBattles(String uid, int bid, int freshtype) {
        return getBtbRetrofit().a(MyJoinBattleService.class).getMyJoinBattle(uid, bid, freshtype);
    }

    public interface AssignBattleService {
        @cuv
        @cvf(a = "/v1_1/assignBattle")
        cvr<String> assignBattle(@cuz(a = "ok_header_cache_type") String freshness, @cut(a = "bid") int bid);
    }

    /**
     * Like ratedBattle, getUserGodRate and YuezhanCommentApi.getBattleDetail, this always passes
     * CacheStrategy.FORCE_NETWORK as ok_header_cache_type; callers cannot pick another strategy.
     */
    public static cvr<String> assignBattle(int bid) {
        return getBtbRetrofit().a(AssignBattleService.class).assignBattle(CacheStrategy.FORCE_NETWORK.toString(), bid);
    }

    public interface RatedBattleService {
        @cuv
        @cvf(a = "/v1_1/ratedBattle")
        cvr<String> ratedBattle(@cuz(a = "ok_header_cache_type") String freshness, @cut(a = "level_uid") String levelUid, @cut(a = "bid") int bid, @cut(a = "content") String content, @cut(a = "score") int score);
    }

    /**
     * score is an int here, while submitRate sends score as a String.
     */
    public static cvr<String> ratedBattle(String levelUid, int bid, String content, int score) {
        return getBtbRetrofit().a(RatedBattleService.class).ratedBattle(CacheStrategy.FORCE_NETWORK.toString(), levelUid, bid, content, score);
    }

    public interface CancelReasonService {
        @cuw(a = "/v1/game/cancelreason")
        cvr<CancelYuezhanReasonBean> getCancelReasons();

    }

    public static cvr<CancelYuezhanReasonBean> getCancelReasons() {
        return getBtbRetrofit().a(CancelReasonService.class).getCancelReasons();
    }

    /**
     * The interface is package-private, so only code in this package, such as signOutBattle,
     * builds calls to it.
     */
    interface BattleSignOutService {
        @cvc
        @cvf(a = "/v1_1/order/battleSignOut")
        cvr<String> battleSignOut(@cvh(a = "uid") String uid, @cvh(a = "cancelreason") String cancelreason, @cvh(a = "content") String content, @cvh(a = "order") String order, @cvh List<cpb.b> parts);
    }

    /**
     * imgs must not be null because the loop iterates it directly; an empty list sends the text
     * fields with no image parts.
     */
    public static cvr<String> signOutBattle(String uid, String cancelreason, String content, String order, List<File> imgs) {
        List<cpb.b> parts = new ArrayList<>();
        for (File img : imgs) {
            cpg requestBody = cpg.a(cpa.a("image/*"), img);
            // All parts share the name "img[]", so the files arrive as one repeated field; each
            // file's own name is sent as the part's file name.
            parts.add(cpb.b.a("img[]", img.getName(), requestBody));
        }
        return getBtbRetrofit().a(BattleSignOutService.class).battleSignOut(uid, cancelreason, content, order, parts);
    }

    public interface SignOutService {
        @cuv
        @cvf(a = "/v1/game/detail/signOut")
        cvr<String> signOut(@cut(a = "uid") String uid, @cut(a = "glistid") String glistid, @cut(a = "orderNo") String orderno);
    }

    /**
     * Uses the same path as YuezhanCommentApi.signOutDetail, but this one also sends orderNo.
     */
    public static cvr<String> signOut(String uid, String glistid, String orderno) {
        return getBtbRetrofit().a(SignOutService.class).signOut(uid, glistid, orderno);
    }

    public interface UserGodRateService {
        @cuv
        @cvf(a = "/v2/player/getRate")
        cvr<UserGodRateBean> getRate(@cuz(a = "ok_header_cache_type") String freshness, @cut(a = "uid") String uid, @cut(a = "rid") int rid, @cut(a = "freshtype") int freshtype);
    }

    public static cvr<UserGodRateBean> getUserGodRate(String uid, int rid, int freshtype) {
        return getBtbRetrofit().a(UserGodRateService.class).getRate(CacheStrategy.FORCE_NETWORK.toString(), uid, rid, freshtype);

    }

    public interface YuezhanRankListService {
        @cuw(a = " /v1/rank/list")
        cvr<ShouyeYuezhanRankBean> getRankList(@cvl Map<String, String> params);
    }

    public static cvr<ShouyeYuezhanRankBean> getRankList(Map<String, String> params) {
        return getBtbRetrofit().a(YuezhanRankListService.class).getRankList(params);
    }

    public interface ContributionService {
        @cuw(a = "/v1/rank/contribution")
        cvr<ShouyeContributeBean> getContribution(@cvk(a = "gameid") int gameId, @cvk(a = "page") int page);
    }

    /**
     * page is passed through as given; no bounds are checked here.
     */
    public static cvr<ShouyeContributeBean> getContributions(int gameid, int page) {
        return getBtbRetrofit().a(ContributionService.class).getContribution(gameid, page);
    }

    public interface RankInitService {
        @cuw(a = "/v1/rank/init")
        cvr<PriceItemBean> getRankInit();
    }

    public static cvr<PriceItemBean> getPriceItems() {
        return getBtbRetrofit().a(RankInitService.class).getRankInit();
    }

    public interface ReceiveBattleService {
        @cuv
        @cvf(a = "v1_1/getReceiveBattle")
        cvr<String> getReceiveBattle(@cut(a = "bid") int bid);
    }

    /**
     * Only bid is sent, with no uid and no cache value.
     */
    public static cvr<String> getReceiveBattle(int bid) {
        return getBtbRetrofit().a(ReceiveBattleService.class).getReceiveBattle(bid);
    }

    public interface YuezhanDetailNewService {
        @cuv
        @cvf(a = "/v4/player/rated")
        cvr<YuezhanDetailNewBean> getDetailNew(@cut(a = "uid") String uid, @cut(a = "requestId") String requestId, @cut(a = "freshtype") int freshtype, @cut(a = "client_uid") String clientUid);
    }

    /**
     * The bid argument is sent under the field name requestId, not bid.
     */
    public static cvr<YuezhanDetailNewBean> getYuezhanDetail(String uid, String bid, int freshtype, String client_uid) {
        return getBtbRetrofit().a(YuezhanDetailNewService.class).getDetailNew(uid, bid, freshtype, client_uid);
    }

    public interface WithdrawRecordService {
        @cuv
        @cvf(a = "/v1/user/records")
        cvr<WithdrawableRecordBean> getRecords(@cut(a = "uid") String uid, @cut(a = "token") String token);
    }

    /**
     * token travels as an ordinary field next to uid.
     */
    public static cvr<WithdrawableRecordBean> getWithdrawRecords(String uid, String token) {
        return getBtbRetrofit().a(WithdrawRecordService.class).getRecords(uid, token);
    }

    public interface GameServeListService {
        @cuw(a = "/v1/game/servelist")
        cvr<GameRelativeInfoBean> getServeList();
    }

    public static cvr<GameRelativeInfoBean> getGameServeList(){
        return getBtbRetrofit().a(GameServeListService.class).getServeList();
    }
    
    public interface RateDefaultService{
        @cuv
        @cvf(a = "/v3/rated/data")
        cvr<RateDefaultBean> getRateDefault(@cut(a = "bid") String bid);
    }

    /**
     * bid is a String here, though several battle calls in this class take it as an int.
     */
    public static cvr<RateDefaultBean> getRateDefault(String bid){
        return getBtbRetrofit().a(RateDefaultService.class).getRateDefault(bid);
    }
    public interface RateSubmitService{
        @cuv
        @cvf(a = "/v3/add/rated")
        cvr<String> submitRate(@cut(a = "uid") String uid,@cut(a = "bid") String bid,@cut(a = "score") String score,@cut(a = "tag_id") String tagId,@cut(a = "content") String content,@cut(a = "win_num") String winNum);
    }

    /**
     * Every value, including score and winNum, is sent as a String, so numbers must be formatted
     * before calling.
     */
    public static cvr<String> submitRate(String uid,String bid,String score,String tagId,String content,String winNum){
        return getBtbRetrofit().a(RateSubmitService.class).submitRate(uid,bid,score,tagId,content,winNum);
    }

    public interface HomeSpecialCarService{
        @cvf(a = "/v3/prefessional/index")
        cvr<HomeSpecialCarBean> getHomeIndex();
    }

    public static cvr<HomeSpecialCarBean> getHomeSpecialCar(){
        return getBtbRetrofit().a(HomeSpecialCarService.class).getHomeIndex();
    }


    public interface SpecialCarTopService{
        @cuv
        @cvf(a = "/v3/prefessional/info")
        cvr<SpecialCarDetailTopBean> getTopInfo(@cut(a = "buss_id") String bussId);
    }

    public static cvr<SpecialCarDetailTopBean> getSpecialCarTop(String bussId){
        return getBtbRetrofit().a(SpecialCarTopService.class).getTopInfo(bussId);
    }

    public interface SpecialCarBottomService{
        @cuv
        @cvf(a = "/v4/buss/buttom")
        cvr<SpecialCarDetailBottomBean> getBottomInfo(@cut(a = "level_uid") String level_uid,@cut(a = "tag_type") String tag_type,@cut(a = "flushtype") String flushtype,@cut(a = "requestId") String requestId);
    }

    /**
     * flushtype and requestId are always sent as "0"; to send other values, call
     * SpecialCarBottomService directly.
     */
    public static cvr<SpecialCarDetailBottomBean> getSpecialCarBottom(String level_uid,String tag_type){
        return getBtbRetrofit().a(SpecialCarBottomService.class).getBottomInfo(level_uid,tag_type,"0","0");
    }

    public interface SpecialOrderListService{
        @cuv
        @cvf(a = "/v3/prefessional/user/order")
        cvr<SpecialCarOrderListBean> getOrderList(@cut(a = "uid") String uid,@cut(a = "freshtype") String freshtype,@cut(a = "requestId") String requestId);
    }

    /**
     * Unlike getSpecialCarBottom, this lets the caller choose freshtype and requestId.
     */
    public static cvr<SpecialCarOrderListBean> getSpecialOrderList(String uid,String freshtype,String requestId){
        return getBtbRetrofit().a(SpecialOrderListService.class).getOrderList(uid,freshtype,requestId);
    }


}
