/*
 * Seeds an in-memory map of videos in the constructor and registers every route there, so all the
 * handlers share that map, each video's comment list and the comment counter, and none of it
 * outlives the Videos object.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video endpoints of the stand-in backend (the app's video host): the list of a category,
 * a video's detail with its recommendations, its comments (list and send), and the third-party
 * pages that the app's VideoUrlResolver reads (a JSONP play-info page for type 2, a JSON page
 * with a Base64 address for type 3) with the media files they point at. The videos are a small
 * seed; play counts and comments are what the app's requests leave.
 */
public class Videos {

    public static final int BAD_TOKEN = 20003;
    public static final int NO_VIDEO = 20004;
    public static final int EMPTY_COMMENT = 20010;
    static final int COMMENT_PAGE = 10;

    /** {id, categoryId, title, author, play time, videoType} */
    private static final String[][] SEED = {
            {"1001", "1", "五杀集锦", "小明", "03:21", "2"},
            {"1002", "1", "新英雄上手", "阿伟", "05:02", "3"},
            {"1003", "1", "巅峰赛第一局", "阿伟", "12:40", "1"},
            {"1004", "2", "主播的整活时刻", "小红", "02:15", "2"},
            {"1005", "3", "搞笑失误合集", "小明", "04:44", "2"},
            {"1006", "6", "决赛回放", "赛事官方", "35:10", "1"},
    };

    static class Video {
        String id;
        String categoryId;
        String title;
        String author;
        String playTime;
        int videoType;
        int playCount;
        final List<Comment> comments = new ArrayList<>();
    }

    /** A row of CommentBeanNew. */
    static class Comment {
        String commentId;
        String content;
        String gameId;
        String icon;
        String name;
        String time;
        transient String replyTo;
    }

    private final Backend backend;
    private final Accounts accounts;
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private int nextComment = 1;

