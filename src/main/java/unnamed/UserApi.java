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

/**
 * Static entry points for the endpoints declared below. Each method passes its arguments unchanged
 * and in order to the interface method of the same name and returns that result. Nothing here
 * checks input, and no proxy is kept: every call asks the factory for the interface again.
 */
public class UserApi extends ServiceFactory {

    /**
     * The header value is whatever CacheType.FORCE_NETWORK.toString() returns, so changing that
     * enum's text changes what is sent. The request bean is passed through as given.
     */
    public static cvr<LoginBean> thirdLogin(UserThirdLoginReq req){
        // 通过请求头指定缓存策略
        return getBtbRetrofit().a(ThirdLoginApi.class).thirdLogin(CacheType.FORCE_NETWORK.toString(), req);
    }

    public static cvr<GroupMembersBean> getGroupMembers(String groupId){
        return getBtbRetrofit().a(GroupMembersApi.class).getGroupMembers(groupId);
    }

    public static cvr<String> quitGroup(String groupId, String uid){
        return getBtbRetrofit().a(QuitGroupApi.class).quitGroup(groupId, uid);
    }

    public static cvr<SecretaryListBean> getMyTipList(String uid){
        return getBtbRetrofit().a(MyTipListApi.class).getMyTipList(uid);
    }

    public static cvr<SecretaryListBean> getHelperList(String uid){
        return getBtbRetrofit().a(HelperListApi.class).getHelperList(uid);
    }

    public static cvr<GroupInfoBean> getGroupInfo(String groupId){
        return getBtbRetrofit().a(GroupInfoApi.class).getGroupInfo(groupId);
    }

    public static cvr<String> bindAccount(UserBindBean bean){
        return getBtbRetrofit().a(BindAccountApi.class).bindAccount(bean);
    }

    /**
     * uid, token and type are all Strings, so the compiler cannot catch arguments given in the
     * wrong order.
     */
    public static cvr<String> unbindAccount(String uid, String token, String type){
        return getBtbRetrofit().a(UnbindAccountApi.class).unbindAccount(uid, token, type);
    }

    public static cvr<String> getChatToken(String uid){
        return getBtbRetrofit().a(ChatTokenApi.class).getChatToken(uid);
    }

    public static cvr<String> bindWechat(Map<String, String> params){
        return getBtbRetrofit().a(WechatBindApi.class).bindWechat(params);
    }

    public static cvr<UserAccountOrProfitBean> getBalance(String uid, String token){
        return getBtbRetrofit().a(BalanceApi.class).getBalance(uid, token);
    }

    /**
     * The map is sent exactly as given; no amount or key is checked here.
     */
    public static cvr<String> withdrawCash(Map<String, String> params){
        return getBtbRetrofit().a(WithdrawCashApi.class).withdrawCash(params);
    }

    public static cvr<CreateOrderBean> advanceOrder(Map<String, String> params){
        return getBtbRetrofit().a(AdvanceOrderApi.class).advanceOrder(params);
    }

    public static cvr<WechatPayBean> wxCreateOrder(Map<String, String> params){
        return getBtbRetrofit().a(WxCreateOrderApi.class).wxCreateOrder(params);
    }

    /**
     * This uses the same path as addOrder, /v1_1/order/addOrder. The two differ only in how the
     * reply is typed: WechatPayBean here, String there. Pick the one whose reply type the caller
     * needs.
     */
    public static cvr<WechatPayBean> addOrderWechatPay(Map<String, String> params){
        return getBtbRetrofit().a(AddOrderWechatPayApi.class).addOrderWechatPay(params);
    }

    /**
     * This pairs with addBussOrder in the same way: both use /v3/order/addBussOrder, and only the
     * reply type differs.
     */
    public static cvr<WechatPayBean> addBussOrderWechatPay(Map<String, String> params){
        return getBtbRetrofit().a(AddBussOrderWechatPayApi.class).addBussOrderWechatPay(params);
    }

    public static cvr<String> addBussOrder(Map<String, String> params){
        return getBtbRetrofit().a(AddBussOrderApi.class).addBussOrder(params);
    }

    public static cvr<String> gameMoneyPay(Map<String, String> params){
        return getBtbRetrofit().a(GameMoneyPayApi.class).gameMoneyPay(params);
    }

    public static cvr<String> addOrder(Map<String, String> params){
        return getBtbRetrofit().a(AddOrderApi.class).addOrder(params);
    }

