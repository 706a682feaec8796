/*
 * Exposes three game endpoints on the Btb Retrofit: a form post that creates a game for a uid, a
 * multipart upload of one image, and a form post that saves a game's settings. Each static method
 * creates the matching proxy and returns its Observable unchanged, so nothing in this class ties
 * the three calls together.
 */
package unnamed;

import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

public class GameApi extends ServiceFactory {

    public interface CreateGameApi {
        @FormUrlEncoded
        @POST(value = "/v1/game/create")
        Observable<String> createGame(@Field(value = "uid") String uid);
    }

    interface UploadGameImageApi {
        @Multipart
        @POST(value = "/v1/game/create/upload")
        Observable<String> uploadGameImage(@Part MultipartBody.Part image);
    }
    public interface SaveGameApi {
        @FormUrlEncoded
        @POST(value = "/v1/game/save")
        Observable<String> saveGame(@Field(value = "uid") String uid, @Field(value = "start_time") long start_time, @Field(value = "game_id") int game_id, @Field(value = "server_id") int server_id, @Field(value = "rank_id") int rank_id, @Field(value = "pattern") int pattern, @Field(value = "start_prize") int start_prize
                , @Field(value = "price") String price, @Field(value = "content") String content, @Field(value = "image_url") String image_url);
    }




    public static Observable<String> createGame(String uid){
        return getBtbRetrofit().create(CreateGameApi.class).createGame(uid);
    }
    public static Observable<String> uploadGameImage(File image){
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), image);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", image.getName(), requestBody);
        return getBtbRetrofit().create(UploadGameImageApi.class).uploadGameImage(body);
    }
    /**
     * Arguments pass straight through, in the same order, to the fields start_time, game_id,
     * server_id, rank_id, pattern and start_prize, which Retrofit sends as text. price stays a
     * String and is sent as given.
     */
    public static Observable<String> saveGame(String uid, long start_time, int game_id, int server_id, int rank_id, int pattern, int start_prize, String price, String content, String image_url){
        return getBtbRetrofit().create(SaveGameApi.class).saveGame(uid, start_time, game_id, server_id, rank_id, pattern, start_prize, price, content, image_url);
    }
}
