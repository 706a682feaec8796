package unnamed;

import com.cyrelor.android.bean.BigGodGetOrderListDefaultBean;
import com.cyrelor.android.bean.BigGodSettingsDefaultData;
import com.cyrelor.android.bean.FocusBean;
import com.cyrelor.android.bean.GameListBean;
import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.bean.MyAccountBean;
import com.cyrelor.android.bean.NearByBean;
import com.cyrelor.android.bean.OtherUserBaseBean;
import com.cyrelor.android.bean.RequestSetuserinfoBean;
import com.cyrelor.android.bean.UserInfoBean;

import java.io.File;

/**
 * Every method here fetches an interface through getBtbRetrofit().a(...) and returns the cvr it
 * gets back. Nothing in this class adds error handling, caching or threading of its own.
 */
public class UserService extends ServiceFactory {
    public interface LoginApi {
        @cvf(a = "/v1/user/login")
        @cuv
        cvr<LoginBean> login(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cut(a = "mobile") String phoneNum, @cut(a = "password") String password);
    }

    /**
     * The cache strategy is always CacheStrategy.FORCE_NETWORK, sent as the ok_header_cache_type
     * value. Callers cannot choose another strategy.
     */
    public static cvr<LoginBean> login(String phoneNum, String pwd) {
        return getBtbRetrofit()
                .a(LoginApi.class)
                .login(CacheStrategy.FORCE_NETWORK.toString(), phoneNum, pwd);
    }

    public interface SmsCodeApi {
        @cvf(a = "/v1/user/code")
        @cuv
        cvr<String> sendCode(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cut(a = "mobile") String phoneNum, @cut(a = "type") int pwd);
    }

    /**
     * The action value goes out under the key "type", even though the interface parameter is named
     * pwd. Keep the key as it is when renaming either side.
     */
    public static cvr<String> sendSmsCode(String phoneNum, int action) {
        return getBtbRetrofit()
                .a(SmsCodeApi.class)
                .sendCode(CacheStrategy.FORCE_NETWORK.toString(), phoneNum, action);
    }

    public interface RegisterApi {
        @cvf(a = "/v1/user/register")
        @cuv
        cvr<LoginBean> register(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cut(a = "mobile") String phoneNum, @cut(a = "password") String pwd, @cut(a = "code") String code);
    }

    /**
     * Sends FORCE_NETWORK the same way login does. phoneNum, pwd and code travel under the keys
     * mobile, password and code.
     */
    public static cvr<LoginBean> register(String phoneNum, String pwd, String code) {
        return getBtbRetrofit()
                .a(RegisterApi.class)
                .register(CacheStrategy.FORCE_NETWORK.toString(), phoneNum, pwd, code);
    }

    /**
     * Unlike login and register, this interface has no ok_header_cache_type parameter, so none is
     * sent for profile lookups.
     */
    public interface OtherUserInfoApi {
        @cvf(a = "/v1/user/getInfo")
        @cuv
        cvr<OtherUserBaseBean> getInfo(@cut(a = "uid") String userId, @cut(a = "otherid") String ohterUserId);
    }

    /**
     * The otherid key carries ohterUserId, and uid carries the caller's own id. Swapping the two
     * arguments still compiles.
     */
    public static cvr<OtherUserBaseBean> getOtherUserInfo(String userId, String ohterUserId) {
        return getBtbRetrofit()
                .a(OtherUserInfoApi.class)
                .getInfo(userId, ohterUserId);
    }

    public interface AddressApi {
        @cuw(a = "/v1/user/address")
        cvr<String> getAddress();
    }

    public static cvr<String> getUserAddress() {
        return getBtbRetrofit()
                .a(AddressApi.class)
                .getAddress();
    }

    public interface GameListApi {
        @cuw(a = "/v1/user/getGameList")
        cvr<GameListBean> getGameList();
    }

    public static cvr<GameListBean> getGameList() {
        return getBtbRetrofit()
                .a(GameListApi.class)
                .getGameList();
    }

    public interface AvatarUploadApi {
        @cvc
        @cvf(a = "/v1/user/profile/avatarUpload")
        cvr<String> upload(@cvh(a = "uid") String userId, @cvh(a = "token") String token, @cvh cpb.b file);
    }

    public static cvr<String> uploadAvatar(String uid, String token, File avatarFile) {
        cpg requestFile =
                cpg.a(cpa.a("image/*"), avatarFile);
        cpb.b body =
                cpb.b.a("image", "image", requestFile);

        return getBtbRetrofit()
                .a(AvatarUploadApi.class)
                .upload(uid, token, body);
    }