    public static cvr<Map<String, String>> getOrderExpireTime(Map<String, String> params){
        return getBtbRetrofit().a(OrderExpireTimeApi.class).getOrderExpireTime(params);
    }

    /**
     * Both ids are Strings, so swapping otherUid and myUid compiles silently. The first goes out
     * as other_uid and the second as my_uid.
     */
    public static cvr<ChatOrderStatusBean> getClientBattleStatus(String otherUid, String myUid){
        return getBtbRetrofit().a(ClientBattleStatusApi.class).getClientBattleStatus(otherUid, myUid);
    }

    public static cvr<String> assignBattle(String bid){
        return getBtbRetrofit().a(AssignBattleApi.class).assignBattle(bid);
    }

    public static cvr<String> getReceiveBattle(String bid){
        return getBtbRetrofit().a(ReceiveBattleApi.class).getReceiveBattle(bid);
    }

    public static cvr<String> rateBattle(Map<String, String> params){
        return getBtbRetrofit().a(RateBattleApi.class).rateBattle(params);
    }

    public static cvr<InternetCafeBean> getInternetCafe(Map<String, String> params){
        return getBtbRetrofit().a(InternetCafeApi.class).getInternetCafe(params);
    }

    /**
     * This is the only call in this class made through getVideoRetrofit rather than
     * getBtbRetrofit. Moving it to the other factory changes which setup sends the request.
     */
    public static cvr<VideoListBean> getVideoList(Map<String, String> params){
        return getVideoRetrofit().a(VideoListApi.class).getVideoList(params);
    }

    public static cvr<YuezhanListBeanNew> getPlayerList(Map<String, String> params){
        return getBtbRetrofit().a(PlayerListApi.class).getPlayerList(params);
    }

    public static cvr<DefaultApplyBean> getCertification(String uid){
        return getBtbRetrofit().a(GetCertificationApi.class).getCertification(uid);
    }

    public static cvr<String> setCertification(Map<String, String> params){
        return getBtbRetrofit().a(SetCertificationApi.class).setCertification(params);
    }

    public static cvr<ChooseKingBean> pushUser(String uid){
        return getBtbRetrofit().a(PushUserApi.class).pushUser(uid);
    }

    public static cvr<String> cancelPush(String uid){
        return getBtbRetrofit().a(CancelPushApi.class).cancelPush(uid);
    }

    public static cvr<AddMatchResBean> addMatching(Map<String, String> params){
        return getBtbRetrofit().a(AddMatchingApi.class).addMatching(params);
    }

    public static cvr<UserImagesBean> uploadImage(File file, String uid, int position){
        cpg requestBody = cpg.a(cpa.a("image/*"), file);
        cpb.b body = cpb.b.a("file", file.getName(), requestBody);
        return getBtbRetrofit().a(UploadImageApi.class).uploadImage(body, uid, position);
    }

    public static cvr<String> addComplaint(List<File> images, Map<String, String> params){
        List<cpb.b> parts = new ArrayList<>();
        for (File f : images){
            cpg requestBody = cpg.a(cpa.a("image/*"), f);
            parts.add(cpb.b.a("imgurl[]", f.getName(), requestBody));
        }
        return getBtbRetrofit().a(AddComplaintApi.class).addComplaint(parts, params);
    }

    public static cvr<String> deleteImage(Map<String, String> params){
        return getBtbRetrofit().a(DeleteImageApi.class).deleteImage(params);
    }

    public static cvr<SpecialPriceBean> getSpecialPrice(Map<String, String> params){
        return getBtbRetrofit().a(SpecialPriceApi.class).getSpecialPrice(params);
    }

    public static cvr<SpecialCarChatBean> getSpecialCarChatOrder(String uid){
        return getBtbRetrofit().a(SpecialCarChatApi.class).getSpecialCarChatOrder(uid);
    }

    public static cvr<SpecialCarVipBean> getSpecialCarVip(){
        return getBtbRetrofit().a(SpecialCarVipApi.class).getSpecialCarVip();
    }

    public static cvr<WechatPayBean> addAdvanceOrder(Map<String, String> params){
        return getBtbRetrofit().a(AddAdvanceOrderApi.class).addAdvanceOrder(params);
    }

    public static cvr<WechatPayBean> addCertification(ApplyForKingBean bean){
        return getBtbRetrofit().a(AddCertificationApi.class).addCertification(bean);
    }

