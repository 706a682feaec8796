/*
 * Wraps the user-side server endpoints as Retrofit interfaces, each paired with a static wrapper
 * that builds the interface from getBtbRetrofit() and calls it in one step. Callers only ever see
 * Observables of beans or raw strings. The wrappers hold no state, and a new proxy is created on
 * every call. Login, registration, SMS code, logout, nickname check, likes and tag edits also send
 * CacheStrategy.FORCE_NETWORK as the ok_header_cache_type header; profile, list, balance and
 * settings reads send no such header. Most requests are form-encoded POSTs; the avatar upload is
 * multipart, and the profile update posts a whole object as its body.
 */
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
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * Every method here fetches an interface through getBtbRetrofit().create(...) and returns the Observable it
 * gets back. Nothing in this class adds error handling, caching or threading of its own.
 */
public class UserService extends ServiceFactory {
    public interface LoginApi {
        @POST(value = "/v1/user/login")
        @FormUrlEncoded
        Observable<LoginBean> login(@Header(value = "ok_header_cache_type") String cacheStrategy, @Field(value = "mobile") String phoneNum, @Field(value = "password") String password);
    }

    /**
     * With Retrofit's RxJava adapter, the returned Observable sends nothing until it is
     * subscribed, and each new subscription sends the login again.
     */
    public static Observable<LoginBean> login(String phoneNum, String pwd) {
        return getBtbRetrofit()
                .create(LoginApi.class)
                .login(CacheStrategy.FORCE_NETWORK.toString(), phoneNum, pwd);
    }

    /**
     * The int for the "type" field is named pwd here and action in the wrapper; Retrofit sends it
     * as its decimal text, so 2 becomes type=2.
     */
    public interface SmsCodeApi {
        @POST(value = "/v1/user/code")
        @FormUrlEncoded
        Observable<String> sendCode(@Header(value = "ok_header_cache_type") String cacheStrategy, @Field(value = "mobile") String phoneNum, @Field(value = "type") int pwd);
    }

    /**
     * The reply arrives as a plain String rather than a bean, so any reading of it is left to the
     * subscriber.
     */
    public static Observable<String> sendSmsCode(String phoneNum, int action) {
        return getBtbRetrofit()
                .create(SmsCodeApi.class)
                .sendCode(CacheStrategy.FORCE_NETWORK.toString(), phoneNum, action);
    }

    /**
     * Sends mobile, password and code, and parses the reply into LoginBean, the same type login
     * returns, so both replies can be handled alike.
     */
    public interface RegisterApi {
        @POST(value = "/v1/user/register")
        @FormUrlEncoded
        Observable<LoginBean> register(@Header(value = "ok_header_cache_type") String cacheStrategy, @Field(value = "mobile") String phoneNum, @Field(value = "password") String pwd, @Field(value = "code") String code);
    }

    public static Observable<LoginBean> register(String phoneNum, String pwd, String code) {
        return getBtbRetrofit()
                .create(RegisterApi.class)
                .register(CacheStrategy.FORCE_NETWORK.toString(), phoneNum, pwd, code);
    }

    /**
     * Sends the caller's id as uid and the viewed user's id as otherid, with no token field,
     * unlike the balance and profile calls.
     */
    public interface OtherUserInfoApi {
        @POST(value = "/v1/user/getInfo")
        @FormUrlEncoded
        Observable<OtherUserBaseBean> getInfo(@Field(value = "uid") String userId, @Field(value = "otherid") String ohterUserId);
    }

    public static Observable<OtherUserBaseBean> getOtherUserInfo(String userId, String ohterUserId) {
        return getBtbRetrofit()
                .create(OtherUserInfoApi.class)
                .getInfo(userId, ohterUserId);
    }

    public interface AddressApi {
        /**
         * A GET with no parameters whose body is handed back unparsed as a String.
         */
        @GET(value = "/v1/user/address")
        Observable<String> getAddress();
    }

    public static Observable<String> getUserAddress() {
        return getBtbRetrofit()
                .create(AddressApi.class)
                .getAddress();
    }

    public interface GameListApi {
        /**
         * A GET with no parameters whose reply is parsed into GameListBean.
         */
        @GET(value = "/v1/user/getGameList")
        Observable<GameListBean> getGameList();
    }

    public static Observable<GameListBean> getGameList() {
        return getBtbRetrofit()
                .create(GameListApi.class)
                .getGameList();
    }

    public interface AvatarUploadApi {
        @Multipart
        @POST(value = "/v1/user/profile/avatarUpload")
        Observable<String> upload(@Part(value = "uid") String userId, @Part(value = "token") String token, @Part MultipartBody.Part file);
    }

