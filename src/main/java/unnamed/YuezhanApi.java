/*
 * Battle-related HTTP endpoints: each nested interface declares one Retrofit call, and the static
 * method after it creates a proxy from getBtbRetrofit and passes its arguments on, sometimes
 * fixing extra values. Every call returns an RxJava Observable that sends nothing until
 * subscribed. Paths with a leading slash resolve from the base URL's host root; those without one
 * resolve against the base URL's own path. Three wrappers set the ok_header_cache_type header to
 * CacheStrategy.FORCE_NETWORK, and signOutBattle builds a multipart upload from image files.
 */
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
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * 约战列表相关API
 */
public class YuezhanApi extends ServiceFactory {

    public interface YuezhanListService {
        @GET(value = "/v1/game/list")
        Observable<YuezhanListBean> getBattleList(@QueryMap Map<String, String> path);

    }

    public static Observable<YuezhanListBean> getYuezhanList(Map<String, String> params) {
        YuezhanListService service = getBtbRetrofit().create(YuezhanListService.class);
        return service.getBattleList(params);
    }

    public interface MyBattleService {
        /**
         * No leading slash, so this path is appended to the base URL's path instead of replacing
         * it.
         */
        @FormUrlEncoded
        @POST(value = "v1_1/getMyBattle")
        Observable<MyGroupBean> getMyBattle(@Field(value = "uid") String uid, @Field(value = "bid") int bid, @Field(value = "freshtype") int freshType);
    }

    /**
     * freshTtype is sent in the freshtype field; both ints go as decimal text.
     */
    public static Observable<MyGroupBean> getMyBattles(String uid, int bid, int freshTtype) {
        return getBtbRetrofit().create(MyBattleService.class).getMyBattle(uid, bid, freshTtype);
    }

    public interface CancelBattleService {
        @FormUrlEncoded
        @POST(value = "/v1/game/cancel")
        Observable<String> cancelBattle(@Field(value = "uid") String uid, @Field(value = "glistid") String glistid);
    }

    public static Observable<String> cancelBattle(String uid, String glistid) {
        CancelBattleService service = getBtbRetrofit().create(CancelBattleService.class);
        return service.cancelBattle(uid, glistid);
    }

    /**
     * GET with three query parameters; Retrofit leaves a null lastid out of the URL.
     */
    public interface UserBattleService {
        @GET(value = "/v1/game/userbattle")
        Observable<UserYuezhanBean> getUserBattle(@Query(value = "uid") String uid, @Query(value = "lastid") String lastid, @Query(value = "freshtype") int freshTtype);

    }

    public static Observable<UserYuezhanBean> getUserBattles(String uid, String lastId, int freshTtype) {
        return getBtbRetrofit().create(UserBattleService.class).getUserBattle(uid, lastId, freshTtype);
    }

    public interface MyJoinBattleService {
        @FormUrlEncoded
        @POST(value = "/v1_1/getMyJoinBattle")
        Observable<MyGroupBean> getMyJoinBattle(@Field(value = "uid") String uid, @Field(value = "bid") int bid, @Field(value = "freshtype") int freshtype);
    }

    public static Observable<MyGroupBean> getMyJoinBattles(String uid, int bid, int freshtype) {
        return getBtbRetrofit().create(MyJoinBattleService.class).getMyJoinBattle(uid, bid, freshtype);
    }

    public interface AssignBattleService {
        /**
         * The header parameter is filled by the wrapper, never by the caller.
         */
        @FormUrlEncoded
        @POST(value = "/v1_1/assignBattle")
        Observable<String> assignBattle(@Header(value = "ok_header_cache_type") String freshness, @Field(value = "bid") int bid);
    }

    public static Observable<String> assignBattle(int bid) {
        // The header always carries CacheStrategy.FORCE_NETWORK's toString(); the caller only
        // supplies bid.
        return getBtbRetrofit().create(AssignBattleService.class).assignBattle(CacheStrategy.FORCE_NETWORK.toString(), bid);
    }

    public interface RatedBattleService {
        @FormUrlEncoded
        @POST(value = "/v1_1/ratedBattle")
        Observable<String> ratedBattle(@Header(value = "ok_header_cache_type") String freshness, @Field(value = "level_uid") String levelUid, @Field(value = "bid") int bid, @Field(value = "content") String content, @Field(value = "score") int score);
    }

    public static Observable<String> ratedBattle(String levelUid, int bid, String content, int score) {
        // Same fixed header as assignBattle; levelUid goes as level_uid and score as decimal text.
        return getBtbRetrofit().create(RatedBattleService.class).ratedBattle(CacheStrategy.FORCE_NETWORK.toString(), levelUid, bid, content, score);
    }

