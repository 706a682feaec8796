/*
 * Fetches the contributor list of a repository as an Rx Observable. The static method builds the
 * service from the Gson-configured Retrofit instance that ServiceFactory supplies and fills in the
 * cache header itself, so callers pass only the owner and the repo.
 */
package unnamed;

import com.cyrelor.android.bean.Contributor;

import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 获取仓库的贡献者
 */
public class ContributorApi extends ServiceFactory {

    public interface ContributorService {
        @GET(value = "/repos/{owner}/{repo}/contributors")
        Observable<List<Contributor>> getContributors(@Header(value = "ok_header_cache_type") String cacheStrategy, @Path(value = "owner") String owner, @Path(value = "repo") String repo);
    }

    public static Observable<List<Contributor>> getContributors(String owner, String repo) {
        ContributorService service = getGsonRetrofit().create(ContributorService.class);
        // The strategy goes out as the enum's toString value in the ok_header_cache_type request
        // header, not as a query parameter.
        return service.getContributors(CacheStrategy.NETWORK_ELSE_CACHE.toString(), owner, repo);
    }
}
