/*
 * Builds and caches the Retrofit instances that the service classes use to create their API
 * interfaces. Each getter builds its instance on the first call and returns the same one
 * afterwards. All of them add the RxJava call adapter, so API methods return Observables. All
 * except the download client use the COMMON HTTP client from CacheUtils. They differ in converter:
 * Gson with a fixed date format, plain scalars for String bodies, ConverterFactories, a
 * caller-supplied factory, or none for raw downloads.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class ServiceFactory {

    /**
     * Read once when the class loads, from the "api.base.url" system property or else the literal
     * default. Setting the property afterwards does not affect these constants or the clients
     * built from them.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.service.example");
    public static final String VIDEO_BASE_URL = System.getProperty("api.base.url", "https://video.service.example");

    /**
     * Each field caches one lazily built instance and is never reset once assigned.
     */
    private static Retrofit gsonClient;
    private static Retrofit defaultClient;
    private static Retrofit btbClient;
    private static Retrofit videoClient;
    private static Retrofit customClient;
    private static Retrofit globalClient;
    private static Retrofit downloadClient;

    protected static Retrofit getGsonRetrofit() {
        if (gsonClient == null) {
            // Gson uses the pattern yyyy-MM-dd'T'HH:mm:ssZ for Date fields, where Z is a numeric
            // zone offset such as +0800.
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(
                    new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            .create());
            gsonClient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(CacheUtils.getClient(CacheConfig.COMMON))
                    .build();
        }

        return gsonClient;
    }

    protected static Retrofit getDefaultRetrofit() {
        if (defaultClient == null) {
            // The scalars converter maps response bodies to String and primitives, which
            // PingService relies on for its Observable<String>.
            ScalarsConverterFactory defaultConverterFactory = ScalarsConverterFactory.create();
            defaultClient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(defaultConverterFactory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(CacheUtils.getClient(CacheConfig.COMMON))
                    .build();
        }

        return defaultClient;
    }

    protected static Retrofit getBtbRetrofit() {
        if (btbClient == null) {
            // getBtbRetrofit, getVideoRetrofit and getGlobalRetrofit build identical instances
            // except for their cache field and base URL.
            ConverterFactories converterFactory = ConverterFactories.create();
            btbClient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(CacheUtils.getClient(CacheConfig.COMMON))
                    .build();
        }

        return btbClient;
    }

    protected static Retrofit getVideoRetrofit() {
        if (videoClient == null) {
            ConverterFactories converterFactory = ConverterFactories.create();
            videoClient = new Retrofit.Builder()
                    .baseUrl(VIDEO_BASE_URL)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(CacheUtils.getClient(CacheConfig.COMMON))
                    .build();
        }

        return videoClient;
    }

    /**
     * Unlike the getters, this builds a new, uncached instance on every call, so each caller gets
     * its own client with the converter it passed.
     */
    protected static Retrofit createRetrofit(Converter.Factory converterFactory) {
        Retrofit client = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(CacheUtils.getClient(CacheConfig.COMMON))
                .build();

        return client;
    }

    /**
     * The factory is used only on the first call; later calls return the cached instance and
     * ignore the argument, whatever factory is passed.
     */
    protected static Retrofit getCustomRetrofit(Converter.Factory converterFactory) {
        if (customClient == null) {
            customClient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(CacheUtils.getClient(CacheConfig.COMMON))
                    .build();
        }
        return customClient;
    }

    protected static Retrofit getGlobalRetrofit(){
        if (globalClient == null) {
            ConverterFactories converterFactory = ConverterFactories.create();
            globalClient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(CacheUtils.getClient(CacheConfig.COMMON))
                    .build();
        }
        return globalClient;
    }

    /**
     * No converter factory is added, so APIs on this client can use only Retrofit's built-in
     * conversions such as ResponseBody. It uses the DOWNLOAD client configuration instead of
     * COMMON.
     */
    protected static Retrofit getDownloadRetrofit() {
        if (downloadClient == null) {
            downloadClient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(CacheUtils.getClient(CacheConfig.DOWNLOAD))
                    .build();
        }
        return downloadClient;
    }
}