    public interface CancelReasonService {
        @GET(value = "/v1/game/cancelreason")
        Observable<CancelYuezhanReasonBean> getCancelReasons();

    }

    /**
     * Plain GET with no parameters.
     */
    public static Observable<CancelYuezhanReasonBean> getCancelReasons() {
        return getBtbRetrofit().create(CancelReasonService.class).getCancelReasons();
    }

    interface BattleSignOutService {
        @Multipart
        @POST(value = "/v1_1/order/battleSignOut")
        Observable<String> battleSignOut(@Part(value = "uid") String uid, @Part(value = "cancelreason") String cancelreason, @Part(value = "content") String content, @Part(value = "order") String order, @Part List<MultipartBody.Part> parts);
    }

    public static Observable<String> signOutBattle(String uid, String cancelreason, String content, String order, List<File> imgs) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File img : imgs) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), img);
            parts.add(MultipartBody.Part.createFormData("img[]", img.getName(), requestBody));
        }
        return getBtbRetrofit().create(BattleSignOutService.class).battleSignOut(uid, cancelreason, content, order, parts);
    }

    public interface SignOutService {
        /**
         * Same path as YuezhanCommentApi.signOutDetail, plus an orderNo field filled from orderno.
         */
        @FormUrlEncoded
        @POST(value = "/v1/game/detail/signOut")
        Observable<String> signOut(@Field(value = "uid") String uid, @Field(value = "glistid") String glistid, @Field(value = "orderNo") String orderno);
    }

    public static Observable<String> signOut(String uid, String glistid, String orderno) {
        return getBtbRetrofit().create(SignOutService.class).signOut(uid, glistid, orderno);
    }

    public interface UserGodRateService {
        @FormUrlEncoded
        @POST(value = "/v2/player/getRate")
        Observable<UserGodRateBean> getRate(@Header(value = "ok_header_cache_type") String freshness, @Field(value = "uid") String uid, @Field(value = "rid") int rid, @Field(value = "freshtype") int freshtype);
    }

    public static Observable<UserGodRateBean> getUserGodRate(String uid, int rid, int freshtype) {
        // Fixed FORCE_NETWORK header as in assignBattle; rid and freshtype go as decimal text.
        return getBtbRetrofit().create(UserGodRateService.class).getRate(CacheStrategy.FORCE_NETWORK.toString(), uid, rid, freshtype);

    }

    public interface YuezhanRankListService {
        @GET(value = " /v1/rank/list")
        Observable<ShouyeYuezhanRankBean> getRankList(@QueryMap Map<String, String> params);
    }

    /**
     * The map is passed through unchanged as query parameters.
     */
    public static Observable<ShouyeYuezhanRankBean> getRankList(Map<String, String> params) {
        return getBtbRetrofit().create(YuezhanRankListService.class).getRankList(params);
    }

    public interface ContributionService {
        @GET(value = "/v1/rank/contribution")
        Observable<ShouyeContributeBean> getContribution(@Query(value = "gameid") int gameId, @Query(value = "page") int page);
    }

    /**
     * gameid and page go in the query string as decimal text.
     */
    public static Observable<ShouyeContributeBean> getContributions(int gameid, int page) {
        return getBtbRetrofit().create(ContributionService.class).getContribution(gameid, page);
    }

    public interface RankInitService {
        @GET(value = "/v1/rank/init")
        Observable<PriceItemBean> getRankInit();
    }

    /**
     * Calls the rank init endpoint and parses its response as PriceItemBean.
     */
    public static Observable<PriceItemBean> getPriceItems() {
        return getBtbRetrofit().create(RankInitService.class).getRankInit();
    }

    public interface ReceiveBattleService {
        /**
         * No leading slash, so the path is resolved against the base URL's own path.
         */
        @FormUrlEncoded
        @POST(value = "v1_1/getReceiveBattle")
        Observable<String> getReceiveBattle(@Field(value = "bid") int bid);
    }

    public static Observable<String> getReceiveBattle(int bid) {
        return getBtbRetrofit().create(ReceiveBattleService.class).getReceiveBattle(bid);
    }

    public interface YuezhanDetailNewService {
        @FormUrlEncoded
        @POST(value = "/v4/player/rated")
        Observable<YuezhanDetailNewBean> getDetailNew(@Field(value = "uid") String uid, @Field(value = "requestId") String requestId, @Field(value = "freshtype") int freshtype, @Field(value = "client_uid") String clientUid);
    }

    /**
     * bid is sent in the requestId field and client_uid in client_uid; freshtype goes as decimal
     * text.
     */
    public static Observable<YuezhanDetailNewBean> getYuezhanDetail(String uid, String bid, int freshtype, String client_uid) {
        return getBtbRetrofit().create(YuezhanDetailNewService.class).getDetailNew(uid, bid, freshtype, client_uid);
    }

    public interface WithdrawRecordService {
        @FormUrlEncoded
        @POST(value = "/v1/user/records")
        Observable<WithdrawableRecordBean> getRecords(@Field(value = "uid") String uid, @Field(value = "token") String token);
    }

    /**
     * uid and token go in the form body, not the URL.
     */
    public static Observable<WithdrawableRecordBean> getWithdrawRecords(String uid, String token) {
        return getBtbRetrofit().create(WithdrawRecordService.class).getRecords(uid, token);
    }

    public interface GameServeListService {
        @GET(value = "/v1/game/servelist")
        Observable<GameRelativeInfoBean> getServeList();
    }

    /**
     * Plain GET with no parameters.
     */
    public static Observable<GameRelativeInfoBean> getGameServeList(){
        return getBtbRetrofit().create(GameServeListService.class).getServeList();
    }
    
    public interface RateDefaultService{
        @FormUrlEncoded
        @POST(value = "/v3/rated/data")
        Observable<RateDefaultBean> getRateDefault(@Field(value = "bid") String bid);
    }

    /**
     * bid is a String here, so the caller formats it.
     */
    public static Observable<RateDefaultBean> getRateDefault(String bid){
        return getBtbRetrofit().create(RateDefaultService.class).getRateDefault(bid);
    }
    public interface RateSubmitService{
        @FormUrlEncoded
        @POST(value = "/v3/add/rated")
        Observable<String> submitRate(@Field(value = "uid") String uid,@Field(value = "bid") String bid,@Field(value = "score") String score,@Field(value = "tag_id") String tagId,@Field(value = "content") String content,@Field(value = "win_num") String winNum);
    }

    /**
     * Every field is a String, including score and win_num, so the caller controls their
     * formatting; tagId goes as tag_id and winNum as win_num.
     */
    public static Observable<String> submitRate(String uid,String bid,String score,String tagId,String content,String winNum){
        return getBtbRetrofit().create(RateSubmitService.class).submitRate(uid,bid,score,tagId,content,winNum);
    }

    public interface HomeSpecialCarService{
        /**
         * POST with no form or body parameters; Retrofit sends it with an empty body.
         */
        @POST(value = "/v3/prefessional/index")
        Observable<HomeSpecialCarBean> getHomeIndex();
    }

    public static Observable<HomeSpecialCarBean> getHomeSpecialCar(){
        return getBtbRetrofit().create(HomeSpecialCarService.class).getHomeIndex();
    }


    public interface SpecialCarTopService{
        @FormUrlEncoded
        @POST(value = "/v3/prefessional/info")
        Observable<SpecialCarDetailTopBean> getTopInfo(@Field(value = "buss_id") String bussId);
    }

    public static Observable<SpecialCarDetailTopBean> getSpecialCarTop(String bussId){
        // bussId goes in the buss_id form field.
        return getBtbRetrofit().create(SpecialCarTopService.class).getTopInfo(bussId);
    }

    public interface SpecialCarBottomService{
        @FormUrlEncoded
        @POST(value = "/v4/buss/buttom")
        Observable<SpecialCarDetailBottomBean> getBottomInfo(@Field(value = "level_uid") String level_uid,@Field(value = "tag_type") String tag_type,@Field(value = "flushtype") String flushtype,@Field(value = "requestId") String requestId);
    }

    public static Observable<SpecialCarDetailBottomBean> getSpecialCarBottom(String level_uid,String tag_type){
        // Only two of the four fields come from the caller: flushtype and requestId are always
        // "0".
        return getBtbRetrofit().create(SpecialCarBottomService.class).getBottomInfo(level_uid,tag_type,"0","0");
    }

    public interface SpecialOrderListService{
        @FormUrlEncoded
        @POST(value = "/v3/prefessional/user/order")
        Observable<SpecialCarOrderListBean> getOrderList(@Field(value = "uid") String uid,@Field(value = "freshtype") String freshtype,@Field(value = "requestId") String requestId);
    }

    public static Observable<SpecialCarOrderListBean> getSpecialOrderList(String uid,String freshtype,String requestId){
        // Arguments are passed straight through; freshtype and requestId are Strings here, unlike
        // the int freshtype elsewhere in this class.
        return getBtbRetrofit().create(SpecialOrderListService.class).getOrderList(uid,freshtype,requestId);
    }


}
