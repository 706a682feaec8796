package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The feed endpoints of the stand-in backend: posts (text, photos, video, live previews), the hot,
 * followed and topic feeds, comments, likes, topics, follows, blocks, uploads and a user's
 * impression tags. A topic is the "#name#" that a post's text starts with. The one article (a
 * long blog, which only the editors write, and its page) and the live platforms are seed data.
 */
public class Feeds {

    public static final int DELETED = 12306;
    /** The feeds' screens ask for the next page only after a full page of 30. */
    private static final int PAGE = 30;
    private static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");
    private static final String ARTICLE_BODY = "新赛季先打排位定级，练熟两三个英雄；逆风局多沟通，少送人头。";
    private static final String[] PLATFORMS = {"斗鱼", "熊猫", "虎牙", "全民", "战旗", "龙珠"};

    static class Post {
        int blogId;
        String uid;
        String content;
        int blogType;
        String title;
        String content_id;
        String content_url;
        String topic;
        long create_time;
        List<Map<String, Object>> blogImage = new ArrayList<>();
        List<Map<String, Object>> blogVideo = new ArrayList<>();
        Map<String, Object> live_struct;
        Set<String> likers = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
        boolean deleted;
    }

    static class Comment {
        int commentid;
        int blogid;
        String uid;
        String content;
        long create_time;
        Set<String> likers = new HashSet<>();
    }

    static class Topic {
        int topicid;
        String title;
        String ownerid;
        long create_time;
        int readNum;
    }

    static class Tag {
        int tagId;
        String owner;
        String name;
        Set<String> likers = new HashSet<>();
    }

    private final Accounts accounts;
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, Set<String>> blocks = new HashMap<>();
    private final Map<String, String[]> videos = new HashMap<>();
    private final Map<Integer, Tag> tags = new LinkedHashMap<>();
    private final Map<String, Integer> lastPlatform = new HashMap<>();
    private int nextId = 1;

