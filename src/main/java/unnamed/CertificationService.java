/*
 * Sends an identity certification request as one multipart POST, and fetches the list of games
 * that can be certified. Both calls return Rx Observables built on the shared Retrofit instance
 * from ServiceFactory.getBtbRetrofit. submitCertification wraps each supplied file as an "image[]"
 * form part and hands the parts, with the text fields, to the CertificationApi proxy. The proxy's
 * @Part names map the Java parameters onto the server's field names. No request is sent until the
 * returned Observable is subscribed.
 */
package unnamed;

import com.cyrelor.android.bean.CertificationBean;
import com.cyrelor.android.bean.RenzhengGameBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * 身份认证相关Service
 */
public class CertificationService extends ServiceFactory {

    /**
     * 提交身份认证
     */
    public static Observable<CertificationBean>
    submitCertification(String uid, String token, String game,
                        Integer type, String selectType, String nickName,
                        String realName, String phone, List<File> files,
                        String pattern, String address, String cityId, String gender) {
        // 将File文件转化为上传的Part
        List<MultipartBody.Part> imageParts = new ArrayList<>();
        // Every file becomes its own part under the same "image[]" name, so three files give three
        // parts. An empty list sends no image parts, and a null list throws NullPointerException
        // here before any request is built.
        for (File f : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), f);
            MultipartBody.Part part = MultipartBody.Part.createFormData(
                    "image[]", f.getName(), requestBody);
            imageParts.add(part);
        }
        // A new interface proxy is created on every call, while the Retrofit instance behind it is
        // cached and shared. Arguments pass through by position, so their order must match the
        // interface method exactly.
        return getBtbRetrofit().create(CertificationApi.class)
                .submitCertification(uid, token, game, type, selectType, nickName,
                        realName, phone, imageParts, pattern, address, cityId, gender);
    }

    public interface CertificationApi {
        /**
         * 身份认证
         */
        @Multipart
        @POST(value = "/v1_1/user/certification")
        Observable<CertificationBean>
        submitCertification(@Part(value = "uid") String uid,
                            @Part(value = "token") String token,
                            @Part(value = "game") String game,
                            @Part(value = "ctype") Integer ctype,
                            @Part(value = "grading") String grading,
                            @Part(value = "info") String info,
                            @Part(value = "name") String name,
                            @Part(value = "mobile") String mobile,
                            @Part List<MultipartBody.Part> files,
                            @Part(value = "pattern") String pattern,
                            @Part(value = "address") String address,
                            @Part(value = "city_id") String cityId,
                            @Part(value = "sex") String sex);
    }

    /**
     * 获取可认证的游戏
     */
    public static Observable<RenzhengGameBean> getGradingGames() {
        return getBtbRetrofit().create(GradingApi.class).fetchGrading();
    }

    public interface GradingApi {
        /**
         * 获取可认证的游戏
         */
        @GET(value = "/v1/user/getGrading")
        Observable<RenzhengGameBean> fetchGrading();
    }
}