    public static cvr<DefaultUserinfo> getUserData(){
        return getBtbRetrofit().a(UserDataApi.class).getUserData();
    }

    public static cvr<PeopleNearByBean> getPeopleNearby(Map<String, String> params){
        return getBtbRetrofit().a(PeopleNearbyApi.class).getPeopleNearby(params);
    }

    public static cvr<RedPackageRecordBean> getRedBagHistory(Map<String, String> params){
        return getBtbRetrofit().a(RedBagHistoryApi.class).getRedBagHistory(params);
    }

    public static cvr<DefaultRedBagPriceBean> getRedBagPriceList(){
        return getBtbRetrofit().a(RedBagPriceListApi.class).getRedBagPriceList();
    }

    public static cvr<RedBagDetailBean> getRedBagInfo(String redId){
        return getBtbRetrofit().a(RedBagInfoApi.class).getRedBagInfo(redId);
    }

    /**
     * money is sent as the given text; nothing here parses, rounds or range-checks it.
     */
    public static cvr<String> incomeToBalance(String uid, String money){
        return getBtbRetrofit().a(IncomeToBalanceApi.class).incomeToBalance(uid, money);
    }

    public static cvr<SpecialCarBean> getSpecialCarIndex(){
        return getBtbRetrofit().a(SpecialCarIndexApi.class).getSpecialCarIndex();
    }

    public static cvr<SpecialCarDetailTopBean> getSpecialCarDetail(String levelUid){
        return getBtbRetrofit().a(SpecialCarDetailApi.class).getSpecialCarDetail(levelUid);
    }

    /**
     * uid and code are both Strings; keep them in this order, because a swap still compiles.
     */
    public static cvr<String> cancelOrder(String uid, String code){
        return getBtbRetrofit().a(CancelOrderApi.class).cancelOrder(uid, code);
    }

    /**
     * type is sent as a plain int; no range is enforced here.
     */
    public static cvr<RankingListBean> getRankingList(String uid, int type){
        return getBtbRetrofit().a(RankingListApi.class).getRankingList(uid, type);
    }

    public static cvr<CardShareItem> getShareCard(String uid){
        return getBtbRetrofit().a(ShareCardApi.class).getShareCard(uid);
    }

    public static cvr<KingShareBean> getEjectShare(String uid){
        return getBtbRetrofit().a(EjectShareApi.class).getEjectShare(uid);
    }

    /**
     * uid comes first and the invitation code second; both are Strings, so a swap is not caught at
     * compile time.
     */
    public static cvr<BindInvitationBean> bindInvitation(String uid, String code){
        return getBtbRetrofit().a(BindInvitationApi.class).bindInvitation(uid, code);
    }

    /**
     * The strings inside the annotations name the path and the fields, not the Java names. For
     * example, levelUid goes out as level_uid and groupId as groupid. Renaming a Java parameter
     * leaves the request unchanged; editing an annotation string changes it.
     */
    public interface BindInvitationApi {
        @cuv
        @cvf(a = "/v5/invite/bind")
        cvr<BindInvitationBean> bindInvitation(@cut(a = "uid") String uid, @cut(a = "code") String code);
    }

    public interface EjectShareApi {
        @cuv
        @cvf(a = "/v5/user/ejectShare")
        cvr<KingShareBean> getEjectShare(@cut(a = "uid") String uid);
    }

    public interface ShareCardApi {
        @cuv
        @cvf(a = "/v5/user/share")
        cvr<CardShareItem> getShareCard(@cut(a = "uid") String uid);
    }

    public interface RankingListApi {
        @cuv
        @cvf(a = "/v5/order/rank")
        cvr<RankingListBean> getRankingList(@cut(a = "uid") String uid, @cut(a = "type") int type);
    }

    public interface CancelOrderApi {
        @cuv
        @cvf(a = "/v5/order/cancelOrder")
        cvr<String> cancelOrder(@cut(a = "uid") String uid, @cut(a = "code") String code);
    }

    public interface SpecialCarDetailApi {
        @cuv
        @cvf(a = "/v4/buss/info")
        cvr<SpecialCarDetailTopBean> getSpecialCarDetail(@cut(a = "level_uid") String levelUid);
    }

    public interface SpecialCarIndexApi {
        @cvf(a = "/v4/buss/index")
        cvr<SpecialCarBean> getSpecialCarIndex();
    }

    public interface IncomeToBalanceApi {
        @cuv
        @cvf(a = "/v1/income/to/balance ")
        cvr<String> incomeToBalance(@cut(a = "uid") String uid, @cut(a = "money") String money);
    }