    Feeds(Backend backend, Accounts accounts) {
        this.accounts = accounts;
        final Post article = newPost("0", "长文：新赛季上分指南", 3);
        article.title = "新赛季上分指南";
        article.content_id = "1";
        article.content_url = backend.url() + "/article/" + article.content_id;
        Map<String, Object> cover = new LinkedHashMap<>();
        cover.put("img_url", "/upload/article/1.jpg");
        cover.put("img_thumb", "/upload/article/1.jpg");
        article.blogImage.add(cover);

        // the article's body, the page that ArticleDetailActivity shows
        backend.on("/article/" + article.content_id, new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + article.title + "</title></head><body><h1>"
                        + article.title + "</h1><p>" + ARTICLE_BODY + "</p></body></html>";
                return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
        backend.on("/v1/blog/hottest", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                final String viewer = request.param("uid");
                List<Post> list = visible(viewer);
                Collections.sort(list, new Comparator<Post>() {
                    @Override
                    public int compare(Post a, Post b) {
                        int heat = (b.likers.size() + b.comments.size()) - (a.likers.size() + a.comments.size());
                        return heat != 0 ? heat : b.blogId - a.blogId;
                    }
                });
                Map<String, Object> data = listOf(list, viewer); 
                // the card of authors to follow (blogType 4) leads the hot feed
                List<Map<String, Object>> users = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (Post post : list) {
                    if (accounts.user(post.uid) != null && !post.uid.equals(viewer) && !following(viewer).contains(post.uid)
                            && seen.add(post.uid) && users.size() < 10) {
                        users.add(userinfo(post.uid, viewer));
                    }
                }
                if (!users.isEmpty()) {
                    Map<String, Object> card = new LinkedHashMap<>();
                    card.put("blogType", 4);
                    card.put("users", users);
                    ((List<Map<String, Object>>) data.get("list")).add(0, card);
                }
                return data;
            }
        });
        backend.on("/v1/blog/attention", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String viewer = request.param("uid");
                List<Post> list = new ArrayList<>();
                for (Post post : visible(viewer)) {
                    if (post.uid.equals(viewer) || following(viewer).contains(post.uid)) {
                        list.add(post);
                    }
                }
                return listOf(page(list, request.param("freshtype"), request.param("lastid")), viewer);
            }
        });
        backend.on("/v1/blog/topic", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String viewer = request.param("uid");
                List<Post> list = new ArrayList<>();
                for (Post post : visible(viewer)) {
                    if (post.topic != null) {
                        list.add(post);
                    }
                }
                List<Map<String, Object>> figure = new ArrayList<>();
                List<Map<String, Object>> hottitle = new ArrayList<>();
                for (Topic topic : hotTopics()) {
                    Map<String, Object> banner = topicInfo(topic);
                    figure.add(banner);
                    if (hottitle.size() < 3) {
                        Map<String, Object> hot = new LinkedHashMap<>();
                        hot.put("topicid", topic.topicid);
                        hot.put("title", topic.title);
                        hottitle.add(hot);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("blogDesc", items(page(list, request.param("freshtype"), request.param("lastid")), viewer));
                data.put("figure", figure);
                data.put("hottitle", hottitle);
                return data;
            }
        });
        backend.on("/v1/blog/hottopic", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Topic topic : hotTopics()) {
                    list.add(topicInfo(topic));
                }
                return Collections.singletonMap("hottopics", list);
            }
        });
        backend.on("/v1/blog/search", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String word = String.valueOf(request.param("topic"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Topic topic : hotTopics()) {
                    if (topic.title.contains(word)) {
                        Map<String, Object> found = new LinkedHashMap<>();
                        found.put("title", topic.title);
                        found.put("discussNum", topicPosts(topic).size());
                        list.add(found);
                    }
                }
                return Collections.singletonMap("list", list);
            }
        });
        backend.on("/v1/blog/topicdesc", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String viewer = request.param("uid");
                Topic topic = null;
                for (Topic t : topics.values()) {
                    if (String.valueOf(t.topicid).equals(request.param("topicId"))) {
                        topic = t;
                    }
                }
                Map<String, Object> list = new LinkedHashMap<>();
                if (topic != null) {
                    topic.readNum++;
                    Map<String, Object> detail = topicInfo(topic);
                    detail.put("readNum", topic.readNum);
                    detail.put("userinfo", userinfo(topic.ownerid, viewer));
                    list.put("topic", detail);
                    List<Post> all = new ArrayList<>();
                    for (Post post : topicPosts(topic)) {
                        if (!blocked(viewer, post.uid)) {
                            all.add(post);
                        }
                    }
                    list.put("blogDesc", items(page(all, request.param("freshtype"), request.param("blogId")), viewer));
                }
                return Collections.singletonMap("list", list);
            }
        });
        backend.on("/v1/blog/blogdesc", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                return item(post(request.param("blogId")), request.param("uid"));
            }
        });
        backend.on("/v1/blog/longblog", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Post post = post(request.param("blog_id"));
                if (!String.valueOf(post.content_id).equals(request.param("content_id"))) {
                    throw new Backend.ApiError(DELETED, "文章不存在");
                }
                return item(post, request.header("uid"));
            }
        });
        // type "1" asks for a battle's comments, which Battles answers
        final Backend.Handler battleComments = backend.handler("/v1/comment/allcomments");
        backend.on("/v1/comment/allcomments", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError, IOException {
                if (!"0".equals(request.param("type")) && battleComments != null) {
                    return battleComments.handle(request);
                }
                final String viewer = request.param("uid");
                Post post = post(request.param("otherid"));
                List<Comment> newest = new ArrayList<>(post.comments);
                Collections.reverse(newest);
                List<Comment> liked = new ArrayList<>();
                for (Comment comment : newest) {
                    if (!comment.likers.isEmpty()) {
                        liked.add(comment);
                    }
                }
                Collections.sort(liked, new Comparator<Comment>() {
                    @Override
                    public int compare(Comment a, Comment b) {
                        return b.likers.size() - a.likers.size();
                    }
                });
                List<Map<String, Object>> list = new ArrayList<>();
                long lastid = "1".equals(request.param("freshtype")) ? number(request.param("lastid")) : Long.MAX_VALUE;
                for (Comment comment : newest) {
                    if (comment.commentid < lastid && list.size() < PAGE) {
                        list.add(comment(comment, viewer));
                    }
                }
                List<Map<String, Object>> hot = new ArrayList<>();
                for (Comment comment : liked.subList(0, Math.min(3, liked.size()))) {
                    hot.add(comment(comment, viewer));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("commentNum", String.valueOf(post.comments.size()));
                data.put("hotComment", hot);
                data.put("list", list);
                return data;
            }
        });
        backend.on("/v1/comment/bravo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                for (Post post : posts.values()) {
                    for (Comment comment : post.comments) {
                        if (String.valueOf(comment.commentid).equals(request.param("commentid"))) {
                            like(comment.likers, request.param("uid"), request.param("tag"));
                            return String.valueOf(comment.likers.size());
                        }
                    }
                }
                throw new Backend.ApiError(DELETED, "评论不存在");
            }
        });
        backend.on("/v1/blog/bravo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Post post = post(request.param("blogid"));
                like(post.likers, signedIn(request.param("uid")), request.param("tag"));
                return String.valueOf(post.likers.size());
            }
        });
        backend.on("/v1/blog/comment", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Post post = post(request.param("blogid"));
                String content = request.param("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "评论内容不能为空");
                }
                Comment comment = new Comment();
                comment.commentid = nextId++;
                comment.blogid = post.blogId;
                comment.uid = signedIn(request.param("uid"));
                comment.content = content;
                comment.create_time = now();
                post.comments.add(comment);
                return String.valueOf(comment.commentid);
            }
        });
        backend.on("/v1/blog/myblog", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String uid = request.param("uid");
                List<Post> list = new ArrayList<>();
                for (Post post : visible(null)) {
                    if (post.uid.equals(uid)) {
                        list.add(post);
                    }
                }
                return listOf(page(list, request.param("freshtype"), request.param("lastid")), request.header("uid"));
            }
        });
        backend.on("/v1/blog/mybravo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String uid = request.param("uid");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Post post : visible(null)) {
                    if (post.likers.contains(uid)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("bravoid", String.valueOf(post.blogId));
                        row.put("blogid", String.valueOf(post.blogId));
                        row.put("uid", uid);
                        row.put("create_time", post.create_time);
                        row.put("blogDesc", item(post, uid));
                        list.add(row);
                    }
                }
                return Collections.singletonMap("list", pageRows(list, "bravoid", request));
            }
        });
        backend.on("/v1/blog/mycomment", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String uid = request.param("uid");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Post post : visible(null)) {
                    for (Comment comment : post.comments) {
                        if (comment.uid.equals(uid)) {
                            Map<String, Object> row = new LinkedHashMap<>();
                            row.put("commentid", String.valueOf(comment.commentid));
                            row.put("blogid", String.valueOf(post.blogId));
                            row.put("uid", uid);
                            row.put("content", comment.content);
                            row.put("create_time", comment.create_time);
                            row.put("blogDesc", item(post, uid));
                            list.add(row);
                        }
                    }
                }
                return Collections.singletonMap("list", pageRows(list, "commentid", request));
            }
        });
        backend.on("/v1/blog/delblog", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Post post = post(request.param("blogid"));
                if (!post.uid.equals(request.param("uid"))) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "只能删除自己的动态");
                }
                post.deleted = true;
                return "删除成功";
            }
        });
        backend.on("/v1/blog/upload", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, List<String>> parts = multipart(request);
                if (!parts.containsKey("video_file")) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "请选择视频");
                }
                String id = String.valueOf(nextId++);
                String unique = Accounts.md5("video" + id);
                videos.put(id, new String[]{unique, parts.get("video_file").get(0)});
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("video_id", id);
                data.put("video_unique", unique);
                return Backend.gson.toJson(data);
            }
        });
        backend.on("/v1/blog/send", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, List<String>> parts = multipart(request);
                String uid = signedIn(first(parts, "uid"));
                String content = first(parts, "content");
                String videoId = first(parts, "video_id");
                List<String> images = parts.containsKey("img[]") ? parts.get("img[]") : new ArrayList<String>();
                if (content.trim().isEmpty() && images.isEmpty() && videoId.isEmpty()) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "请填写发布内容");
                }
                Post post = newPost(uid, content, images.isEmpty() ? 0 : 1);
                String base = "http://" + request.header("Host") + "/upload/" + post.blogId + "/";
                for (String image : images) {
                    Map<String, Object> img = new LinkedHashMap<>();
                    img.put("img_url", base + image);
                    img.put("img_thumb", base + image);
                    post.blogImage.add(img);
                }
                if (!videoId.isEmpty()) {
                    String[] video = videos.get(videoId);
                    if (video == null || !video[0].equals(first(parts, "video_unique"))) {
                        throw new Backend.ApiError(Accounts.BAD_PARAM, "视频不存在");
                    }
                    post.blogType = 2;
                    Map<String, Object> clip = new LinkedHashMap<>();
                    clip.put("video_url", base + video[1] + "?uu=" + video[0] + "&vu=" + videoId);
                    clip.put("video_thumb", "");
                    post.blogVideo.add(clip);
                }
                return String.valueOf(post.blogId);
            }
        });
        backend.on("/v1/livepreview/init", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                List<Map<String, Object>> platforms = new ArrayList<>();
                for (int i = 0; i < PLATFORMS.length; i++) {
                    Map<String, Object> platform = new LinkedHashMap<>();
                    platform.put("platformid", i + 1);
                    platform.put("platform", PLATFORMS[i]);
                    platform.put("weburl", "https://live" + (i + 1) + ".example/");
                    platforms.add(platform);
                }
                Integer last = lastPlatform.get(request.header("uid"));
                int id = last == null ? 1 : last;
                Map<String, Object> home = new LinkedHashMap<>();
                home.put("platformid", String.valueOf(id));
                home.put("platform", PLATFORMS[id - 1]);
                home.put("weburl", "https://live" + id + ".example/");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("pagehome", home);
                data.put("platforms", platforms);
                return data;
            }
        });
        backend.on("/v1/livepreview/publish", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String uid = signedIn(request.header("uid"));
                int platform = (int) number(request.param("platform"));
                if (platform < 1 || platform > PLATFORMS.length) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "直播平台不存在");
                }
                Post post = newPost(uid, request.param("content"), 5);
                long start = number(request.param("starttime"));
                Map<String, Object> live = new LinkedHashMap<>();
                live.put("platform", platform);
                live.put("starttime", start);
                live.put("status", start > now() ? 1 : 2);
                live.put("webaddress", request.param("webaddress"));
                live.put("live_logo", "");
                live.put("live_background", "");
                post.live_struct = live;
                lastPlatform.put(uid, platform);
                return String.valueOf(post.blogId);
            }
        });
        backend.on("/v1/user/blacklist/add", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String uid = signedIn(request.param("uid"), request.param("token"));
                String other = request.param("otherid");
                if (accounts.user(other) == null || other.equals(uid)) {
                    throw new Backend.ApiError(Accounts.NO_USER, "用户不存在");
                }
                Set<String> list = blocks.get(uid);
                if (list == null) {
                    blocks.put(uid, list = new HashSet<>());
                }
                if ("1".equals(request.param("tag"))) {
                    list.add(other);
                    return "拉黑成功";
                }
                list.remove(other);
                return "已取消拉黑";
            }
        });
        backend.on("/v1/user/tag/add", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                signedIn(request.param("uid"), request.param("token"));
                String name = request.param("tag");
                if (Backend.get().players().player(request.param("otherid")) == null) {
                    throw new Backend.ApiError(Accounts.NO_USER, "用户不存在");
                }
                if (name == null || name.trim().isEmpty() || name.length() > 5) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "标签为1到5个字");
                }
                Tag tag = new Tag();
                tag.tagId = nextId++;
                tag.owner = request.param("otherid");
                tag.name = name;
                tags.put(tag.tagId, tag);
                return Backend.gson.toJson(Collections.singletonMap("tagId", String.valueOf(tag.tagId)));
            }
        });
        backend.on("/v1/user/clickLike", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String uid = signedIn(request.param("uid"), request.param("token"));
                Tag tag = tag(request.param("tagId"));
                if (!tag.likers.add(uid)) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "已经赞过了");
                }
                return String.valueOf(tag.likers.size());
            }
        });
        backend.on("/v1/user/tag/delete", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String uid = signedIn(request.param("uid"), request.param("token"));
                Tag tag = tag(request.param("tagId"));
                if (!tag.owner.equals(uid)) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "只能删除自己的标签");
                }
                tags.remove(tag.tagId);
                return "删除成功";
            }
        });
    }

    /** The impression tags on this user, oldest first, under the keys of the screen's bean (id, name, likes). */
    List<Map<String, Object>> tagsOf(String uid, String idKey, String nameKey, String numKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Tag each : tags.values()) {
            if (each.owner.equals(uid)) {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put(idKey, each.tagId);
                tag.put(nameKey, each.name);
                tag.put(numKey, each.likers.size());
                list.add(tag);
            }
        }
        return list;
    }

    private Post newPost(String uid, String content, int blogType) {
        Post post = new Post();
        post.blogId = nextId++;
        post.uid = uid;
        post.content = content == null ? "" : content;
        post.blogType = blogType;
        post.create_time = now();
        Matcher matcher = TOPIC.matcher(post.content);
        if (matcher.find()) {
            String title = matcher.group(1);
            if (!topics.containsKey(title)) {
                Topic topic = new Topic();
                topic.topicid = nextId++;
                topic.title = title;
                topic.ownerid = uid;
                topic.create_time = post.create_time;
                topics.put(title, topic);
            }
            post.topic = title;
        }
        posts.put(post.blogId, post);
        return post;
    }

    private Post post(String blogId) throws Backend.ApiError {
        Post post = posts.get((int) number(blogId));
        if (post == null || post.deleted) {
            throw new Backend.ApiError(DELETED, "动态已删除");
        }
        return post;
    }

    private Tag tag(String tagId) throws Backend.ApiError {
        Tag tag = tags.get((int) number(tagId));
        if (tag == null) {
            throw new Backend.ApiError(Accounts.BAD_PARAM, "标签不存在");
        }
        return tag;
    }

    /** Posts not deleted and not by a user that the viewer blocked, newest first. */
    private List<Post> visible(String viewer) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts.values()) {
            if (!post.deleted && !blocked(viewer, post.uid)) {
                list.add(0, post);
            }
        }
        return list;
    }

    private boolean blocked(String viewer, String uid) {
        return viewer != null && blocks.containsKey(viewer) && blocks.get(viewer).contains(uid);
    }

    Set<String> following(String uid) {
        Set<String> set = follows.get(uid);
        if (set == null) {
            follows.put(uid, set = new HashSet<>());
        }
        return set;
    }

    /** freshtype 1 is the next page, after the last id shown; anything else the first page. */
    private static List<Post> page(List<Post> newest, String freshtype, String lastid) {
        List<Post> page = new ArrayList<>();
        long last = "1".equals(freshtype) ? number(lastid) : Long.MAX_VALUE;
        for (Post post : newest) {
            if (post.blogId < last && page.size() < PAGE) {
                page.add(post);
            }
        }
        return page;
    }

    private static List<Map<String, Object>> pageRows(List<Map<String, Object>> rows, String key, Backend.Request request) {
        Collections.reverse(rows);
        List<Map<String, Object>> page = new ArrayList<>();
        long last = "1".equals(request.param("freshtype")) ? number(request.param("lastid")) : Long.MAX_VALUE;
        for (Map<String, Object> row : rows) {
            if (number((String) row.get(key)) < last && page.size() < PAGE) {
                page.add(row);
            }
        }
        return page;
    }

    private List<Topic> hotTopics() {
        List<Topic> list = new ArrayList<>(topics.values());
        Collections.sort(list, new Comparator<Topic>() {
            @Override
            public int compare(Topic a, Topic b) {
                int heat = topicPosts(b).size() - topicPosts(a).size();
                return heat != 0 ? heat : b.topicid - a.topicid;
            }
        });
        return list;
    }

    private List<Post> topicPosts(Topic topic) {
        List<Post> list = new ArrayList<>();
        for (Post post : visible(null)) {
            if (topic.title.equals(post.topic)) {
                list.add(post);
            }
        }
        return list;
    }

    private Map<String, Object> topicInfo(Topic topic) {
        List<Post> list = topicPosts(topic);
        String image = "";
        for (Post post : list) {
            if (image.isEmpty() && !post.blogImage.isEmpty()) {
                image = (String) post.blogImage.get(0).get("img_url");
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("topicid", topic.topicid);
        info.put("title", topic.title);
        info.put("content", list.isEmpty() ? "" : list.get(list.size() - 1).content);
        info.put("images", image);
        info.put("discussNum", list.size());
        info.put("ownerid", topic.ownerid);
        info.put("create_time", topic.create_time);
        return info;
    }

    private Map<String, Object> listOf(List<Post> list, String viewer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", items(list, viewer));
        data.put("time", String.valueOf(System.currentTimeMillis()));
        return data;
    }

    private List<Map<String, Object>> items(List<Post> list, String viewer) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Post post : list) {
            items.add(item(post, viewer));
        }
        return items;
    }

    /** A post as the viewer sees it (DynamicItemBean). */
    private Map<String, Object> item(Post post, String viewer) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("blogId", post.blogId);
        item.put("uid", post.uid);
        item.put("blogType", post.blogType);
        item.put("content", post.content);
        item.put("title", post.title);
        item.put("content_id", post.content_id);
        item.put("content_url", post.content_url);
        item.put("create_time", post.create_time);
        item.put("blogImage", post.blogImage);
        item.put("blogVideo", post.blogVideo);
        item.put("live_struct", post.live_struct);
        item.put("bravoNum", post.likers.size());
        item.put("bravoTag", post.likers.contains(viewer) ? 1 : 0);
        List<String> avatars = new ArrayList<>();
        List<Map<String, Object>> users = new ArrayList<>();
        for (String liker : post.likers) {
            avatars.add(0, accounts.user(liker) == null ? "" : accounts.user(liker).avatar);
            users.add(0, userinfo(liker, viewer));
        }
        item.put("bravoImg", avatars);
        item.put("users", users);
        item.put("commentNum", post.comments.size());
        List<Map<String, Object>> comments = new ArrayList<>();
        for (int i = post.comments.size() - 1; i >= 0 && comments.size() < 3; i--) {
            comments.add(comment(post.comments.get(i), viewer));
        }
        item.put("hotComment", comments);
        item.put("normalComment", new ArrayList<>());
        int black = blocked(viewer, post.uid) ? 0 : 1;
        item.put("blackTag", black);
        item.put("blackHe", black);
        item.put("userinfo", userinfo(post.uid, viewer));
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("share_title", post.title != null ? post.title : "分享一条动态");
        share.put("share_content", post.content);
        share.put("share_url", "https://share.example/blog/" + post.blogId);
        share.put("share_img", post.blogImage.isEmpty() ? "" : post.blogImage.get(0).get("img_url"));
        item.put("share_struct", share);
        item.put("url_struct", new ArrayList<>());
        return item;
    }

    private Map<String, Object> comment(Comment comment, String viewer) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("commentid", comment.commentid);
        map.put("blogid", comment.blogid);
        map.put("content", comment.content);
        map.put("create_time", comment.create_time);
        map.put("tips", comment.likers.size());
        map.put("hasclicked", comment.likers.contains(viewer) ? 1 : 0);
        map.put("userinfo", userinfo(comment.uid, viewer));
        return map;
    }

    /** follow: 0 the viewer does not follow the user, 1 follows, 2 both follow each other. */
    private Map<String, Object> userinfo(String uid, String viewer) {
        Accounts.User user = accounts.user(uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        info.put("nickname", user == null ? "编辑部" : user.nickname.isEmpty() ? "玩家" + uid : user.nickname);
        info.put("avatar", user == null ? "" : user.avatar);
        info.put("level", user == null ? 0 : user.level);
        info.put("gameLogos", "");
        info.put("tagNames", "");
        boolean follows = viewer != null && following(viewer).contains(uid);
        info.put("follow", !follows ? 0 : following(uid).contains(viewer) ? 2 : 1);
        return info;
    }

    private static void like(Set<String> likers, String uid, String tag) {
        if ("1".equals(tag)) {
            likers.add(uid);
        } else {
            likers.remove(uid);
        }
    }

    private String signedIn(String uid) throws Backend.ApiError {
        if (accounts.user(uid) == null) {
            throw new Backend.ApiError(Accounts.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return uid;
    }

    private String signedIn(String uid, String token) throws Backend.ApiError {
        return accounts.signedIn(uid, token).uid;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String first(Map<String, List<String>> parts, String name) {
        return parts.containsKey(name) ? parts.get(name).get(0) : "";
    }

    /** The parts of a multipart body: a text part by its value, a file part by its file name. */
    private static Map<String, List<String>> multipart(Backend.Request request) {
        Map<String, List<String>> parts = new LinkedHashMap<>();
        for (String[] part : request.parts()) {
            if (part[0] == null) {
                continue;
            }
            if (!parts.containsKey(part[0])) {
                parts.put(part[0], new ArrayList<String>());
            }
            parts.get(part[0]).add(part[1] != null ? part[1] : part[2]);
        }
        return parts;
    }
}
