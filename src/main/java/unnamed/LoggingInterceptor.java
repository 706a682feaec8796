package unnamed;

import com.cyrelor.android.okhttp.interceptor.BaseInterceptor;

import java.io.IOException;
import java.util.Locale;

public class LoggingInterceptor extends BaseInterceptor {
    @Override
    public cph a(coz.a chain) throws IOException {
        long time = System.nanoTime();
        cpf request = chain.a();
        Logger.debug(String.format(Locale.CHINA, "Sending request %s on %s%n%s",
                request.a(), chain.b(),request.c()));
        cph response = chain.a(request);
        // Covers every interceptor below this one. For example, 1,500,000 ns / 1e6 = 1.5ms.
        long dd = System.nanoTime();
        Logger.debug(String.format(Locale.CHINA, "Received response for %s in %.1fms%n%s",
                request.a(), (dd - time) / 1e6d, response.g()));
        return response;
    }

}
