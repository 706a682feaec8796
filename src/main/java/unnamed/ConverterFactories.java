/*
 * Plugs one Gson instance from GsonHolder into Retrofit for both directions. Each response type is
 * read through GsonResponseConverter with the Gson adapter for that type, and request bodies go
 * through a GsonConverterFactory built over the same instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Converter factory of the API clients: answers are unwrapped from the {code, msg, data} envelope
 * by GsonResponseConverter; @Body parameters are written as plain JSON.
 */
public class ConverterFactories extends Converter.Factory {

    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    private ConverterFactories(Gson gson) {
        this.gson = gson;
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    public static ConverterFactories create() {
        return new ConverterFactories(GsonHolder.getGson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // A converter is made for each declared return type, with the Gson adapter looked up for
        // that exact type.
        return new GsonResponseConverter<>(gson, type, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies are delegated unchanged, so they share the Gson settings used for
        // responses.
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