    public interface ProfileUpdateApi {
        @cvf(a = "/v3/user/profileUpdate")
        cvr<String> updateProfile(@cur RequestSetuserinfoBean requestSetuserinfoBean);
    }

    public static cvr<String> updateProfile(RequestSetuserinfoBean requestSetuserinfoBean) {
        return getBtbRetrofit()
                .a(ProfileUpdateApi.class)
                .updateProfile(requestSetuserinfoBean);
    }

    public interface LogoutApi {
        @cvf(a = "/v1/user/logout")
        @cuv
        cvr<String> logout(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cut(a = "uid") String uid, @cut(a = "token") String token);
    }

    /**
     * Logout sends FORCE_NETWORK like login. uid and token identify the session being ended.
     */
    public static cvr<String> logout(String uid, String token) {
        return getBtbRetrofit()
                .a(LogoutApi.class)
                .logout(CacheStrategy.FORCE_NETWORK.toString(), uid, token);
    }

    public interface VerifyNicknameApi {
        @cvf(a = "/v1/user/verifyNickname")
        @cuv
        cvr<String> verifyNickname(
                @cuz(a = "ok_header_cache_type") String cacheStrategy,
                @cut(a = "uid") String uid,
                @cut(a = "token") String token,
                @cut(a = "nickname") String nickname);
    }

    public static cvr<String> verifyNickname(String uid, String token, String nickname) {
        return getBtbRetrofit()
                .a(VerifyNicknameApi.class)
                .verifyNickname(CacheStrategy.FORCE_NETWORK.toString(), uid, token, nickname);
    }

    //==== other player like the TAG ====//

    public interface ClickLikeApi {
        @cvf(a = "/v1/user/clickLike")
        @cuv
        cvr<String> clickLike(
                @cuz(a = "ok_header_cache_type") String cacheStrategy,
                @cut(a = "uid") String uid,
                @cut(a = "token") String token,
                @cut(a = "otherid") String otherid,
                @cut(a = "tagId") String tagId);
    }

    /**
     * otherid is the user whose tag gets the like, and tagId picks the tag. uid and token identify
     * the one liking.
     */
    public static cvr<String> clickLike(String uid, String token, String otherid, String tagId) {
        return getBtbRetrofit()
                .a(ClickLikeApi.class)
                .clickLike(CacheStrategy.FORCE_NETWORK.toString(), uid, token, otherid, tagId);
    }

    //====add a tag====//

    public interface AddTagApi {
        @cvf(a = "/v1/user/tag/add")
        @cuv
        cvr<String> addTag(
                @cuz(a = "ok_header_cache_type") String cacheStrategy,
                @cut(a = "uid") String uid,
                @cut(a = "token") String token,
                @cut(a = "otherid") String otherid,
                @cut(a = "tag") String tag);
    }

    /**
     * Takes the tag text, not a tag id. Deleting a tag takes tagId and no otherid.
     */
    public static cvr<String> addTag(String uid, String token, String otherid, String tag) {
        return getBtbRetrofit()
                .a(AddTagApi.class)
                .addTag(CacheStrategy.FORCE_NETWORK.toString(), uid, token, otherid, tag);
    }

    /// delete a tag

    public interface TagDeleteApi {
        @cvf(a = "/v1/user/tag/delete")
        @cuv
        cvr<String> deleteTag(
                @cuz(a = "ok_header_cache_type") String cacheStrategy,
                @cut(a = "uid") String uid,
                @cut(a = "token") String token,
                @cut(a = "tagId") String tagId);
    }

    public static cvr<String> deleteTag(String uid, String token, String tagId) {
        return getBtbRetrofit()
                .a(TagDeleteApi.class)
                .deleteTag(CacheStrategy.FORCE_NETWORK.toString(), uid, token, tagId);
    }

    /**
     * Balance, profile, nearby, jPush and list calls pass no ok_header_cache_type value. Only the
     * auth, code, nickname, like and tag calls send FORCE_NETWORK.
     */
    public interface BalanceApi {
        @cvf(a = "/v1/user/balance")
        @cuv
        cvr<MyAccountBean> getBalance(
                @cut(a = "uid") String uid,
                @cut(a = "token") String token);
    }

    public static cvr<MyAccountBean> getBalance(String uid, String token) {
        return getBtbRetrofit()
                .a(BalanceApi.class)
                .getBalance(uid, token);
    }

