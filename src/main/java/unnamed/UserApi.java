/*
 * Wraps user, chat-group, order, payment, certification, red-bag, ranking and sharing endpoints as
 * static methods. Each method creates a Retrofit proxy for a one-method interface and returns its
 * Observable. getVideoList goes through the video Retrofit, and every other method uses the Btb
 * Retrofit. The interfaces differ in how arguments travel: @Body maps and beans are serialized by
 * the Retrofit converter, @Field and @FieldMap become form fields, @Query and @QueryMap go into
 * the URL, and @Part values become multipart sections. Two paths are reached through pairs of
 * interfaces that differ only in reply type, so the caller picks the parse target by picking the
 * method.
 */
package unnamed;

import com.cyrelor.android.bean.AddMatchResBean;
import com.cyrelor.android.bean.ApplyForKingBean;
import com.cyrelor.android.bean.BindInvitationBean;
import com.cyrelor.android.bean.CardShareItem;
import com.cyrelor.android.bean.ChatOrderStatusBean;
import com.cyrelor.android.bean.ChooseKingBean;
import com.cyrelor.android.bean.CreateOrderBean;
import com.cyrelor.android.bean.DefaultApplyBean;
import com.cyrelor.android.bean.DefaultRedBagPriceBean;
import com.cyrelor.android.bean.DefaultUserinfo;
import com.cyrelor.android.bean.GroupInfoBean;
import com.cyrelor.android.bean.GroupMembersBean;
import com.cyrelor.android.bean.InternetCafeBean;
import com.cyrelor.android.bean.KingShareBean;
import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.bean.PeopleNearByBean;
import com.cyrelor.android.bean.RankingListBean;
import com.cyrelor.android.bean.RedBagDetailBean;
import com.cyrelor.android.bean.RedPackageRecordBean;
import com.cyrelor.android.bean.SecretaryListBean;
import com.cyrelor.android.bean.SpecialCarBean;
import com.cyrelor.android.bean.SpecialCarChatBean;
import com.cyrelor.android.bean.SpecialCarDetailTopBean;
import com.cyrelor.android.bean.SpecialCarVipBean;
import com.cyrelor.android.bean.SpecialPriceBean;
import com.cyrelor.android.bean.UserAccountOrProfitBean;
import com.cyrelor.android.bean.UserBindBean;
import com.cyrelor.android.bean.UserImagesBean;
import com.cyrelor.android.bean.UserThirdLoginReq;
import com.cyrelor.android.bean.VideoListBean;
import com.cyrelor.android.bean.WechatPayBean;
import com.cyrelor.android.bean.YuezhanListBeanNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public class UserApi extends ServiceFactory {

    /**
     * The header value is whatever CacheStrategy.FORCE_NETWORK.toString() returns, so changing that
     * enum's text changes what is sent. The request bean is passed through as given.
     */
    public static Observable<LoginBean> thirdLogin(UserThirdLoginReq req){
        // 通过请求头指定缓存策略
        return getBtbRetrofit().create(ThirdLoginApi.class).thirdLogin(CacheStrategy.FORCE_NETWORK.toString(), req);
    }

    /**
     * The group id travels as the groupid query parameter. Since there is no body parameter,
     * Retrofit sends an empty POST body.
     */
    public static Observable<GroupMembersBean> getGroupMembers(String groupId){
        return getBtbRetrofit().create(GroupMembersApi.class).getGroupMembers(groupId);
    }

    /**
     * Both ids go into the URL query, groupid then uid, and the POST body is empty.
     */
    public static Observable<String> quitGroup(String groupId, String uid){
        return getBtbRetrofit().create(QuitGroupApi.class).quitGroup(groupId, uid);
    }

    /**
     * getMyTipList and getHelperList both parse into SecretaryListBean from two different list
     * paths, each keyed by uid in the query.
     */
    public static Observable<SecretaryListBean> getMyTipList(String uid){
        return getBtbRetrofit().create(MyTipListApi.class).getMyTipList(uid);
    }

    public static Observable<SecretaryListBean> getHelperList(String uid){
        return getBtbRetrofit().create(HelperListApi.class).getHelperList(uid);
    }

    /**
     * Uses a GET with groupid in the query, whereas getGroupMembers sends the same key with a
     * POST.
     */
    public static Observable<GroupInfoBean> getGroupInfo(String groupId){
        return getBtbRetrofit().create(GroupInfoApi.class).getGroupInfo(groupId);
    }

    /**
     * The bean is sent as the request body, so its field names on the wire depend on the converter
     * registered with the Btb Retrofit.
     */
    public static Observable<String> bindAccount(UserBindBean bean){
        return getBtbRetrofit().create(BindAccountApi.class).bindAccount(bean);
    }

    /**
     * uid, token and type all go into the URL query string of this POST, not into a body.
     */
    public static Observable<String> unbindAccount(String uid, String token, String type){
        return getBtbRetrofit().create(UnbindAccountApi.class).unbindAccount(uid, token, type);
    }

    /**
     * The reply type is String, so callers get the converter's String result instead of a bean.
     */
    public static Observable<String> getChatToken(String uid){
        return getBtbRetrofit().create(ChatTokenApi.class).getChatToken(uid);
    }

    /**
     * The map is serialized as the body, and its keys are sent exactly as the caller sets them.
     */
    public static Observable<String> bindWechat(Map<String, String> params){
        return getBtbRetrofit().create(WechatBindApi.class).bindWechat(params);
    }

    /**
     * uid and token are sent as query parameters, so both appear in the request URL.
     */
    public static Observable<UserAccountOrProfitBean> getBalance(String uid, String token){
        return getBtbRetrofit().create(BalanceApi.class).getBalance(uid, token);
    }

    public static Observable<String> withdrawCash(Map<String, String> params){
        return getBtbRetrofit().create(WithdrawCashApi.class).withdrawCash(params);
    }

    /**
     * advanceOrder parses its reply as CreateOrderBean. addAdvanceOrder, further down, posts to a
     * different path and parses WechatPayBean.
     */
    public static Observable<CreateOrderBean> advanceOrder(Map<String, String> params){
        return getBtbRetrofit().create(AdvanceOrderApi.class).advanceOrder(params);
    }

    /**
     * wxCreateOrder, addOrderWechatPay, addBussOrderWechatPay, addAdvanceOrder and
     * addCertification all parse their replies into WechatPayBean.
     */
    public static Observable<WechatPayBean> wxCreateOrder(Map<String, String> params){
        return getBtbRetrofit().create(WxCreateOrderApi.class).wxCreateOrder(params);
    }

    /**
     * Posts to the same path as addOrder; only the declared reply type differs. This variant
     * parses the reply into WechatPayBean, while addOrder returns it as a String.
     */
    public static Observable<WechatPayBean> addOrderWechatPay(Map<String, String> params){
        return getBtbRetrofit().create(AddOrderWechatPayApi.class).addOrderWechatPay(params);
    }

    /**
     * Follows the same pairing as addOrderWechatPay: it shares its path with addBussOrder and
     * differs only in parsing the reply into WechatPayBean.
     */
    public static Observable<WechatPayBean> addBussOrderWechatPay(Map<String, String> params){
        return getBtbRetrofit().create(AddBussOrderWechatPayApi.class).addBussOrderWechatPay(params);
    }

    public static Observable<String> addBussOrder(Map<String, String> params){
        return getBtbRetrofit().create(AddBussOrderApi.class).addBussOrder(params);
    }

    public static Observable<String> gameMoneyPay(Map<String, String> params){
        return getBtbRetrofit().create(GameMoneyPayApi.class).gameMoneyPay(params);
    }

    public static Observable<String> addOrder(Map<String, String> params){
        return getBtbRetrofit().create(AddOrderApi.class).addOrder(params);
    }

    /**
     * The reply is converted straight into a Map of String to String, so the caller reads named
     * values from it rather than from a bean.
     */
    public static Observable<Map<String, String>> getOrderExpireTime(Map<String, String> params){
        return getBtbRetrofit().create(OrderExpireTimeApi.class).getOrderExpireTime(params);
    }

    /**
     * Argument order matters: otherUid fills other_uid and myUid fills my_uid, both as query
     * parameters. Swapping the arguments swaps the two ids the server receives.
     */
    public static Observable<ChatOrderStatusBean> getClientBattleStatus(String otherUid, String myUid){
        return getBtbRetrofit().create(ClientBattleStatusApi.class).getClientBattleStatus(otherUid, myUid);
    }

    /**
     * The battle paths have no leading slash, so Retrofit resolves them against the base URL's
     * path. The slash-prefixed paths elsewhere resolve from the host root instead.
     */
    public static Observable<String> assignBattle(String bid){
        return getBtbRetrofit().create(AssignBattleApi.class).assignBattle(bid);
    }

    public static Observable<String> getReceiveBattle(String bid){
        return getBtbRetrofit().create(ReceiveBattleApi.class).getReceiveBattle(bid);
    }

    public static Observable<String> rateBattle(Map<String, String> params){
        return getBtbRetrofit().create(RateBattleApi.class).rateBattle(params);
    }

    public static Observable<InternetCafeBean> getInternetCafe(Map<String, String> params){
        return getBtbRetrofit().create(InternetCafeApi.class).getInternetCafe(params);
    }

    /**
     * This is the one method in the class that uses the video Retrofit instead of the Btb one, so
     * its path resolves against that instance's base URL. Every map entry becomes a query
     * parameter.
     */
    public static Observable<VideoListBean> getVideoList(Map<String, String> params){
        return getVideoRetrofit().create(VideoListApi.class).getVideoList(params);
    }

    public static Observable<YuezhanListBeanNew> getPlayerList(Map<String, String> params){
        return getBtbRetrofit().create(PlayerListApi.class).getPlayerList(params);
    }

    /**
     * Reads through a GET with uid in the query. setCertification below posts a map body to the
     * sibling path.
     */
    public static Observable<DefaultApplyBean> getCertification(String uid){
        return getBtbRetrofit().create(GetCertificationApi.class).getCertification(uid);
    }

    public static Observable<String> setCertification(Map<String, String> params){
        return getBtbRetrofit().create(SetCertificationApi.class).setCertification(params);
    }

    /**
     * pushUser and cancelPush each send uid as a single form field. pushUser parses a
     * ChooseKingBean, while cancelPush returns the reply as a String.
     */
    public static Observable<ChooseKingBean> pushUser(String uid){
        return getBtbRetrofit().create(PushUserApi.class).pushUser(uid);
    }

    public static Observable<String> cancelPush(String uid){
        return getBtbRetrofit().create(CancelPushApi.class).cancelPush(uid);
    }

    public static Observable<AddMatchResBean> addMatching(Map<String, String> params){
        return getBtbRetrofit().create(AddMatchingApi.class).addMatching(params);
    }

    public static Observable<UserImagesBean> uploadImage(File file, String uid, int position){
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return getBtbRetrofit().create(UploadImageApi.class).uploadImage(body, uid, position);
    }

    /**
     * Builds one "imgurl[]" part per file, in list order, while params go into the URL query
     * rather than the body. Because the images are the body's only parts, the list must not be
     * empty: OkHttp will not build a multipart body with zero parts, and the request then fails.
     */
    public static Observable<String> addComplaint(List<File> images, Map<String, String> params){
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File f : images){
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), f);
            parts.add(MultipartBody.Part.createFormData("imgurl[]", f.getName(), requestBody));
        }
        return getBtbRetrofit().create(AddComplaintApi.class).addComplaint(parts, params);
    }

    /**
     * The map entries become URL query parameters of this POST, which carries an empty body.
     */
    public static Observable<String> deleteImage(Map<String, String> params){
        return getBtbRetrofit().create(DeleteImageApi.class).deleteImage(params);
    }

    public static Observable<SpecialPriceBean> getSpecialPrice(Map<String, String> params){
        return getBtbRetrofit().create(SpecialPriceApi.class).getSpecialPrice(params);
    }

    /**
     * uid goes into the URL query of a POST whose body is empty.
     */
    public static Observable<SpecialCarChatBean> getSpecialCarChatOrder(String uid){
        return getBtbRetrofit().create(SpecialCarChatApi.class).getSpecialCarChatOrder(uid);
    }

    /**
     * Takes no arguments and posts an empty body. The reply is parsed into SpecialCarVipBean.
     */
    public static Observable<SpecialCarVipBean> getSpecialCarVip(){
        return getBtbRetrofit().create(SpecialCarVipApi.class).getSpecialCarVip();
    }

    public static Observable<WechatPayBean> addAdvanceOrder(Map<String, String> params){
        return getBtbRetrofit().create(AddAdvanceOrderApi.class).addAdvanceOrder(params);
    }

    /**
     * The certification bean is the request body, and the reply is parsed into the same bean type
     * as the pay-order methods.
     */
    public static Observable<WechatPayBean> addCertification(ApplyForKingBean bean){
        return getBtbRetrofit().create(AddCertificationApi.class).addCertification(bean);
    }

    /**
     * A GET with no parameters; nothing in this method identifies the user.
     */
    public static Observable<DefaultUserinfo> getUserData(){
        return getBtbRetrofit().create(UserDataApi.class).getUserData();
    }

    public static Observable<PeopleNearByBean> getPeopleNearby(Map<String, String> params){
        return getBtbRetrofit().create(PeopleNearbyApi.class).getPeopleNearby(params);
    }

    public static Observable<RedPackageRecordBean> getRedBagHistory(Map<String, String> params){
        return getBtbRetrofit().create(RedBagHistoryApi.class).getRedBagHistory(params);
    }

    public static Observable<DefaultRedBagPriceBean> getRedBagPriceList(){
        return getBtbRetrofit().create(RedBagPriceListApi.class).getRedBagPriceList();
    }

    /**
     * redId is sent as the red_id form field.
     */
    public static Observable<RedBagDetailBean> getRedBagInfo(String redId){
        return getBtbRetrofit().create(RedBagInfoApi.class).getRedBagInfo(redId);
    }

    /**
     * money is sent as the String given, so a value such as "12.50" reaches the server unchanged.
     */
    public static Observable<String> incomeToBalance(String uid, String money){
        return getBtbRetrofit().create(IncomeToBalanceApi.class).incomeToBalance(uid, money);
    }

    public static Observable<SpecialCarBean> getSpecialCarIndex(){
        return getBtbRetrofit().create(SpecialCarIndexApi.class).getSpecialCarIndex();
    }

    /**
     * levelUid is sent as the level_uid form field.
     */
    public static Observable<SpecialCarDetailTopBean> getSpecialCarDetail(String levelUid){
        return getBtbRetrofit().create(SpecialCarDetailApi.class).getSpecialCarDetail(levelUid);
    }

    /**
     * uid and code are sent as two form fields, in that order.
     */
    public static Observable<String> cancelOrder(String uid, String code){
        return getBtbRetrofit().create(CancelOrderApi.class).cancelOrder(uid, code);
    }

    /**
     * type is an int sent as form text, e.g. 1 is sent as type=1.
     */
    public static Observable<RankingListBean> getRankingList(String uid, int type){
        return getBtbRetrofit().create(RankingListApi.class).getRankingList(uid, type);
    }

    /**
     * The v5 methods here post uid as a form field and parse a bean. bindInvitation also sends the
     * code field.
     */
    public static Observable<CardShareItem> getShareCard(String uid){
        return getBtbRetrofit().create(ShareCardApi.class).getShareCard(uid);
    }

    public static Observable<KingShareBean> getEjectShare(String uid){
        return getBtbRetrofit().create(EjectShareApi.class).getEjectShare(uid);
    }

    public static Observable<BindInvitationBean> bindInvitation(String uid, String code){
        return getBtbRetrofit().create(BindInvitationApi.class).bindInvitation(uid, code);
    }

    public interface BindInvitationApi {
        @FormUrlEncoded
        @POST(value = "/v5/invite/bind")
        Observable<BindInvitationBean> bindInvitation(@Field(value = "uid") String uid, @Field(value = "code") String code);
    }

    public interface EjectShareApi {
        @FormUrlEncoded
        @POST(value = "/v5/user/ejectShare")
        Observable<KingShareBean> getEjectShare(@Field(value = "uid") String uid);
    }

    public interface ShareCardApi {
        @FormUrlEncoded
        @POST(value = "/v5/user/share")
        Observable<CardShareItem> getShareCard(@Field(value = "uid") String uid);
    }

    public interface RankingListApi {
        @FormUrlEncoded
        @POST(value = "/v5/order/rank")
        Observable<RankingListBean> getRankingList(@Field(value = "uid") String uid, @Field(value = "type") int type);
    }

    public interface CancelOrderApi {
        @FormUrlEncoded
        @POST(value = "/v5/order/cancelOrder")
        Observable<String> cancelOrder(@Field(value = "uid") String uid, @Field(value = "code") String code);
    }

    public interface SpecialCarDetailApi {
        @FormUrlEncoded
        @POST(value = "/v4/buss/info")
        Observable<SpecialCarDetailTopBean> getSpecialCarDetail(@Field(value = "level_uid") String levelUid);
    }

    public interface SpecialCarIndexApi {
        @POST(value = "/v4/buss/index")
        Observable<SpecialCarBean> getSpecialCarIndex();
    }

    public interface IncomeToBalanceApi {
        @FormUrlEncoded
        @POST(value = "/v1/income/to/balance")
        Observable<String> incomeToBalance(@Field(value = "uid") String uid, @Field(value = "money") String money);
    }

    public interface RedBagInfoApi {
        @FormUrlEncoded
        @POST(value = "/v1/redbag/info")
        Observable<RedBagDetailBean> getRedBagInfo(@Field(value = "red_id") String redId);
    }

    public interface RedBagPriceListApi {
        @GET(value = "/v1/redbag/dataList")
        Observable<DefaultRedBagPriceBean> getRedBagPriceList();
    }

    public interface RedBagHistoryApi {
        @POST(value = "/v1/redbag/history")
        Observable<RedPackageRecordBean> getRedBagHistory(@Body Map<String, String> params);
    }

    public interface PeopleNearbyApi {
        @POST(value = "/v1/user/nearbyMan")
        Observable<PeopleNearByBean> getPeopleNearby(@Body Map<String, String> params);
    }

    public interface UserDataApi {
        @GET(value = "/v3/user/getUserData")
        Observable<DefaultUserinfo> getUserData();
    }

    public interface AddCertificationApi {
        @POST(value = "/v3/user/addCertification")
        Observable<WechatPayBean> addCertification(@Body ApplyForKingBean bean);
    }

    public interface AddAdvanceOrderApi {
        @POST(value = "/v3/order/addAdvanceOrder")
        Observable<WechatPayBean> addAdvanceOrder(@Body Map<String, String> params);
    }

    public interface SpecialCarVipApi {
        @POST(value = "/v3/prefessional/vip/data")
        Observable<SpecialCarVipBean> getSpecialCarVip();
    }

    public interface SpecialCarChatApi {
        @POST(value = "/v3/prefessional/chat/order")
        Observable<SpecialCarChatBean> getSpecialCarChatOrder(@Query(value = "uid") String uid);
    }

    public interface SpecialPriceApi {
        @POST(value = "/v4/buss/price/total")
        Observable<SpecialPriceBean> getSpecialPrice(@Body Map<String, String> params);
    }

    public interface DeleteImageApi {
        @POST(value = "/v2/del/image")
        Observable<String> deleteImage(@QueryMap Map<String, String> params);
    }

    /**
     * Mixes multipart parts with query parameters: the list forms the body and the map forms the
     * URL query.
     */
    public interface AddComplaintApi {
        @Multipart
        @POST(value = "/v3/order/addComplaint")
        Observable<String> addComplaint(@Part List<MultipartBody.Part> images, @QueryMap Map<String, String> params);
    }

    public interface UploadImageApi {
        @Multipart
        @POST(value = "/v2/upload/image")
        Observable<UserImagesBean> uploadImage(@Part MultipartBody.Part file, @Query(value = "uid") String uid, @Query(value = "position") int position);
    }

    public interface AddMatchingApi {
        @FormUrlEncoded
        @POST(value = "/v3/order/addMatching")
        Observable<AddMatchResBean> addMatching(@FieldMap Map<String, String> params);
    }

    public interface CancelPushApi {
        @FormUrlEncoded
        @POST(value = "/v2/push/cancel")
        Observable<String> cancelPush(@Field(value = "uid") String uid);
    }

    public interface PushUserApi {
        @FormUrlEncoded
        @POST(value = "/v2/push/user")
        Observable<ChooseKingBean> pushUser(@Field(value = "uid") String uid);
    }

    public interface SetCertificationApi {
        @POST(value = "/v3/user/setCertification")
        Observable<String> setCertification(@Body Map<String, String> params);
    }

    public interface GetCertificationApi {
        @GET(value = "/v3/user/getCertification")
        Observable<DefaultApplyBean> getCertification(@Query(value = "uid") String uid);
    }

    public interface PlayerListApi {
        @FormUrlEncoded
        @POST(value = "/v4/player/list")
        Observable<YuezhanListBeanNew> getPlayerList(@FieldMap Map<String, String> params);
    }

    public interface VideoListApi {
        @GET(value = "/app/v4/video/list")
        Observable<VideoListBean> getVideoList(@QueryMap Map<String, String> params);
    }

    public interface InternetCafeApi {
        @POST(value = "/v1_1/getInternetCafe")
        Observable<InternetCafeBean> getInternetCafe(@Body Map<String, String> params);
    }

    public interface RateBattleApi {
        @POST(value = "v1_1/ratedBattle")
        Observable<String> rateBattle(@Body Map<String, String> params);
    }

    public interface ReceiveBattleApi {
        @POST(value = "v1_1/getReceiveBattle")
        Observable<String> getReceiveBattle(@Query(value = "bid") String bid);
    }

    public interface AssignBattleApi {
        @POST(value = "v1_1/assignBattle")
        Observable<String> assignBattle(@Query(value = "bid") String bid);
    }

    public interface ClientBattleStatusApi {
        @POST(value = "/v1_1/getClientBattleStatus")
        Observable<ChatOrderStatusBean> getClientBattleStatus(@Query(value = "other_uid") String otherUid, @Query(value = "my_uid") String myUid);
    }

    public interface OrderExpireTimeApi {
        @POST(value = "/v1/order/orderExpireTime")
        Observable<Map<String, String>> getOrderExpireTime(@Body Map<String, String> params);
    }

    public interface AddOrderApi {
        @POST(value = "/v1_1/order/addOrder")
        Observable<String> addOrder(@Body Map<String, String> params);
    }

    public interface GameMoneyPayApi {
        @POST(value = "/v1/order/gameMoneyPay")
        Observable<String> gameMoneyPay(@Body Map<String, String> params);
    }

    public interface AddBussOrderApi {
        @POST(value = "/v3/order/addBussOrder")
        Observable<String> addBussOrder(@Body Map<String, String> params);
    }

    /**
     * Has the same path and body as AddBussOrderApi. A separate interface is needed because each
     * Retrofit method declares exactly one reply type.
     */
    public interface AddBussOrderWechatPayApi {
        @POST(value = "/v3/order/addBussOrder")
        Observable<WechatPayBean> addBussOrderWechatPay(@Body Map<String, String> params);
    }

    public interface AddOrderWechatPayApi {
        @POST(value = "/v1_1/order/addOrder")
        Observable<WechatPayBean> addOrderWechatPay(@Body Map<String, String> params);
    }

    public interface WxCreateOrderApi {
        @POST(value = "/v1/order/wxCreateOrder")
        Observable<WechatPayBean> wxCreateOrder(@Body Map<String, String> params);
    }

    public interface AdvanceOrderApi {
        @POST(value = "/v1/order/advanceOrder")
        Observable<CreateOrderBean> advanceOrder(@Body Map<String, String> params);
    }

    public interface WithdrawCashApi {
        @POST(value = "/v1/order/withdrawCash")
        Observable<String> withdrawCash(@Body Map<String, String> params);
    }

    public interface BalanceApi {
        @POST(value = "/v1/user/balance")
        Observable<UserAccountOrProfitBean> getBalance(@Query(value = "uid") String uid, @Query(value = "token") String token);
    }

    public interface WechatBindApi {
        @POST(value = "/v1/user/wxBinding")
        Observable<String> bindWechat(@Body Map<String, String> params);
    }

    public interface ChatTokenApi {
        @GET(value = "/v1/chat/token")
        Observable<String> getChatToken(@Query(value = "uid") String uid);
    }

    public interface UnbindAccountApi {
        @POST(value = "/v1/user/unbundling")
        Observable<String> unbindAccount(@Query(value = "uid") String uid, @Query(value = "token") String token, @Query(value = "type") String type);
    }

    public interface BindAccountApi {
        @POST(value = "/v1/user/binding")
        Observable<String> bindAccount(@Body UserBindBean bean);
    }

    public interface GroupInfoApi {
        @GET(value = "/v1/chat/group/info")
        Observable<GroupInfoBean> getGroupInfo(@Query(value = "groupid") String groupId);
    }

    public interface HelperListApi {
        @GET(value = "/v1/helper/lists")
        Observable<SecretaryListBean> getHelperList(@Query(value = "uid") String uid);
    }

    public interface MyTipListApi {
        @GET(value = "/v1/mytip/lists")
        Observable<SecretaryListBean> getMyTipList(@Query(value = "uid") String uid);
    }

    public interface QuitGroupApi {
        @POST(value = "/v1/chat/group/quit")
        Observable<String> quitGroup(@Query(value = "groupid") String groupId, @Query(value = "uid") String uid);
    }

    public interface GroupMembersApi {
        @POST(value = "/v1/chat/group/user/query")
        Observable<GroupMembersBean> getGroupMembers(@Query(value = "groupid") String groupId);
    }

    /**
     * cacheType becomes the ok_header_cache_type request header. Retrofit omits a header whose
     * value is null.
     */
    public interface ThirdLoginApi {
        @POST(value = "/v1/user/thirdLogin")
        Observable<LoginBean> thirdLogin(@Header(value = "ok_header_cache_type") String cacheType, @Body UserThirdLoginReq req);
    }
}
