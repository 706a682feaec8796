/*
 * Turns a Retrofit response body into the payload of one reply. It parses the whole body as a JSON
 * tree, checks the envelope's code, and then either returns data converted to T or throws
 * ApiException, which ResponseSubscriber.onError passes to onApiError. Failures while reading
 * surface as IOException and badly shaped JSON as JsonParseException, so the subscriber can tell
 * network errors from parse errors. The body is closed on every path, success or failure.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads the API envelope {code, msg, data}. Code 10000 gives the payload: as JSON text when the
 * type is String, else through the adapter. Any other code is thrown as an ApiException.
 */
public class GsonResponseConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final Type type;
    private final TypeAdapter<T> adapter;

    public GsonResponseConverter(Gson gson, Type type, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.type = type;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            JsonElement root = new JsonParser().parse(value.charStream());
            if (!root.isJsonObject()) {
                throw new JsonParseException("not an API envelope: " + root);
            }
            JsonObject envelope = root.getAsJsonObject();
            // A missing code counts as 0, so an envelope without a code is thrown as an
            // ApiException with code 0.
            int code = envelope.has("code") ? envelope.get("code").getAsInt() : 0;
            JsonElement data = envelope.get("data");
            if (code != RequestCodes.CODE_10000) {
                String msg = envelope.has("msg") && !envelope.get("msg").isJsonNull()
                        ? envelope.get("msg").getAsString() : "";
                // The error's data has no known type, so it is carried as plain Gson objects:
                // maps, lists, strings and doubles.
                throw new ApiException(code, msg, data == null ? null : gson.fromJson(data, Object.class));
            }
            // A success whose data is absent or JSON null yields null, so onSuccess must accept
            // null.
            if (data == null || data.isJsonNull()) {
                return null;
            }
            if (type == String.class) {
                // A primitive gives its text, so "data":5 returns "5"; an object or array gives
                // its JSON, so {"a":1} returns "{\"a\":1}".
                return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
            }
            return adapter.fromJsonTree(data);
        } catch (JsonIOException e) {
            // Unwrapping keeps read failures as IOException, so ResponseSubscriber treats them as
            // network errors rather than parse errors.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
            // Wrongly shaped values, such as a code that is text or an object, are rethrown as
            // JsonParseException so they reach onParseError.
            throw new JsonParseException(e);
        } finally {
            value.close();
        }
    }

    /** An answer whose code is not 10000. */
    public static class ApiException extends RuntimeException {
        private final int code;
        private final Object data;

        public ApiException(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public Object getData() {
            return data;
        }
    }
}