    public interface NearbyManApi {
        @cvf(a = "/v1/user/nearbyMan")
        @cuv
        cvr<NearByBean> getNearbyMen(
                @cut(a = "uid") String uid,
                @cut(a = "lng") String lng,
                @cut(a = "lat") String lat,
                @cut(a = "gender") String gender);
    }

    /**
     * lng, lat and gender are passed through as strings. Any formatting of the coordinates is left
     * to the caller.
     */
    public static cvr<NearByBean> getNearbyMen(String uid, String lng, String lat, String gender) {
        return getBtbRetrofit()
                .a(NearbyManApi.class)
                .getNearbyMen(uid, lng, lat, gender);
    }

    public interface UserProfileApi {
        @cvf(a = "/v1/user/profile")
        @cuv
        cvr<UserInfoBean> getProfile(
                @cut(a = "uid") String uid,
                @cut(a = "token") String token);
    }

    public static cvr<UserInfoBean> getUserProfile(String uid, String token) {
        return getBtbRetrofit()
                .a(UserProfileApi.class)
                .getProfile(uid, token);
    }

    //==== bind the jPush id ====//

    public interface BindJpushApi {
        @cvf(a = "/v1/user/bindJpush")
        @cuv
        cvr<String> bindJpush(
                @cut(a = "uid") String uid,
                @cut(a = "registerId") String registerId);
    }

    public static cvr<String> bindJpush(String uid, String registerId) {
        return getBtbRetrofit()
                .a(BindJpushApi.class)
                .bindJpush(uid, registerId);
    }

    //==== attention list ====//

    public interface AttentionListApi {
        @cvf(a = "/v1/user/attention/list")
        @cuv
        cvr<FocusBean> getAttentionList(
                @cut(a = "uid") String uid,
                @cut(a = "token") String token,
                @cut(a = "type") String type,
                @cut(a = "otherid") String otherid);
    }

    /**
     * The attention and fans lists take the same four keys. type and otherid are forwarded as
     * given.
     */
    public static cvr<FocusBean> getAttentionList(String uid, String token, String type, String otherid) {
        return getBtbRetrofit()
                .a(AttentionListApi.class)
                .getAttentionList(uid, token, type, otherid);
    }

    //fans list

    public interface FansListApi {
        @cvf(a = "/v1/user/fans/list")
        @cuv
        cvr<FocusBean> getFansList(
                @cut(a = "uid") String uid,
                @cut(a = "token") String token,
                @cut(a = "type") String type,
                @cut(a = "otherid") String otherid);
    }

    public static cvr<FocusBean> getFansList(String uid, String token, String type, String otherid) {
        return getBtbRetrofit()
                .a(FansListApi.class)
                .getFansList(uid, token, type, otherid);
    }

    //====game boss settings====//

    public interface BigGodSettingsSetApi {
        @cvf(a = "/v2/player/set")
        @cuv
        cvr<String> setSetting(
                @cut(a = "uid") String uid,
                @cut(a = "setId") String setId,
                @cut(a = "status") int status);
    }

    /**
     * status is an int, while setId and uid are strings.
     */
    public static cvr<String> setBigGodSetting(String uid, String setId, int status) {
        return getBtbRetrofit()
                .a(BigGodSettingsSetApi.class)
                .setSetting(uid, setId, status);
    }

    public interface BigGodSettingsApi {
        @cvf(a = "/v2/player/set/data")
        @cuv
        cvr<BigGodSettingsDefaultData> getSettings(
                @cut(a = "uid") String uid);
    }

    public static cvr<BigGodSettingsDefaultData> getBigGodSettings(String uid) {
        return getBtbRetrofit()
                .a(BigGodSettingsApi.class)
                .getSettings(uid);
    }

    //====big god order list====//

    public interface BigGodOrderListApi {
        @cvf(a = "/v2/push/player")
        @cuv
        cvr<BigGodGetOrderListDefaultBean> getOrderList(
                @cut(a = "uid") String uid);
    }

    public static cvr<BigGodGetOrderListDefaultBean> getBigGodOrderList(String uid) {
        return getBtbRetrofit()
                .a(BigGodOrderListApi.class)
                .getOrderList(uid);
    }

    //====get player data====//

    public interface PlayerDataApi {
        /**
         * This path is written without a leading slash, unlike every other path in this class.
         */
        @cvf(a = "v2/push/player/get")
        @cuv
        cvr<String> getPlayerData(
                @cut(a = "uid") String uid,
                @cut(a = "orderId") String orderId);
    }

    public static cvr<String> getPushPlayerData(String uid, String orderId) {
        return getBtbRetrofit()
                .a(PlayerDataApi.class)
                .getPlayerData(uid, orderId);
    }

}
