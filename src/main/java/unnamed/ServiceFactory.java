package unnamed;

import com.google.gson.GsonBuilder;

/**
 * Each getter builds its client on the first call, stores it in a static field and returns that
 * same instance afterwards.
 */
public abstract class ServiceFactory {

    public static final String BASE_URL = "https://api.service.example";
    public static final String VIDEO_BASE_URL = "https://video.service.example";

    private static cuc gsonClient;
    private static cuc defaultClient;
    private static cuc btbClient;
    private static cuc videoClient;
    private static cuc customClient;
    private static cuc downloadClient;

    protected static cuc getGsonRetrofit() {
        if (gsonClient == null) {
            // Date fields must carry a numeric offset such as +0800, because of the Z pattern
            // letter.
            cul gsonConverterFactory = cul.a(
                    new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            .create());
            gsonClient = new cuc.a()
                    .a("https://api.service.example")
                    .a(gsonConverterFactory)
                    .a(cuj.a())
                    .a(CacheUtils.getClient(CacheConfig.COMMON))
                    .a();
        }

        return gsonClient;
    }

    protected static cuc getDefaultRetrofit() {
        if (defaultClient == null) {
            cuq defaultConverterFactory = cuq.a();
            defaultClient = new cuc.a()
                    .a("https://api.service.example")
                    .a(defaultConverterFactory)
                    .a(cuj.a())
                    .a(CacheUtils.getClient(CacheConfig.COMMON))
                    .a();
        }

        return defaultClient;
    }

    protected static cuc getBtbRetrofit() {
        if (btbClient == null) {
            ConverterFactories converterFactory = ConverterFactories.create();
            btbClient = new cuc.a()
                    .a("https://api.service.example")
                    .a(converterFactory)
                    .a(cuj.a())
                    .a(CacheUtils.getClient(CacheConfig.COMMON))
                    .a();
        }

        return btbClient;
    }

    /**
     * Built the same way as the btb client, but against the video host.
     */
    protected static cuc getVideoRetrofit() {
        if (videoClient == null) {
            ConverterFactories converterFactory = ConverterFactories.create();
            videoClient = new cuc.a()
                    .a("https://video.service.example")
                    .a(converterFactory)
                    .a(cuj.a())
                    .a(CacheUtils.getClient(CacheConfig.COMMON))
                    .a();
        }

        return videoClient;
    }

    /**
     * Builds a new client on every call and caches nothing.
     */
    protected static cuc createRetrofit(ctu.a converterFactory) {
        cuc client = new cuc.a()
                .a("https://api.service.example")
                .a(converterFactory)
                .a(cuj.a())
                .a(CacheUtils.getClient(CacheConfig.COMMON))
                .a();

        return client;
    }

    /**
     * converterFactory only matters on the first call. Later calls return the cached client
     * whatever factory is passed.
     */
    protected static cuc getCustomRetrofit(ctu.a converterFactory) {
        if (customClient == null) {
            customClient = new cuc.a()
                    .a("https://api.service.example")
                    .a(converterFactory)
                    .a(cuj.a())
                    .a(CacheUtils.getClient(CacheConfig.COMMON))
                    .a();
        }
        return customClient;
    }

    protected static cuc getGlobalRetrofit(){
        if (customClient == null) {
            ConverterFactories converterFactory = ConverterFactories.create();
            customClient = new cuc.a()
                    .a("https://api.service.example")
                    .a(converterFactory)
                    .a(cuj.a())
                    .a(CacheUtils.getClient(CacheConfig.COMMON))
                    .a();
        }
        return customClient;
    }

    /**
     * No converter factory is added, and it uses the DOWNLOAD cache configuration instead of
     * COMMON.
     */
    protected static cuc getDownloadRetrofit() {
        if (downloadClient == null) {
            downloadClient = new cuc.a()
                    .a("https://api.service.example")
                    .a(cuj.a())
                    .a(CacheUtils.getClient(CacheConfig.DOWNLOAD))
                    .a();
        }
        return downloadClient;
    }
}
