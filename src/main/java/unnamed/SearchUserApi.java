/*
 * Offers a username search and two ways to fetch default users. All are GET requests on the Btb
 * Retrofit whose replies are parsed into SearchUserDefaultBean. Each static method makes its proxy
 * and returns the Observable unchanged.
 */
package unnamed;

import com.cyrelor.android.bean.SearchUserDefaultBean;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public class SearchUserApi extends ServiceFactory {

    public interface SearchByNameApi {
        /** 根据用户名搜索用户 */
        @GET(value = "/v1/blog/searchUser")
        Observable<SearchUserDefaultBean> searchUser(@Query(value = "username") String username);
    }

    /**
     * This shares its path and its reply bean, SearchUserDefaultBean, with DefaultUserApi.
     */
    public interface DefaultUserDefaultApi {
        /** 获取默认的用户 */
        @GET(value = "/v1/user/default/user")
        Observable<SearchUserDefaultBean> getDefaultUserDefault();
    }

    public interface DefaultUserApi {
        /** 获取默认的用户 */
        @GET(value = "/v1/user/default/user")
        Observable<SearchUserDefaultBean> getDefaultUser();
    }



    /**
     * The username goes into the URL as the username query parameter, so Retrofit URL-encodes it.
     */
    public static Observable<SearchUserDefaultBean> searchUser(String username){
        return getBtbRetrofit().create(SearchByNameApi.class).searchUser(username);
    }

    /**
     * Takes no arguments, and the request carries no parameters.
     */
    public static Observable<SearchUserDefaultBean> getDefaultUserDefault(){
        return getBtbRetrofit().create(DefaultUserDefaultApi.class).getDefaultUserDefault();
    }

    public static Observable<SearchUserDefaultBean> getDefaultUser(){
        return getBtbRetrofit().create(DefaultUserApi.class).getDefaultUser();
    }

}
