package unnamed;

import java.io.File;

public class GameApi extends ServiceFactory {

    public interface CreateGameApi {
        @cuv
        @cvf(a = "/v1/game/create")
        cvr<String> createGame(@cut(a = "uid") String uid);
    }

    /**
     * Unlike the other two interfaces, this one is package-private, so callers outside this
     * package upload through uploadGameImage.
     */
    interface UploadGameImageApi {
        @cvc
        @cvf(a = "/v1/game/create/upload")
        cvr<String> uploadGameImage(@cvh cpb.b image);
    }
    public interface SaveGameApi {
        @cuv
        @cvf(a = "/v1/game/save")
        cvr<String> saveGame(@cut(a = "uid") String uid, @cut(a = "start_time") long start_time, @cut(a = "game_id") int game_id, @cut(a = "server_id") int server_id, @cut(a = "rank_id") int rank_id, @cut(a = "pattern") int pattern, @cut(a = "start_prize") int start_prize
                , @cut(a = "price") String price, @cut(a = "content") String content, @cut(a = "image_url") String image_url);
    }




    public static cvr<String> createGame(String uid){
        return getBtbRetrofit().a(CreateGameApi.class).createGame(uid);
    }
    public static cvr<String> uploadGameImage(File image){
        cpg requestBody = cpg.a(cpa.a("image/*"), image);
        cpb.b body =
                cpb.b.a("image", image.getName(), requestBody);
        return getBtbRetrofit().a(UploadGameImageApi.class).uploadGameImage(body);
    }
    /**
     * All ten values are forwarded positionally. game_id, server_id, rank_id, pattern and
     * start_prize are adjacent ints, and price, content and image_url are adjacent Strings, so a
     * swap compiles without complaint.
     */
    public static cvr<String> saveGame(String uid, long start_time, int game_id, int server_id, int rank_id, int pattern, int start_prize, String price, String content, String image_url){
        return getBtbRetrofit().a(SaveGameApi.class).saveGame(uid, start_time, game_id, server_id, rank_id, pattern, start_prize, price, content, image_url);
    }
}
