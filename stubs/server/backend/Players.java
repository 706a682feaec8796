package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The player endpoints of the stand-in backend: the player list and its search, the big-god rank
 * lists and their price steps, the recommend page, the contribution ranking, the leaderboards,
 * people nearby, following a user (seeded players too), follows and fans, another user's page and
 * rating, and the city of a location. The players are a small seed beside the users registered
 * through Accounts; those at level 1 are the big gods, whose pages BigGods keeps. A user's location
 * is the one it last sent to a nearby list. The follows (which Feeds' followed feed reads too) and
 * the impression tags on a user are the ones Feeds keeps.
 */
public class Players {

    static final int PAGE = 10;

    /** One player; a registered user gets one on first use, with its profile read from Accounts. */
    static class Player {
        String uid;
        String nickname = "";
        String avatar = "";
        int gender;
        int age;
        int level;
        int pattern;
        int price;
        int area;
        int orders;
        int spent;
        double lat;
        double lng;
        boolean located;
        /** Seconds: when the player was last seen (seeded, its first use here, or the last location it sent). */
        long time;
    }

    /** Seed cities: id (as in assets/city.json), name, pinyin, latitude, longitude. */
    static final Object[][] CITIES = {
            {6, "北京", "beijing", 39.904, 116.407},
            {179, "上海", "shanghai", 31.230, 121.474},
            {60, "广州", "guangzhou", 23.129, 113.264},
            {181, "深圳", "shenzhen", 22.543, 114.058},
            {68, "杭州", "hangzhou", 30.274, 120.155},
            {180, "苏州", "suzhou", 31.299, 120.585},
            {45, "成都", "chengdu", 30.573, 104.066},
            {150, "武汉", "wuhan", 30.593, 114.305},
    };

    private final Accounts accounts;
    /** Keeps the follows, which its followed feed reads too. */
    private final Feeds feeds;
    private final Map<String, Player> players = new LinkedHashMap<>();

    Players(Backend backend, Feeds feeds) {
        this.accounts = backend.accounts();
        this.feeds = feeds;
        seed("90002", "李白不白", 1, 22, 1, 1, 30, 179, 120, 800, 31.231, 121.475, 2);
        seed("90001", "夜神月", 2, 20, 1, 1, 50, 179, 95, 300, 31.240, 121.480, 4);
        seed("9003", "一念之间", 1, 25, 1, 2, 80, 6, 88, 1200, 39.905, 116.400, 5);
        seed("9004", "甜甜圈", 2, 19, 1, 2, 30, 179, 76, 0, 31.200, 121.450, 3);
        seed("9005", "风之子", 1, 23, 1, 1, 80, 60, 60, 560, 23.130, 113.260, 6);
        seed("9006", "樱桃小丸子", 2, 21, 1, 1, 30, 68, 45, 90, 30.270, 120.150, 150);
        seed("9007", "路人甲", 1, 24, 0, 0, 0, 181, 0, 2000, 22.540, 114.050, 3000);

        backend.on("/v4/player/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String search = request.param("search");
                List<Player> found = new ArrayList<>();
                for (Player player : byOrders()) {
                    if (search != null ? player.nickname.contains(search)
                            : player.level == 1 && (!"2".equals(request.param("datatype")) || player.gender == 2)) {
                        found.add(player);
                    }
                }
                int from = "1".equals(request.param("freshtype")) ? number(request.param("requestId")) : 0;
                List<Map<String, Object>> list = new ArrayList<>();
                for (Player player : slice(found, from)) {
                    Map<String, Object> item = brief(player);
                    item.put("age", player.age);
                    item.put("order_num", String.valueOf(player.orders));
                    item.put("time", player.time);
                    Backend.get().bigGods().describe(player.uid, item);
                    list.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("recommend", search == null ? banner(found) : new ArrayList<>());
                data.put("requestId", String.valueOf(from + list.size()));
                return data;
            }
        });
        backend.on("/v1/rank/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                int pattern = number(request.param("pattern"));
                int gender = number(request.param("gender"));
                int price = number(request.param("price"));
                int area = number(request.param("area"));
                List<Player> found = new ArrayList<>();
                for (Player player : byOrders()) {
                    if (player.level == 1 && (pattern == 0 || player.pattern == pattern) && (gender == 0 || player.gender == gender)
                            && (price == 0 || player.price == price) && (area == 0 || player.area == area)) {
                        found.add(player);
                    }
                }
                int page = number(request.param("page"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Player player : slice(found, page * PAGE)) {
                    Map<String, Object> item = brief(player);
                    item.put("info", "接单" + player.orders + "次");
                    item.put("number", player.orders);
                    item.put("pattern", player.pattern);
                    item.put("price", player.price);
                    item.put("address", cityName(player.area));
                    list.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("page", page);
                return data;
            }
        });
        backend.on("/v1/rank/init", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                Set<Integer> prices = new TreeSet<>();
                for (Player player : players.values()) {
                    if (player.level == 1) {
                        prices.add(player.price);
                    }
                }
                List<String> price = new ArrayList<>(Collections.singletonList("0"));
                for (Integer each : prices) {
                    price.add(String.valueOf(each));
                }
                return Collections.singletonMap("price", price);
            }
        });
        backend.on("/v1_1/rank/recommend", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                int area = number(request.param("area"));
                List<Player> gods = new ArrayList<>();
                List<Map<String, Object>> online = new ArrayList<>();
                List<Map<String, Object>> nymph = new ArrayList<>();
                List<Map<String, Object>> icons = new ArrayList<>();
                for (Player player : byOrders()) {
                    if (player.level != 1 || area != 0 && player.pattern == 2 && player.area != area) {
                        continue;
                    }
                    gods.add(player);
                    Map<String, Object> item = brief(player);
                    item.put("info", "接单" + player.orders + "次");
                    item.put("number", player.orders);
                    item.put("pattern", player.pattern);
                    item.put("price", String.valueOf(player.price));
                    if (player.pattern == 1 && online.size() < 4) {
                        online.add(item);
                    }
                    if (player.gender == 2 && nymph.size() < 4) {
                        nymph.add(item);
                    }
                }
                // the four shortcuts: online, offline, goddesses, nearby
                for (String desc : Arrays.asList("在线大神", "线下大神", "女神专区", "附近的人")) {
                    Map<String, Object> icon = new LinkedHashMap<>();
                    icon.put("desc", desc);
                    icon.put("imgurl", Backend.get().url() + "/img/" + icons.size() + ".png");
                    icons.add(icon);
                }
                Map<String, Object> activity = new LinkedHashMap<>();
                activity.put("imgurl", Backend.get().url() + "/img/activity.png");
                activity.put("info", "https://api.app.example/activity");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("activity", Collections.singletonList(activity));
                data.put("icons", icons);
                data.put("nymph", nymph);
                data.put("online", online);
                data.put("recommend", banner(gods));
                return data;
            }
        });
        backend.on("/v1/rank/contribution", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                List<Player> found = new ArrayList<>();
                for (Player player : players.values()) {
                    if (player.spent > 0) {
                        found.add(player);
                    }
                }
                Collections.sort(found, new Comparator<Player>() {
                    @Override
                    public int compare(Player a, Player b) {
                        return b.spent - a.spent;
                    }
                });
                int page = number(request.param("page"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Player player : slice(found, page * PAGE)) {
                    Map<String, Object> item = brief(player);
                    item.put("info", cityName(player.area));
                    item.put("money", String.valueOf(player.spent));
                    item.put("number", player.spent / 100 + 1);
                    list.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("page", page);
                return data;
            }
        });
        backend.on("/v5/order/rank", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                final boolean gods = !"2".equals(request.param("type"));
                List<Player> found = new ArrayList<>();
                for (Player player : players.values()) {
                    if (gods ? player.level == 1 : player.spent > 0) {
                        found.add(player);
                    }
                }
                Collections.sort(found, new Comparator<Player>() {
                    @Override
                    public int compare(Player a, Player b) {
                        return gods ? b.orders - a.orders : b.spent - a.spent;
                    }
                });
                List<Map<String, Object>> list = new ArrayList<>();
                for (Player player : found) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("avatar", player.avatar);
                    item.put("nickname", player.nickname);
                    item.put("num", player.orders);
                    item.put("money", String.valueOf(gods ? player.orders * player.price : player.spent));
                    list.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("icon", "");
                data.put("list", list);
                return data;
            }
        });
        backend.on("/v1/user/nearbyMan", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                // The home list posts a JSON body and pages; the nearby screen posts a form.
                Map<String, String> params = request.params;
                if (request.body.startsWith("{")) {
                    params = new LinkedHashMap<>();
                    Map<?, ?> body = request.json(Map.class);
                    for (Map.Entry<?, ?> entry : body.entrySet()) {
                        params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
                final double lat = decimal(params.get("lat"));
                final double lng = decimal(params.get("lng"));
                Player me = player(params.get("uid"));
                if (me != null && (lat != 0 || lng != 0)) {
                    me.lat = lat;
                    me.lng = lng;
                    me.located = true;
                    me.time = System.currentTimeMillis() / 1000;
                }
                int gender = number(params.get("gender"));
                List<Player> found = new ArrayList<>();
                for (Player player : all()) {
                    if (player.located && player != me && (gender == 0 || player.gender == gender)) {
                        found.add(player);
                    }
                }
                Collections.sort(found, new Comparator<Player>() {
                    @Override
                    public int compare(Player a, Player b) {
                        return Double.compare(meters(a, lat, lng), meters(b, lat, lng));
                    }
                });
                int page = Math.max(1, number(params.get("page")));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Player player : params.containsKey("page") ? slice(found, (page - 1) * PAGE) : found) {
                    Map<String, Object> item = brief(player);
                    item.put("age", String.valueOf(player.age));
                    item.put("level", player.level);
                    item.put("time", player.time);
                    // km to a tenth: the nearby screen adds "km" itself, the home list shows the text as sent
                    double km = Math.round(meters(player, lat, lng) / 100) / 10.0;
                    item.put("meters", request.body.startsWith("{") ? km + "km" : km);
                    item.put("page", String.valueOf(page + 1));
                    list.add(item);
                }
                return Collections.singletonMap("list", list);
            }
        });
        backend.on("/v1/user/attention", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String uid = accounts.signedIn(request).uid;
                String other = request.param("otherid");
                if (player(other) == null || other.equals(uid)) {
                    throw new Backend.ApiError(Accounts.NO_USER, "用户不存在");
                }
                if ("1".equals(request.param("tag"))) {
                    following(uid).add(other);
                } else {
                    following(uid).remove(other);
                }
                count(uid);
                count(other);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("follow", following(uid).contains(other) ? "1" : "0");
                data.put("focus", following(other).contains(uid) ? "1" : "0");
                return data;
            }
        });
        backend.on("/v1/user/attention/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return relations(request, new ArrayList<>(following(request.param("uid"))));
            }
        });
        backend.on("/v1/user/fans/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return relations(request, fans(request.param("uid")));
            }
        });
        backend.on("/v1/user/getInfo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Player other = player(request.param("otherid"));
                if (other == null) {
                    throw new Backend.ApiError(Accounts.NO_USER, "用户不存在");
                }
                String uid = request.param("uid");
                boolean follow = following(uid).contains(other.uid);
                Map<String, Object> info = brief(other);
                info.put("level", other.level);
                info.put("address", cityName(other.area));
                info.put("follower", fans(other.uid).size());
                info.put("following", following(other.uid).size());
                info.put("follow", follow && following(other.uid).contains(uid) ? 2 : follow ? 1 : 0);
                Accounts.User user = accounts.user(other.uid);
                info.put("rongcloudtoken", user == null ? Accounts.md5("rong" + other.uid) : user.rongcloudtoken);
                info.put("tags", feeds.tagsOf(other.uid, "tagId", "name", "num"));
                return Collections.singletonMap("user", info);
            }
        });
        backend.on("/v2/player/getRate", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Player player = player(request.param("uid"));
                if (player == null) {
                    throw new Backend.ApiError(Accounts.NO_USER, "用户不存在");
                }
                List<Map<String, Object>> prices = new ArrayList<>();
                if (player.level == 1) {
                    Map<String, Object> price = new LinkedHashMap<>();
                    price.put("title", player.pattern == 2 ? "线下陪玩" : "线上陪玩");
                    price.put("price", String.valueOf(player.price));
                    price.put("data_id", String.valueOf(player.pattern));
                    prices.add(price);
                }
                Map<String, Object> auth = new LinkedHashMap<>();
                auth.put("strength", player.level == 1 ? "钻石" : "");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("pricelist", prices);
                data.put("authinfo", auth);
                data.put("is_level", player.level);
                data.put("order_num", player.orders);
                data.put("comment_desc", new ArrayList<>());
                return data;
            }
        });
        backend.on("/v1/user/default/user", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Player player : byOrders()) {
                    if (player.level == 1 && list.size() < 6) {
                        Map<String, Object> item = brief(player);
                        item.put("age", String.valueOf(player.age));
                        list.add(item);
                    }
                }
                return Collections.singletonMap("list", list);
            }
        });
        backend.on("/v1_1/getCity", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                double lat = decimal(request.param("lat"));
                double lng = decimal(request.param("lng"));
                Map<String, Object> city = null;
                double best = 100000;
                for (Object[] each : CITIES) {
                    double km = distance(lat, lng, (Double) each[3], (Double) each[4]) / 1000;
                    if ((lat != 0 || lng != 0) && km < best) {
                        best = km;
                        city = new LinkedHashMap<>();
                        city.put("cid", each[0]);
                        city.put("name", each[1]);
                        city.put("quanpin", each[2]);
                    }
                }
                return Collections.singletonMap("city", city);
            }
        });
    }

    private void seed(String uid, String nickname, int gender, int age, int level, int pattern, int price, int area,
                      int orders, int spent, double lat, double lng, int minutesAgo) {
        Player player = new Player();
        player.uid = uid;
        player.nickname = nickname;
        player.gender = gender;
        player.age = age;
        player.level = level;
        player.pattern = pattern;
        player.price = price;
        player.area = area;
        player.orders = orders;
        player.spent = spent;
        player.lat = lat;
        player.lng = lng;
        player.located = true;
        player.time = System.currentTimeMillis() / 1000 - minutesAgo * 60;
        players.put(uid, player);
    }

    /** The player of this uid, seeded or registered; null for an unknown uid. */
    Player player(String uid) {
        Player player = players.get(uid);
        Accounts.User user = accounts.user(uid);
        if (player == null && user != null) {
            player = new Player();
            player.uid = uid;
            player.time = System.currentTimeMillis() / 1000;
            players.put(uid, player);
        }
        if (user != null) {
            player.nickname = user.nickname;
            player.avatar = user.avatar;
            player.gender = user.gender;
            player.level = user.level;
        }
        return player;
    }

    private List<Player> all() {
        for (Accounts.User user : accounts.users()) {
            player(user.uid);
        }
        return new ArrayList<>(players.values());
    }

    private List<Player> byOrders() {
        List<Player> list = all();
        Collections.sort(list, new Comparator<Player>() {
            @Override
            public int compare(Player a, Player b) {
                return b.orders - a.orders;
            }
        });
        return list;
    }

    private Set<String> following(String uid) {
        return feeds.following(uid);
    }

    private List<String> fans(String uid) {
        List<String> fans = new ArrayList<>();
        for (Player player : all()) {
            if (following(player.uid).contains(uid)) {
                fans.add(player.uid);
            }
        }
        return fans;
    }

    /** Keeps a registered user's counts, which its own profile shows. */
    private void count(String uid) {
        Accounts.User user = accounts.user(uid);
        if (user != null) {
            user.following = following(uid).size();
            user.follower = fans(uid).size();
        }
    }

    /** A page of a follow or fans list: type 0 from the start, 1 after the row of otherid. */
    private Object relations(Backend.Request request, List<String> uids) {
        String uid = request.param("uid");
        int from = 0;
        if ("1".equals(request.param("type"))) {
            from = uids.indexOf(request.param("otherid")) + 1;
        }
        Set<String> mine = new HashSet<>(following(uid));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String other : uids.subList(Math.min(from, uids.size()), Math.min(from + PAGE, uids.size()))) {
            Player player = player(other);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", other);
            item.put("otherid", other);
            item.put("nickname", player.nickname);
            item.put("avatar", player.avatar);
            item.put("level", String.valueOf(player.level));
            item.put("follow", mine.contains(other) ? "1" : "0");
            item.put("focus", following(other).contains(uid) ? "1" : "0");
            item.put("canClick", true);
            list.add(item);
        }
        return Collections.singletonMap("user", list);
    }

    private static Map<String, Object> brief(Player player) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uid", player.uid);
        item.put("nickname", player.nickname);
        item.put("avatar", player.avatar);
        item.put("gender", player.gender);
        return item;
    }

    /** The banner: the first three players of the list, each opening its detail (method 2). */
    private static List<Map<String, Object>> banner(List<Player> list) {
        List<Map<String, Object>> banner = new ArrayList<>();
        for (Player player : list.subList(0, Math.min(3, list.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("desc", player.nickname);
            item.put("imgurl", player.avatar);
            item.put("info", player.uid);
            item.put("method", 2);
            banner.add(item);
        }
        return banner;
    }

    private static <T> List<T> slice(List<T> list, int from) {
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
    }

    private static String cityName(int cid) {
        for (Object[] city : CITIES) {
            if ((Integer) city[0] == cid) {
                return (String) city[1];
            }
        }
        return "";
    }

    private static double meters(Player player, double lat, double lng) {
        return distance(lat, lng, player.lat, player.lng);
    }

    /** Great-circle distance in meters. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double decimal(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
