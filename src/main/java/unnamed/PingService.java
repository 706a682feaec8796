package unnamed;

public class PingService extends ServiceFactory {
    /**
     * Requests a fixed full URL through the shared default client, with the body typed as String.
     */
    public static cvr<String> ping() {
        return getDefaultRetrofit().a(PingApi.class)
                .fetch("http://www.baidu.com");
    }

    public interface PingApi {
        @cuw
        cvr<String> fetch(@cvn String url);
    }
}
