package unnamed;

import com.cyrelor.android.bean.CertificationBean;
import com.cyrelor.android.bean.RenzhengGameBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 身份认证相关Service
 */
public class CertificationService extends ServiceFactory {

    /**
     * 提交身份认证
     */
    public static cvr<CertificationBean>
    submitCertification(String uid, String token, String game,
                        Integer type, String selectType, String nickName,
                        String realName, String phone, List<File> files,
                        String pattern, String address, String cityId, String gender) {
        // 将File文件转化为上传的Part
        List<cpb.b> imageParts = new ArrayList<>();
        for (File f : files) {
            cpg requestBody = cpg.a(cpa.a("image/*"), f);
            cpb.b part = cpb.b.a(
                    "image[]", f.getName(), requestBody);
            imageParts.add(part);
        }
        // Arguments are matched by position: type goes out as "ctype", selectType as "grading",
        // nickName as "info", realName as "name", phone as "mobile" and gender as "sex".
        return getBtbRetrofit().a(CertificationApi.class)
                .submitCertification(uid, token, game, type, selectType, nickName,
                        realName, phone, imageParts, pattern, address, cityId, gender);
    }

    public interface CertificationApi {
        /**
         * 身份认证
         */
        @cvc
        @cvf(a = "/v1_1/user/certification")
        cvr<CertificationBean>
        submitCertification(@cvh(a = "uid") String uid,
                            @cvh(a = "token") String token,
                            @cvh(a = "game") String game,
                            @cvh(a = "ctype") Integer ctype,
                            @cvh(a = "grading") String grading,
                            @cvh(a = "info") String info,
                            @cvh(a = "name") String name,
                            @cvh(a = "mobile") String mobile,
                            @cvh List<cpb.b> files,
                            @cvh(a = "pattern") String pattern,
                            @cvh(a = "address") String address,
                            @cvh(a = "city_id") String cityId,
                            @cvh(a = "sex") String sex);
    }

    /**
     * 获取可认证的游戏
     */
    public static cvr<RenzhengGameBean> getGradingGames() {
        // Uses the same btb client as submitCertification.
        return getBtbRetrofit().a(GradingApi.class).fetchGrading();
    }

    public interface GradingApi {
        /**
         * 获取可认证的游戏
         */
        @cuw(a = "/v1/user/getGrading")
        cvr<RenzhengGameBean> fetchGrading();
    }
}