    public interface RedBagInfoApi {
        @cuv
        @cvf(a = "/v1/redbag/info")
        cvr<RedBagDetailBean> getRedBagInfo(@cut(a = "red_id") String redId);
    }

    public interface RedBagPriceListApi {
        @cuw(a = "/v1/redbag/dataList")
        cvr<DefaultRedBagPriceBean> getRedBagPriceList();
    }

    public interface RedBagHistoryApi {
        @cvf(a = "/v1/redbag/history")
        cvr<RedPackageRecordBean> getRedBagHistory(@cur Map<String, String> params);
    }

    public interface PeopleNearbyApi {
        @cvf(a = "/v1/user/nearbyMan")
        cvr<PeopleNearByBean> getPeopleNearby(@cur Map<String, String> params);
    }

    public interface UserDataApi {
        @cuw(a = "/v3/user/getUserData")
        cvr<DefaultUserinfo> getUserData();
    }

    public interface AddCertificationApi {
        @cvf(a = "/v3/user/addCertification")
        cvr<WechatPayBean> addCertification(@cur ApplyForKingBean bean);
    }

    public interface AddAdvanceOrderApi {
        @cvf(a = "/v3/order/addAdvanceOrder")
        cvr<WechatPayBean> addAdvanceOrder(@cur Map<String, String> params);
    }

    public interface SpecialCarVipApi {
        @cvf(a = "/v3/prefessional/vip/data")
        cvr<SpecialCarVipBean> getSpecialCarVip();
    }

    public interface SpecialCarChatApi {
        @cvf(a = "/v3/prefessional/chat/order")
        cvr<SpecialCarChatBean> getSpecialCarChatOrder(@cvk(a = "uid") String uid);
    }

    public interface SpecialPriceApi {
        @cvf(a = "/v4/buss/price/total")
        cvr<SpecialPriceBean> getSpecialPrice(@cur Map<String, String> params);
    }

    public interface DeleteImageApi {
        @cvf(a = "/v2/del/image")
        cvr<String> deleteImage(@cvl Map<String, String> params);
    }

    public interface AddComplaintApi {
        @cvc
        @cvf(a = "/v3/order/addComplaint")
        cvr<String> addComplaint(@cvh List<cpb.b> images, @cvl Map<String, String> params);
    }

    public interface UploadImageApi {
        @cvc
        @cvf(a = "/v2/upload/image")
        cvr<UserImagesBean> uploadImage(@cvh cpb.b file, @cvk(a = "uid") String uid, @cvk(a = "position") int position);
    }

    public interface AddMatchingApi {
        @cuv
        @cvf(a = "/v3/order/addMatching")
        cvr<AddMatchResBean> addMatching(@cuu Map<String, String> params);
    }

    public interface CancelPushApi {
        @cuv
        @cvf(a = "/v2/push/cancel")
        cvr<String> cancelPush(@cut(a = "uid") String uid);
    }

    public interface PushUserApi {
        @cuv
        @cvf(a = "/v2/push/user")
        cvr<ChooseKingBean> pushUser(@cut(a = "uid") String uid);
    }

    public interface SetCertificationApi {
        @cvf(a = "/v3/user/setCertification")
        cvr<String> setCertification(@cur Map<String, String> params);
    }

    public interface GetCertificationApi {
        @cuw(a = "/v3/user/getCertification")
        cvr<DefaultApplyBean> getCertification(@cvk(a = "uid") String uid);
    }

    public interface PlayerListApi {
        @cuv
        @cvf(a = "/v4/player/list")
        cvr<YuezhanListBeanNew> getPlayerList(@cuu Map<String, String> params);
    }

    public interface VideoListApi {
        @cuw(a = "/app/v4/video/list")
        cvr<VideoListBean> getVideoList(@cvl Map<String, String> params);
    }

    public interface InternetCafeApi {
        @cvf(a = "/v1_1/getInternetCafe")
        cvr<InternetCafeBean> getInternetCafe(@cur Map<String, String> params);
    }

    public interface RateBattleApi {
        @cvf(a = "v1_1/ratedBattle")
        cvr<String> rateBattle(@cur Map<String, String> params);
    }

    public interface ReceiveBattleApi {
        @cvf(a = "v1_1/getReceiveBattle")
        cvr<String> getReceiveBattle(@cvk(a = "bid") String bid);
    }

