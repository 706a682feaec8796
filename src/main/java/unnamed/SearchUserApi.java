package unnamed;

import com.cyrelor.android.bean.SearchUserBean;
import com.cyrelor.android.bean.SearchUserDefaultBean;

public class SearchUserApi extends ServiceFactory {

    public interface SearchByNameApi {
        /** 根据用户名搜索用户 */
        @cuw(a = "/v1/blog/searchUser")
        cvr<SearchUserBean> searchUser(@cvk(a = "username") String username);
    }

    /**
     * This shares its path with DefaultUserApi. The only difference is that the reply is read as
     * SearchUserDefaultBean instead of SearchUserBean.
     */
    public interface DefaultUserDefaultApi {
        /** 获取默认的用户 */
        @cuw(a = "/v1/user/default/user")
        cvr<SearchUserDefaultBean> getDefaultUserDefault();
    }

    public interface DefaultUserApi {
        /** 获取默认的用户 */
        @cuw(a = "/v1/user/default/user")
        cvr<SearchUserBean> getDefaultUser();
    }



    /**
     * username is forwarded unchanged, with no trimming or checks here.
     */
    public static cvr<SearchUserBean> searchUser(String username){
        return getBtbRetrofit().a(SearchByNameApi.class).searchUser(username);
    }

    public static cvr<SearchUserDefaultBean> getDefaultUserDefault(){
        return getBtbRetrofit().a(DefaultUserDefaultApi.class).getDefaultUserDefault();
    }

    public static cvr<SearchUserBean> getDefaultUser(){
        return getBtbRetrofit().a(DefaultUserApi.class).getDefaultUser();
    }

}
