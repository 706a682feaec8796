package unnamed;

import com.cyrelor.android.bean.Contributor;

import java.util.List;

/**
 * 获取仓库的贡献者
 */
public class ContributorApi extends ServiceFactory {

    public interface ContributorService {
        @cuw(a = "/repos/{owner}/{repo}/contributors")
        cvr<List<Contributor>> getContributors(@cuz(a = "ok_header_cache_type") String cacheStrategy, @cvj(a = "owner") String owner, @cvj(a = "repo") String repo);
    }

    public static cvr<List<Contributor>> getContributors(String owner, String repo) {
        // This uses getGsonRetrofit, not getBtbRetrofit. owner and repo fill the {owner} and
        // {repo} path segments, and NETWORK_ELSE_CACHE is sent as the cache header.
        ContributorService service = getGsonRetrofit().a(ContributorService.class);
        return service.getContributors(CacheStrategy.NETWORK_ELSE_CACHE.toString(), owner, repo);
    }
}