    public interface AssignBattleApi {
        @cvf(a = "v1_1/assignBattle")
        cvr<String> assignBattle(@cvk(a = "bid") String bid);
    }

    public interface ClientBattleStatusApi {
        @cvf(a = "/v1_1/getClientBattleStatus")
        cvr<ChatOrderStatusBean> getClientBattleStatus(@cvk(a = "other_uid") String otherUid, @cvk(a = "my_uid") String myUid);
    }

    public interface OrderExpireTimeApi {
        @cvf(a = "/v1/order/orderExpireTime")
        cvr<Map<String, String>> getOrderExpireTime(@cur Map<String, String> params);
    }

    public interface AddOrderApi {
        @cvf(a = "/v1_1/order/addOrder")
        cvr<String> addOrder(@cur Map<String, String> params);
    }

    public interface GameMoneyPayApi {
        @cvf(a = "/v1/order/gameMoneyPay")
        cvr<String> gameMoneyPay(@cur Map<String, String> params);
    }

    public interface AddBussOrderApi {
        @cvf(a = "/v3/order/addBussOrder")
        cvr<String> addBussOrder(@cur Map<String, String> params);
    }

    public interface AddBussOrderWechatPayApi {
        @cvf(a = "/v3/order/addBussOrder")
        cvr<WechatPayBean> addBussOrderWechatPay(@cur Map<String, String> params);
    }

    public interface AddOrderWechatPayApi {
        @cvf(a = "/v1_1/order/addOrder")
        cvr<WechatPayBean> addOrderWechatPay(@cur Map<String, String> params);
    }

    public interface WxCreateOrderApi {
        @cvf(a = "/v1/order/wxCreateOrder")
        cvr<WechatPayBean> wxCreateOrder(@cur Map<String, String> params);
    }

    public interface AdvanceOrderApi {
        @cvf(a = "/v1/order/advanceOrder")
        cvr<CreateOrderBean> advanceOrder(@cur Map<String, String> params);
    }

    public interface WithdrawCashApi {
        @cvf(a = "/v1/order/withdrawCash")
        cvr<String> withdrawCash(@cur Map<String, String> params);
    }

    public interface BalanceApi {
        @cvf(a = "/v1/user/balance")
        cvr<UserAccountOrProfitBean> getBalance(@cvk(a = "uid") String uid, @cvk(a = "token") String token);
    }

    public interface WechatBindApi {
        @cvf(a = "/v1/user/wxBinding")
        cvr<String> bindWechat(@cur Map<String, String> params);
    }

    public interface ChatTokenApi {
        @cuw(a = "/v1/chat/token")
        cvr<String> getChatToken(@cvk(a = "uid") String uid);
    }

    public interface UnbindAccountApi {
        @cvf(a = "/v1/user/unbundling")
        cvr<String> unbindAccount(@cvk(a = "uid") String uid, @cvk(a = "token") String token, @cvk(a = "type") String type);
    }

    public interface BindAccountApi {
        @cvf(a = "/v1/user/binding")
        cvr<String> bindAccount(@cur UserBindBean bean);
    }

    public interface GroupInfoApi {
        @cuw(a = "/v1/chat/group/info")
        cvr<GroupInfoBean> getGroupInfo(@cvk(a = "groupid") String groupId);
    }

    public interface HelperListApi {
        @cuw(a = "/v1/helper/lists")
        cvr<SecretaryListBean> getHelperList(@cvk(a = "uid") String uid);
    }

    public interface MyTipListApi {
        @cuw(a = "/v1/mytip/lists")
        cvr<SecretaryListBean> getMyTipList(@cvk(a = "uid") String uid);
    }

    public interface QuitGroupApi {
        @cvf(a = "/v1/chat/group/quit")
        cvr<String> quitGroup(@cvk(a = "groupid") String groupId, @cvk(a = "uid") String uid);
    }

    public interface GroupMembersApi {
        @cvf(a = "/v1/chat/group/user/query")
        cvr<GroupMembersBean> getGroupMembers(@cvk(a = "groupid") String groupId);
    }

    /**
     * The cache type arrives as a header named ok_header_cache_type. The thirdLogin wrapper always
     * passes FORCE_NETWORK.
     */
    public interface ThirdLoginApi {
        @cvf(a = "/v1/user/thirdLogin")
        cvr<LoginBean> thirdLogin(@cuz(a = "ok_header_cache_type") String cacheType, @cur UserThirdLoginReq req);
    }
}