    public static Observable<String> uploadAvatar(String uid, String token, File avatarFile) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), avatarFile);
        // The part gets the form name "image" and the filename "image", so its header reads
        // form-data; name="image"; filename="image" whatever the file is really called.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", "image", requestFile);

        return getBtbRetrofit()
                .create(AvatarUploadApi.class)
                .upload(uid, token, body);
    }

    public interface ProfileUpdateApi {
        /**
         * Lives under /v3 instead of /v1, and the bean is serialized by the Retrofit converter
         * into the body instead of being split into form fields.
         */
        @POST(value = "/v3/user/profileUpdate")
        Observable<String> updateProfile(@Body RequestSetuserinfoBean requestSetuserinfoBean);
    }

    public static Observable<String> updateProfile(RequestSetuserinfoBean requestSetuserinfoBean) {
        return getBtbRetrofit()
                .create(ProfileUpdateApi.class)
                .updateProfile(requestSetuserinfoBean);
    }

    public interface LogoutApi {
        /**
         * Sends the same uid and token pair that the other signed-in calls use, with the
         * network-only header value.
         */
        @POST(value = "/v1/user/logout")
        @FormUrlEncoded
        Observable<String> logout(@Header(value = "ok_header_cache_type") String cacheStrategy, @Field(value = "uid") String uid, @Field(value = "token") String token);
    }

    public static Observable<String> logout(String uid, String token) {
        return getBtbRetrofit()
                .create(LogoutApi.class)
                .logout(CacheStrategy.FORCE_NETWORK.toString(), uid, token);
    }

    public interface VerifyNicknameApi {
        @POST(value = "/v1/user/verifyNickname")
        @FormUrlEncoded
        Observable<String> verifyNickname(
                @Header(value = "ok_header_cache_type") String cacheStrategy,
                @Field(value = "uid") String uid,
                @Field(value = "token") String token,
                @Field(value = "nickname") String nickname);
    }

    public static Observable<String> verifyNickname(String uid, String token, String nickname) {
        // Sends the proposed nickname together with the caller's uid and token; the server's
        // answer comes back as a raw String.
        return getBtbRetrofit()
                .create(VerifyNicknameApi.class)
                .verifyNickname(CacheStrategy.FORCE_NETWORK.toString(), uid, token, nickname);
    }

    //==== other player like the TAG ====//

    public interface ClickLikeApi {
        /**
         * uid and token identify the caller, otherid the user whose tag is liked, and tagId the
         * tag itself.
         */
        @POST(value = "/v1/user/clickLike")
        @FormUrlEncoded
        Observable<String> clickLike(
                @Header(value = "ok_header_cache_type") String cacheStrategy,
                @Field(value = "uid") String uid,
                @Field(value = "token") String token,
                @Field(value = "otherid") String otherid,
                @Field(value = "tagId") String tagId);
    }

    public static Observable<String> clickLike(String uid, String token, String otherid, String tagId) {
        return getBtbRetrofit()
                .create(ClickLikeApi.class)
                .clickLike(CacheStrategy.FORCE_NETWORK.toString(), uid, token, otherid, tagId);
    }

    //====add a tag====//

    public interface AddTagApi {
        /**
         * Adds a tag by its text in the tag field, whereas deleting and liking refer to a tag by
         * its tagId.
         */
        @POST(value = "/v1/user/tag/add")
        @FormUrlEncoded
        Observable<String> addTag(
                @Header(value = "ok_header_cache_type") String cacheStrategy,
                @Field(value = "uid") String uid,
                @Field(value = "token") String token,
                @Field(value = "otherid") String otherid,
                @Field(value = "tag") String tag);
    }

    public static Observable<String> addTag(String uid, String token, String otherid, String tag) {
        return getBtbRetrofit()
                .create(AddTagApi.class)
                .addTag(CacheStrategy.FORCE_NETWORK.toString(), uid, token, otherid, tag);
    }

    /// delete a tag

    public interface TagDeleteApi {
        /**
         * Unlike add, no otherid is sent; the tag is named only by tagId.
         */
        @POST(value = "/v1/user/tag/delete")
        @FormUrlEncoded
        Observable<String> deleteTag(
                @Header(value = "ok_header_cache_type") String cacheStrategy,
                @Field(value = "uid") String uid,
                @Field(value = "token") String token,
                @Field(value = "tagId") String tagId);
    }

    public static Observable<String> deleteTag(String uid, String token, String tagId) {
        return getBtbRetrofit()
                .create(TagDeleteApi.class)
                .deleteTag(CacheStrategy.FORCE_NETWORK.toString(), uid, token, tagId);
    }

    public interface BalanceApi {
        /**
         * Reads the caller's balance with uid and token and parses it into MyAccountBean.
         */
        @POST(value = "/v1/user/balance")
        @FormUrlEncoded
        Observable<MyAccountBean> getBalance(
                @Field(value = "uid") String uid,
                @Field(value = "token") String token);
    }

    public static Observable<MyAccountBean> getBalance(String uid, String token) {
        return getBtbRetrofit()
                .create(BalanceApi.class)
                .getBalance(uid, token);
    }

    public interface NearbyManApi {
        /**
         * Longitude, latitude and gender all go as strings, so the caller decides their
         * formatting, for example lng=116.40.
         */
        @POST(value = "/v1/user/nearbyMan")
        @FormUrlEncoded
        Observable<NearByBean> getNearbyMen(
                @Field(value = "uid") String uid,
                @Field(value = "lng") String lng,
                @Field(value = "lat") String lat,
                @Field(value = "gender") String gender);
    }

    public static Observable<NearByBean> getNearbyMen(String uid, String lng, String lat, String gender) {
        return getBtbRetrofit()
                .create(NearbyManApi.class)
                .getNearbyMen(uid, lng, lat, gender);
    }

    public interface UserProfileApi {
        /**
         * Same uid and token pair as the balance call, parsed into UserInfoBean.
         */
        @POST(value = "/v1/user/profile")
        @FormUrlEncoded
        Observable<UserInfoBean> getProfile(
                @Field(value = "uid") String uid,
                @Field(value = "token") String token);
    }

    public static Observable<UserInfoBean> getUserProfile(String uid, String token) {
        return getBtbRetrofit()
                .create(UserProfileApi.class)
                .getProfile(uid, token);
    }

    //==== bind the jPush id ====//

    public interface BindJpushApi {
        /**
         * Links the given registerId to uid on the server; no token is sent.
         */
        @POST(value = "/v1/user/bindJpush")
        @FormUrlEncoded
        Observable<String> bindJpush(
                @Field(value = "uid") String uid,
                @Field(value = "registerId") String registerId);
    }

    public static Observable<String> bindJpush(String uid, String registerId) {
        return getBtbRetrofit()
                .create(BindJpushApi.class)
                .bindJpush(uid, registerId);
    }

    //==== attention list ====//

    public interface AttentionListApi {
        /**
         * Takes the same four fields as the fans list below; only the path differs, and both parse
         * into FocusBean.
         */
        @POST(value = "/v1/user/attention/list")
        @FormUrlEncoded
        Observable<FocusBean> getAttentionList(
                @Field(value = "uid") String uid,
                @Field(value = "token") String token,
                @Field(value = "type") String type,
                @Field(value = "otherid") String otherid);
    }

    public static Observable<FocusBean> getAttentionList(String uid, String token, String type, String otherid) {
        return getBtbRetrofit()
                .create(AttentionListApi.class)
                .getAttentionList(uid, token, type, otherid);
    }

    //fans list

    public interface FansListApi {
        @POST(value = "/v1/user/fans/list")
        @FormUrlEncoded
        Observable<FocusBean> getFansList(
                @Field(value = "uid") String uid,
                @Field(value = "token") String token,
                @Field(value = "type") String type,
                @Field(value = "otherid") String otherid);
    }

    public static Observable<FocusBean> getFansList(String uid, String token, String type, String otherid) {
        return getBtbRetrofit()
                .create(FansListApi.class)
                .getFansList(uid, token, type, otherid);
    }

    //====game boss settings====//

    public interface BigGodSettingsSetApi {
        /**
         * Sets one setting, chosen by setId, to an int status sent as decimal text, for example
         * status=1.
         */
        @POST(value = "/v2/player/set")
        @FormUrlEncoded
        Observable<String> setSetting(
                @Field(value = "uid") String uid,
                @Field(value = "setId") String setId,
                @Field(value = "status") int status);
    }

    public static Observable<String> setBigGodSetting(String uid, String setId, int status) {
        return getBtbRetrofit()
                .create(BigGodSettingsSetApi.class)
                .setSetting(uid, setId, status);
    }

    public interface BigGodSettingsApi {
        /**
         * Fetches the caller's settings under the /v2 player path, keyed only by uid.
         */
        @POST(value = "/v2/player/set/data")
        @FormUrlEncoded
        Observable<BigGodSettingsDefaultData> getSettings(
                @Field(value = "uid") String uid);
    }

    public static Observable<BigGodSettingsDefaultData> getBigGodSettings(String uid) {
        return getBtbRetrofit()
                .create(BigGodSettingsApi.class)
                .getSettings(uid);
    }

    //====big god order list====//

    public interface BigGodOrderListApi {
        /**
         * Fetches the order list for uid alone and parses it into BigGodGetOrderListDefaultBean.
         */
        @POST(value = "/v2/push/player")
        @FormUrlEncoded
        Observable<BigGodGetOrderListDefaultBean> getOrderList(
                @Field(value = "uid") String uid);
    }

    public static Observable<BigGodGetOrderListDefaultBean> getBigGodOrderList(String uid) {
        return getBtbRetrofit()
                .create(BigGodOrderListApi.class)
                .getOrderList(uid);
    }

    //====get player data====//

    public interface PlayerDataApi {
        /**
         * Asks for one order's data by orderId together with uid; the reply stays an unparsed
         * String.
         */
        @POST(value = "v2/push/player/get")
        @FormUrlEncoded
        Observable<String> getPlayerData(
                @Field(value = "uid") String uid,
                @Field(value = "orderId") String orderId);
    }

    public static Observable<String> getPushPlayerData(String uid, String orderId) {
        return getBtbRetrofit()
                .create(PlayerDataApi.class)
                .getPlayerData(uid, orderId);
    }

}
