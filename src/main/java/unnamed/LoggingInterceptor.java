/*
 * Logs each request's URL, connection and headers before it proceeds, then the response headers
 * with the elapsed time after it returns.
 */
package unnamed;

import com.cyrelor.android.okhttp.interceptor.BaseInterceptor;

import java.io.IOException;
import java.util.Locale;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.cyrelor.android.util.TLog;

public class LoggingInterceptor extends BaseInterceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        long time = System.nanoTime();
        Request request = chain.request();
        TLog.debug(String.format(Locale.CHINA, "Sending request %s on %s%n%s",
                request.url(), chain.connection(),request.headers()));
        Response response = chain.proceed(request);
        long dd = System.nanoTime();
        // Nanoseconds divided by 1e6 give milliseconds to one decimal place, so 12,345,678 ns
        // prints as 12.3ms; the fixed locale keeps a dot as the decimal separator.
        TLog.debug(String.format(Locale.CHINA, "Received response for %s in %.1fms%n%s",
                request.url(), (dd - time) / 1e6d, response.headers()));
        return response;
    }

}
