package unnamed;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.util.DirectoryManager;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Builds the app's OkHttpClients, one per CacheConfig: the common parameters and the cache
 * strategy go on every request, the cache headers and the log on every network answer. COMMON and
 * DOWNLOAD keep their cache in DirectoryManager's http cache directories.
 */
public class CacheUtils {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static final Map<CacheConfig, OkHttpClient> clients = new EnumMap<>(CacheConfig.class);

    /** The shared client of this configuration. */
    public static synchronized OkHttpClient getClient(CacheConfig config) {
        OkHttpClient client = clients.get(config);
        if (client == null) {
            client = createCache(config);
            clients.put(config, client);
        }
        return client;
    }

    /** The client whose cache() holds this configuration's cache (null cache for UPLOAD). */
    public static OkHttpClient getCache(CacheConfig config) {
        return getClient(config);
    }

    /** A new client of this configuration. */
    public static OkHttpClient createCache(CacheConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(new CacheRequestInterceptor(config, NiujiaoApplication.getInstance()))
                .addNetworkInterceptor(new CacheResponseInterceptor(config))
                .addNetworkInterceptor(new LoggingInterceptor());
        File dir = null;
        if (config == CacheConfig.COMMON) {
            dir = DirectoryManager.getCommonHttpCacheDir();
        } else if (config == CacheConfig.DOWNLOAD) {
            dir = DirectoryManager.getDownloadHttpCacheDir();
        }
        if (dir != null) {
            builder.cache(new Cache(dir, CACHE_SIZE));
        }
        return builder.build();
    }
}