    Videos(final Backend backend, final Accounts accounts) {
        this.backend = backend;
        this.accounts = accounts;
        for (String[] row : SEED) {
            Video video = new Video();
            video.id = row[0];
            video.categoryId = row[1];
            video.title = row[2];
            video.author = row[3];
            video.playTime = row[4];
            video.videoType = Integer.parseInt(row[5]);
            videos.put(video.id, video);
            backend.on("/media/" + video.id + ".mp4", new Backend.Handler() {
                @Override
                public Object handle(Backend.Request request) {
                    // Each media address answers with an empty page, so a player gets no video
                    // data here, unlike a real video host, which serves the file's bytes.
                    return new Backend.Page("");
                }
            });
        }
        backend.on("/app/v4/video/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String userId = String.valueOf(request.param("userId"));
                if (!Accounts.md5("JN" + Accounts.md5(userId)).equals(request.param("_token"))) {
                    throw new Backend.ApiError(BAD_TOKEN, "请求校验失败");
                }
                return list(request.param("categoryId"), request.param("type"), request.param("requestId"),
                        parse(request.param("pageSize"), 12));
            }
        });
        backend.on("/app/v2/video/detail", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                return detail(video(request.param("videoId")));
            }
        });
        backend.on("/app/v1/comment/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                List<Comment> all = video(request.param("videoId")).comments;
                int from = 0;
                if ("1".equals(request.param("type"))) {
                    from = all.size();
                    for (int i = 0; i < all.size(); i++) {
                        if (all.get(i).commentId.equals(request.param("commentId"))) {
                            from = i + 1;
                        }
                    }
                }
                return Collections.singletonMap("list",
                        new ArrayList<>(all.subList(from, Math.min(all.size(), from + COMMENT_PAGE))));
            }
        });
        backend.on("/app/v1/comment/send", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Video video = video(request.param("videoId"));
                Accounts.User user = accounts.user(request.param("userId"));
                if (user == null || user.token == null || !user.token.equals(request.param("token"))) {
                    throw new Backend.ApiError(Accounts.TOKEN_INVALID, "登录已失效，请重新登录");
                }
                String content = request.param("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new Backend.ApiError(EMPTY_COMMENT, "评论内容不能为空");
                }
                Comment comment = new Comment();
                comment.commentId = String.valueOf(nextComment++);
                comment.content = content;
                comment.gameId = request.param("gameId");
                comment.icon = user.avatar;
                comment.name = user.nickname;
                comment.time = String.valueOf(System.currentTimeMillis() / 1000);
                comment.replyTo = request.param("commentId");
                video.comments.add(0, comment);
                return Collections.singletonMap("commentId", comment.commentId);
            }
        });
        // Type 2: play info as JSONP, the address is ui[0].url + fn + "?vkey=" + fvkey.
        backend.on("/page/vinfo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Video video = video(request.param("vid"));
                Map<String, Object> vi = new LinkedHashMap<>();
                vi.put("fn", video.id + ".mp4");
                vi.put("fvkey", Accounts.md5("vkey" + video.id));
                vi.put("ul", Collections.singletonMap("ui",
                        Collections.singletonList(Collections.singletonMap("url", backend.url() + "/media/"))));
                Map<String, Object> page = Collections.<String, Object>singletonMap("vl",
                        Collections.singletonMap("vi", Collections.singletonList(vi)));
                return new Backend.Page("f(" + Backend.gson.toJson(page) + ")");
            }
        });
        // Type 3: the address in Base64 under data.video_list.video_1.main_url.
        backend.on("/page/toutiao", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Video video = video(request.param("vid"));
                String address = Base64.getEncoder().encodeToString(
                        (backend.url() + "/media/" + video.id + ".mp4").getBytes(StandardCharsets.UTF_8));
                Map<String, Object> page = Collections.<String, Object>singletonMap("data",
                        Collections.singletonMap("video_list", Collections.singletonMap("video_1",
                                Collections.singletonMap("main_url", address))));
                return new Backend.Page(Backend.gson.toJson(page));
            }
        });
    }

    /**
     * Type -1 (first load) or 1 (more) reads on from requestId, the count already sent; type 0
     * (pull to refresh) asks for newer videos, and the seed has none.
     */
    private Object list(String categoryId, String type, String requestId, int pageSize) {
        List<Video> inCategory = new ArrayList<>();
        for (Video video : videos.values()) {
            if (video.categoryId.equals(categoryId)) {
                inCategory.add(video);
            }
        }
        int from = "-1".equals(type) ? 0 : Math.min(parse(requestId, 0), inCategory.size());
        int to = "0".equals(type) ? from : Math.min(inCategory.size(), from + pageSize);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Video video : inCategory.subList(from, to)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("dataId", video.id);
            row.put("gameId", "2");
            row.put("playTime", video.playTime);
            row.put("styleType", 1);
            row.put("thumbnail", "");
            row.put("title", video.title);
            rows.add(row);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", rows);
        page.put("requestId", String.valueOf(to));
        page.put("tips", rows.isEmpty() ? ("0".equals(type) ? "暂无新视频" : "没有更多视频了") : "为你推荐" + rows.size() + "条视频");
        return page;
    }

    private Object detail(Video video) {
        video.playCount++;
        List<Map<String, Object>> recommended = new ArrayList<>();
        for (Video other : videos.values()) {
            if (other != video && other.categoryId.equals(video.categoryId)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("videoId", other.id);
                row.put("dataId", other.id);
                row.put("title", other.title);
                row.put("author", other.author);
                row.put("playTime", other.playTime);
                row.put("playCount", String.valueOf(other.playCount));
                row.put("thumbnail", "");
                recommended.add(row);
            }
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", video.title);
        share.put("content", video.author + "的视频");
        share.put("url", backend.url() + "/share/video?id=" + video.id);
        share.put("icon", "");
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("title", video.title);
        detail.put("author", video.author);
        detail.put("playCount", String.valueOf(video.playCount));
        detail.put("thumbnail", "");
        detail.put("videoType", video.videoType);
        detail.put("videoUrl", video.videoType == 2 ? backend.url() + "/page/vinfo?vid=" + video.id
                : video.videoType == 3 ? backend.url() + "/page/toutiao?vid=" + video.id
                : backend.url() + "/media/" + video.id + ".mp4");
        detail.put("recomendVideos", recommended);
        detail.put("share", share);
        return detail;
    }

    private Video video(String id) throws Backend.ApiError {
        Video video = id == null ? null : videos.get(id);
        if (video == null) {
            throw new Backend.ApiError(NO_VIDEO, "视频已删除");
        }
        return video;
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
