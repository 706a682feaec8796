package unnamed;

import com.google.gson.Gson;

/**
 * The one Gson instance shared by the API converters.
 */
public class GsonHolder {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
