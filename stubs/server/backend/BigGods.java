package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The big-god (大神) endpoints of the stand-in backend: a god's detail page with its prices and
 * paged comments, orders placed with a god (paid with the balance or booked for WeChat), internet
 * cafes near a point, quick match (a caller's open order, the gods who grab it, cancelling) and the
 * grab settings on the god's side. The big gods are Players' players at level 1 (their name, age
 * and gender come from there); the seed (grades, the pages of two gods with their prices and
 * comments, cafes with their coordinates) is data; a god without a seeded page gets his player's
 * price. Every other answer comes from what was sent and stored.
 * Orders are paid through the Wallet: niubi from its balance, WeChat as a booked pay request.
 */
public class BigGods {

    public static final int BAD_PARAM = 20001;
    public static final int NOT_FOUND = 20008;
    public static final int NOT_ALLOWED = 20009;

    /** Seconds a quick-match order stays open. */
    static final long MATCH_SECONDS = 600;
    /** Cancels a day after which a user may not call again. */
    static final int MAX_CANCELS = 3;
    static final int COMMENT_PAGE = 5;
    static final int CAFE_PAGE = 20;

    /** Grades a caller may ask for: id, name, base price per round. */
    private static final String[][] GRADES = {
            {"11", "黄金", "10"}, {"12", "铂金", "15"}, {"13", "钻石", "20"}, {"14", "星耀", "30"}, {"15", "王者", "40"}};
    /** Cafes: pid, name, address, latitude, longitude. */
    private static final String[][] CAFES = {
            {"1", "星际网咖", "中山路12号", "31.2304", "121.4737"},
            {"2", "极速网吧", "南京东路88号", "31.2350", "121.4800"},
            {"3", "王者电竞馆", "淮海中路300号", "31.2200", "121.4600"},
            {"4", "蓝海网咖", "虹桥路1号", "31.1960", "121.4200"},
            {"5", "北城网吧", "共和新路500号", "31.2800", "121.4550"}};

    /** A big god's page: header, prices (price id, title, price), voice price, certification. */
    static class God {
        String uid;
        String nickname;
        String avatar = "";
        int gender;
        int age;
        long time;
        String rank = "";
        String server = "";
        String system = "";
        String info = "";
        String hero = "";
        String honor = "";
        String cLevel = "大神";
        String[][] prices;
        int voicePrice;
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    /** A quick-match call: what the caller asked for and the gods who grabbed it. */
    static class Match {
        String orderId;
        String uid;
        String gpid;
        int num;
        int sid;
        int syid;
        long startTime;
        boolean cancelled;
        String assignedTo;
        String battleId;
        final Set<String> grabbedBy = new LinkedHashSet<>();
    }

    private final Backend backend;
    private final Accounts accounts;
    private final Wallet wallet;
    private final Battles battles;
    private final Map<String, God> gods = new LinkedHashMap<>();
    private final Map<String, Match> matches = new LinkedHashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final Map<String, Integer> cancels = new HashMap<>();
    private final Map<String, Map<String, Integer>> settings = new HashMap<>();
    private int nextOrder = 1;

    BigGods(Backend backend, Accounts accounts, Wallet wallet, Battles battles) {
        this.backend = backend;
        this.accounts = accounts;
        this.battles = battles;
        this.wallet = wallet;
        seed();
        backend.on("/v4/player/rated", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                return detail(god(request.param("uid")), request.param("requestId"), "0".equals(request.param("freshtype")));
            }
        });
        backend.on("/v1_1/order/addOrder", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                return addOrder(Wallet.args(request));
            }
        });
        backend.on("/v1_1/getInternetCafe", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                Map<String, String> args = Wallet.args(request);
                return cafes(number(args.get("lat")), number(args.get("lng")), args.get("pid"), args.get("search_name"));
            }
        });
        backend.on("/v2/push/user", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return callerState(request.param("uid"));
            }
        });
        backend.on("/v3/order/addMatching", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                return addMatching(request);
            }
        });
        backend.on("/v2/push/cancel", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Match match = open(request.param("uid"));
                if (match == null) {
                    throw new Backend.ApiError(NOT_FOUND, "没有进行中的订单");
                }
                match.cancelled = true;
                Integer count = cancels.get(match.uid);
                cancels.put(match.uid, count == null ? 1 : count + 1);
                return "订单已取消";
            }
        });
        backend.on("/v2/push/player", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return godOrders(request.param("uid"));
            }
        });
        backend.on("/v2/push/player/get", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                return grab(request.param("uid"), request.param("orderId"));
            }
        });
        backend.on("/v2/player/set/data", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                Map<String, Integer> own = settingsOf(request.param("uid"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (String[] grade : GRADES) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("gpid", grade[0]);
                    item.put("gpname", grade[1]);
                    item.put("status", own.get(grade[0]));
                    list.add(item);
                }
                return single("list", list);
            }
        });
        backend.on("/v2/player/set", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, Integer> own = settingsOf(request.param("uid"));
                String setId = request.param("setId");
                String status = request.param("status");
                if (!own.containsKey(setId) || !("0".equals(status) || "1".equals(status))) {
                    throw new Backend.ApiError(BAD_PARAM, "设置项不存在");
                }
                own.put(setId, Integer.parseInt(status));
                return "设置成功";
            }
        });
    }

    // ---- detail page ----

    private God god(String uid) throws Backend.ApiError {
        God god = godOf(uid);
        if (god == null) {
            throw new Backend.ApiError(NOT_FOUND, "该用户不是大神");
        }
        return god;
    }

    /** The big god of this uid, his page as seeded or from his player's price; null if he is none. */
    God godOf(String uid) {
        Players.Player player = backend.players().player(uid);
        if (player == null || player.level != 1) {
            return null;
        }
        God god = gods.get(uid);
        if (god == null) {
            god = new God();
            god.uid = uid;
            god.prices = new String[][]{{String.valueOf(player.pattern), player.pattern == 2 ? "线下陪玩" : "线上陪玩",
                    String.valueOf(player.price)}};
            gods.put(uid, god);
        }
        god.nickname = player.nickname;
        god.avatar = player.avatar;
        god.gender = player.gender;
        god.age = player.age;
        god.time = player.time;
        return god;
    }

    /** What a list row shows of a big god: his grade, certification and the record of his comments. */
    void describe(String uid, Map<String, Object> item) {
        God god = godOf(uid);
        if (god == null) {
            return;
        }
        item.put("c_level", god.cLevel);
        item.put("rank", god.rank);
        item.put("server", god.server);
        item.put("system", god.system);
        item.put("hero", god.hero);
        item.put("honor", god.honor);
        item.put("battle_num", record(god, "battle_num"));
        item.put("win_num", record(god, "win_num"));
    }

    private static int record(God god, String key) {
        int sum = 0;
        for (Map<String, Object> comment : god.comments) {
            sum += (Integer) comment.get(key);
        }
        return sum;
    }

    /** Header, prices and the comment page after the one whose id is requestId (first page on a fresh load). */
    private Map<String, Object> detail(God god, String requestId, boolean fresh) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("uid", god.uid);
        header.put("nickname", god.nickname);
        header.put("avatar", god.avatar);
        header.put("gender", god.gender);
        header.put("age", god.age);
        header.put("time", god.time);
        header.put("level", 1);
        header.put("c_level", god.cLevel);
        header.put("rank", god.rank);
        header.put("server", god.server);
        header.put("system", god.system);
        header.put("info", god.info);
        header.put("gamename", "王者荣耀");
        header.put("photo", Arrays.asList(single("url", "/img/god/" + god.uid + ".png")));
        header.put("order_num", paidOrders(god.uid));
        float scores = 0;
        for (Map<String, Object> comment : god.comments) {
            scores += (Float) comment.get("score");
        }
        header.put("avg_score", god.comments.isEmpty() ? 0 : Math.round(scores * 10 / god.comments.size()) / 10f);
        header.put("battle_num", record(god, "battle_num"));
        header.put("win_num", record(god, "win_num"));
        List<Map<String, Object>> prices = new ArrayList<>();
        for (String[] p : god.prices) {
            prices.add(price(p[0], p[1], Integer.parseInt(p[2])));
        }
        Map<String, Object> certification = new LinkedHashMap<>();
        certification.put("hero", god.hero);
        certification.put("honor", god.honor);
        certification.put("img1", "/img/god/" + god.uid + "_cert.png");
        Map<String, Object> middle = new LinkedHashMap<>();
        middle.put("price", prices);
        middle.put("voice_price", price("voice", "语音", god.voicePrice));
        middle.put("certification", certification);
        middle.put("tag", backend.feeds().tagsOf(god.uid, "tag_id", "tag_naem", "tag_num"));
        int from = 0;
        if (!fresh) {
            for (int i = 0; i < god.comments.size(); i++) {
                if (String.valueOf(god.comments.get(i).get("id")).equals(requestId)) {
                    from = i + 1;
                }
            }
        }
        List<Map<String, Object>> page = new ArrayList<>(god.comments.subList(Math.min(from, god.comments.size()),
                Math.min(from + COMMENT_PAGE, god.comments.size())));
        Map<String, Object> buttom = new LinkedHashMap<>();
        buttom.put("list", page);
        buttom.put("requestId", page.isEmpty() ? requestId : String.valueOf(page.get(page.size() - 1).get("id")));
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("share_title", god.nickname);
        share.put("share_content", "");
        share.put("share_url", "/share/god/" + god.uid);
        share.put("share_img", god.avatar);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("header", header);
        data.put("middle", middle);
        data.put("buttom", buttom);
        data.put("share_strtct", share);
        return data;
    }

    private static Map<String, Object> price(String id, String title, int price) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("price_id", id);
        item.put("title", title);
        item.put("price", price);
        item.put("icon", "");
        return item;
    }

    private int paidOrders(String godUid) {
        int count = 0;
        for (Map<String, String> order : orders) {
            if (godUid.equals(order.get("otherid")) && "1".equals(order.get("paid"))) {
                count++;
            }
        }
        return count;
    }

    // ---- orders ----

    /** Books an order with a god: pay_type 2 pays from the balance, 1 hands back a WeChat request. */
    private Object addOrder(Map<String, String> args) throws Backend.ApiError {
        String uid = args.get("uid");
        String time = args.get("time");
        if (uid == null || time == null || !Accounts.md5(time + "SIGN_SALT_PLACEHOLDER" + uid).substring(8, 16).equals(args.get("sign"))) {
            throw new Backend.ApiError(BAD_PARAM, "签名错误");
        }
        final String godUid = args.get("otherid");
        final Match match = matches.get(args.get("book_id"));
        if (match != null) {
            if (!match.grabbedBy.contains(godUid) || match.assignedTo != null || match.cancelled) {
                throw new Backend.ApiError(NOT_ALLOWED, "该大神不能接这个订单");
            }
        } else {
            god(godUid);
        }
        if (number(args.get("battle_num")) <= 0) {
            throw new Backend.ApiError(BAD_PARAM, "请选择数量");
        }
        final Map<String, String> order = new LinkedHashMap<>(args);
        order.put("orderId", String.valueOf(nextOrder++));
        order.put("paid", "0");
        Runnable paid = new Runnable() {
            @Override
            public void run() {
                order.put("paid", "1");
                if (match != null) {
                    match.assignedTo = godUid;
                    match.battleId = String.valueOf(battles.bookPaid(uid, godUid, (int) number(args.get("price"))));
                }
            }
        };
        if ("2".equals(args.get("pay_type"))) {
            wallet.pay(uid, args.get("price"));
            orders.add(order);
            paid.run();
            return "支付成功";
        }
        if (!"1".equals(args.get("pay_type"))) {
            throw new Backend.ApiError(BAD_PARAM, "请选择支付方式");
        }
        Wallet.amount(args.get("price"));
        orders.add(order);
        return wallet.wechatOrder(uid, paid);
    }

    // ---- cafes ----

    /** Cafes by distance from (lat, lng), filtered by name, the page after the cafe pid (0: first). */
    private Object cafes(double lat, double lng, String pid, String name) {
        List<String[]> found = new ArrayList<>();
        for (String[] cafe : CAFES) {
            if (name == null || name.isEmpty() || cafe[1].contains(name)) {
                found.add(cafe);
            }
        }
        final boolean located = lat != 0 || lng != 0;
        final Map<String[], Double> distance = new HashMap<>();
        for (String[] cafe : found) {
            distance.put(cafe, km(lat, lng, Double.parseDouble(cafe[3]), Double.parseDouble(cafe[4])));
        }
        if (located) {
            Collections.sort(found, new Comparator<String[]>() {
                @Override
                public int compare(String[] a, String[] b) {
                    return Double.compare(distance.get(a), distance.get(b));
                }
            });
        }
        int from = 0;
        for (int i = 0; i < found.size(); i++) {
            if (found.get(i)[0].equals(pid)) {
                from = i + 1;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] cafe : found.subList(from, Math.min(from + CAFE_PAGE, found.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("pid", cafe[0]);
            item.put("name", cafe[1]);
            item.put("addr", cafe[2]);
            item.put("meters", located ? String.format("%.1f", distance.get(cafe)) : "无定位");
            list.add(item);
        }
        return single("list", list);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- quick match ----

    /** The caller's open order, if one is within its ten minutes and neither cancelled nor paid. */
    private Match open(String uid) {
        long now = System.currentTimeMillis() / 1000;
        for (Match match : matches.values()) {
            if (match.uid.equals(uid) && !match.cancelled && match.assignedTo == null && now - match.startTime < MATCH_SECONDS) {
                return match;
            }
        }
        return null;
    }

    private Object callerState(String uid) {
        Match match = open(uid);
        Integer cancelled = cancels.get(uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_call", cancelled != null && cancelled >= MAX_CANCELS ? 0 : 1);
        data.put("is_create", match == null ? 0 : 1);
        List<Map<String, Object>> grades = new ArrayList<>();
        for (int i = 0; i < GRADES.length; i++) {
            Map<String, Object> grade = new LinkedHashMap<>();
            grade.put("id", GRADES[i][0]);
            grade.put("name", GRADES[i][1]);
            grade.put("level", i + 1);
            grades.add(grade);
        }
        data.put("info", grades);
        List<Map<String, Object>> kings = new ArrayList<>();
        if (match != null) {
            data.put("start_time", String.valueOf(match.startTime));
            data.put("now_time", String.valueOf(System.currentTimeMillis() / 1000));
            for (String godUid : match.grabbedBy) {
                kings.add(king(godUid, match));
            }
        }
        data.put("list", kings);
        return data;
    }

    /** A god who grabbed the order, as the caller's list shows him (KingBean). */
    Map<String, Object> king(String godUid, Match match) {
        God god = godOf(godUid);
        Accounts.User user = accounts.user(godUid);
        String[] grade = grade(match.gpid);
        int price = Integer.parseInt(grade[2]);
        if (god != null) {
            for (String[] p : god.prices) {
                if (p[0].equals(match.gpid)) {
                    price = Integer.parseInt(p[2]);
                }
            }
        }
        Map<String, Object> king = new LinkedHashMap<>();
        king.put("uid", godUid);
        king.put("nickname", god != null ? god.nickname : user != null ? user.nickname : "");
        king.put("avatar", god != null ? god.avatar : user != null ? user.avatar : "");
        king.put("gender", god != null ? god.gender : user != null ? user.gender : 0);
        king.put("age", god != null ? god.age : 0);
        king.put("rank", god != null ? god.rank : "");
        king.put("server", god != null ? god.server : "");
        king.put("system", god != null ? god.system : "");
        king.put("hero", god != null ? god.hero : "");
        king.put("honor", god != null ? god.honor : "");
        king.put("c_level", god != null ? god.cLevel : "");
        king.put("order_num", paidOrders(godUid));
        king.put("orderId", match.orderId);
        king.put("server_id", String.valueOf(match.sid));
        king.put("gpid", match.gpid);
        king.put("gname", grade[1]);
        king.put("number", String.valueOf(match.num));
        king.put("price", String.valueOf(price));
        king.put("money", "¥" + price + "/局");
        return king;
    }

    private Object addMatching(Backend.Request request) throws Backend.ApiError {
        String uid = request.param("uid");
        Integer cancelled = cancels.get(uid);
        if (cancelled != null && cancelled >= MAX_CANCELS) {
            throw new Backend.ApiError(NOT_ALLOWED, "您今天已多次取消订单,不能再呼叫老司机");
        }
        if (grade(request.param("gpid")) == null || number(request.param("num")) < 1
                || number(request.param("sid")) < 1 || number(request.param("syid")) < 1) {
            throw new Backend.ApiError(BAD_PARAM, "请选择段位、系统、区服和局数");
        }
        if (open(uid) != null) {
            throw new Backend.ApiError(NOT_ALLOWED, "您已有进行中的订单");
        }
        Match match = new Match();
        match.orderId = "m" + nextOrder++;
        match.uid = uid;
        match.gpid = request.param("gpid");
        match.num = (int) number(request.param("num"));
        match.sid = (int) number(request.param("sid"));
        match.syid = (int) number(request.param("syid"));
        match.startTime = System.currentTimeMillis() / 1000;
        matches.put(match.orderId, match);
        return single("orderId", match.orderId);
    }

    // ---- the god's side ----

    /** Orders the god can see: others' calls in grades he takes, open or ones he grabbed. */
    private Object godOrders(String godUid) {
        Map<String, Integer> own = settingsOf(godUid);
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Match match : matches.values()) {
            boolean grabbed = match.grabbedBy.contains(godUid);
            boolean open = open(match.uid) == match;
            if (match.uid.equals(godUid) || !(grabbed || open) || (!grabbed && own.get(match.gpid) != 1)) {
                continue;
            }
            Accounts.User caller = accounts.user(match.uid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("orderId", match.orderId);
            item.put("uid", match.uid);
            item.put("nickname", caller == null ? "" : caller.nickname);
            item.put("avatar", caller == null ? "" : caller.avatar);
            item.put("gpid", match.gpid);
            item.put("rank", grade(match.gpid)[1]);
            item.put("server", match.sid == 1 ? "QQ" : "微信");
            item.put("number", match.num);
            item.put("money", Integer.parseInt(grade(match.gpid)[2]) * match.num);
            item.put("local_price", 0);
            item.put("start_time", String.valueOf(match.startTime));
            item.put("now_time", String.valueOf(now));
            item.put("is_get", grabbed ? 1 : 0);
            String status = !grabbed ? "0" : match.assignedTo == null ? "1" : match.assignedTo.equals(godUid) ? "2" : "3";
            item.put("status", status);
            item.put("battleId", "2".equals(status) ? match.battleId : "");
            list.add(item);
        }
        return single("list", list);
    }

    private Object grab(String godUid, String ids) throws Backend.ApiError {
        List<Match> grabbed = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) {
            Match match = matches.get(id.trim());
            if (match == null || open(match.uid) != match || match.uid.equals(godUid)) {
                throw new Backend.ApiError(NOT_ALLOWED, "订单已失效");
            }
            grabbed.add(match);
        }
        for (Match match : grabbed) {
            match.grabbedBy.add(godUid);
        }
        return "抢单成功";
    }

    private Map<String, Integer> settingsOf(String uid) {
        Map<String, Integer> own = settings.get(uid);
        if (own == null) {
            own = new LinkedHashMap<>();
            for (String[] grade : GRADES) {
                own.put(grade[0], 1);
            }
            settings.put(uid, own);
        }
        return own;
    }

    private static String[] grade(String id) {
        for (String[] grade : GRADES) {
            if (grade[0].equals(id)) {
                return grade;
            }
        }
        return null;
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private void seed() {
        God god = new God();
        god.uid = "90001";
        god.rank = "最强王者";
        god.server = "微信区";
        god.system = "安卓";
        god.info = "稳定上分";
        god.hero = "貂蝉";
        god.honor = "全服第一貂蝉";
        god.cLevel = "金牌大神";
        god.prices = new String[][]{{"13", "钻石局", "25"}, {"15", "王者局", "45"}, {"2c103ce112156958", "娱乐陪玩", "30"}};
        god.voicePrice = 20;
        String[] contents = {"技术很好", "带我上了星耀", "声音好听", "很有耐心", "carry全场", "下次还找你", "意识很强"};
        for (int i = 0; i < contents.length; i++) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("id", i + 1);
            comment.put("content", contents[i]);
            comment.put("score", i % 2 == 0 ? 5f : 4f);
            comment.put("battle_num", 3);
            comment.put("win_num", i % 3 == 0 ? 2 : 3);
            comment.put("create_time", 1500000000L + i * 3600);
            comment.put("is_showtime", 1);
            Map<String, Object> author = new LinkedHashMap<>();
            author.put("nickname", "玩家" + (i + 1));
            author.put("avatar", "");
            author.put("level", 0);
            comment.put("userinfo", author);
            god.comments.add(comment);
        }
        gods.put(god.uid, god);
        god = new God();
        god.uid = "90002";
        god.rank = "星耀";
        god.server = "QQ区";
        god.system = "苹果";
        god.info = "";
        god.hero = "李白";
        god.honor = "";
        god.cLevel = "大神";
        god.prices = new String[][]{{"13", "钻石局", "20"}};
        god.voicePrice = 0;
        gods.put(god.uid, god);
    }
}
