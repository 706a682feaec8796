package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The battle (约战) endpoints of the stand-in backend: the game, server and rank seed, battles
 * with their joins, likes and comments, the orders of paid battles (advance order, expiry, WeChat
 * order, payment in the app's coins against the stored balance), the orders' progress (receive,
 * finish, rate, cancel, refund request), the chat's order card and complaints. The seed (one game, its servers, ranks,
 * default pictures, cancel reasons and rating tags) is data; every other answer comes from what
 * was sent and stored. credit() stands in for a recharge that the WeChat stand-in never pays.
 */
public class Battles {

    public static final int BAD_PARAM = 20001;
    public static final int NOT_FOUND = 20008;
    public static final int NOT_ALLOWED = 20009;
    public static final int NO_MONEY = 20010;

    /** Seconds an advance order waits for its payment. */
    static final long PAY_SECONDS = 900;
    /** Rounds played in the battle an order pays for. */
    static final int ROUNDS = 1;

    private static final String[] SERVERS = {"艾欧尼亚", "祖安", "诺克萨斯", "黑色玫瑰"};
    private static final String[] RANKS = {"青铜", "白银", "黄金", "铂金", "钻石"};
    private static final String[] IMAGES = {"/img/battle/0.png", "/img/battle/1.png", "/img/battle/2.png"};
    private static final String[] CANCEL_REASONS = {"时间冲突", "大神未按时上线", "协商一致取消", "其他原因"};
    private static final String[][] GOOD_TAGS = {{"9", "Carry全场"}, {"11", "意识无敌"}, {"13", "态度nice"}};
    private static final String[][] BAD_TAGS = {{"1", "响应不及时"}, {"2", "技术有点坑"}, {"3", "态度一般"}};

    static class Battle {
        String id;
        int gid;
        String owner;
        long startTime;
        long createTime;
        int serverId;
        int rankId;
        int pattern;
        int startPrize;
        int price;
        String content;
        String image;
        int status; // 0 open, 4 cancelled
        final List<String> joined = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
    }

    static class Comment {
        String id;
        String battleId;
        String uid;
        String content;
        long createTime;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static class Order {
        int bid;
        String code;
        String buyer;
        String battleId; // null for a recharge
        String levelUid; // the big god of an order booked without a battle
        int price;
        long createTime;
        boolean paid;
        int gameStatus; // 0 待确认, 1 未开始, 2 进行中, 3 已完成
        int orderStatus; // 1 may confirm the finish, 2 may rate, 3 rated
        int cancel; // 1 refund asked, 2 cancelled
        String cancelReason;
        int cancelImages;
        float score;
    }

    static class Complaint {
        String uid;
        String bid;
        String levelUid;
        String content;
        int images;
    }

    private final Accounts accounts;
    private final Map<String, Battle> battles = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Wallet wallet;
    private final List<Complaint> complaints = new ArrayList<>();
    private int nextGid = 1;
    private int nextComment = 1;
    private int nextBid = 1;

    Battles(final Backend backend, Accounts accounts, Wallet wallet) {
        this.wallet = wallet;
        this.accounts = accounts;
        backend.on("/v1/game/servelist", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return serversAndRanks();
            }
        });
        backend.on("/v1/game/create", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                user(request.param("uid"));
                Map<String, Object> game = new LinkedHashMap<>();
                game.put("game_id", 1);
                game.put("game_name", "英雄联盟");
                Map<String, Object> defaults = new LinkedHashMap<>();
                defaults.put("checkPrize", 1);
                defaults.put("checkPrice", 1);
                defaults.put("topPrice", 100);
                defaults.put("game", Arrays.asList(game));
                defaults.put("gamedesc", map("1", serversAndRanks()));
                List<String> images = new ArrayList<>();
                for (String image : IMAGES) {
                    images.add(backend.url() + image);
                }
                defaults.put("img", images);
                return defaults;
            }
        });
        backend.on("/v1/game/save", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Battle battle = new Battle();
                battle.owner = user(request.param("uid")).uid;
                battle.startTime = number(request.param("start_time"));
                if (battle.startTime <= 0) {
                    throw new Backend.ApiError(BAD_PARAM, "请选择开始时间");
                }
                battle.serverId = (int) number(request.param("server_id"));
                battle.rankId = (int) number(request.param("rank_id"));
                battle.pattern = (int) number(request.param("pattern"));
                battle.startPrize = (int) number(request.param("start_prize"));
                battle.price = (int) number(request.param("price"));
                battle.content = value(request.param("content"));
                battle.image = value(request.param("image_url"));
                battle.createTime = now();
                battle.gid = nextGid++;
                battle.id = "B" + (100000 + battle.gid);
                battles.put(battle.id, battle);
                return map("game_unique_id", battle.id);
            }
        });
        backend.on("/v1/game/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String uid = request.param("uid");
                long last = number(request.param("lastgameid"));
                boolean more = "1".equals(request.param("operate"));
                long begin = number(request.param("begintime"));
                long server = number(request.param("server"));
                long rank = number(request.param("rank"));
                List<Object> list = new ArrayList<>();
                List<Battle> all = new ArrayList<>(battles.values());
                for (int i = all.size() - 1; i >= 0 && list.size() < 30; i--) {
                    Battle battle = all.get(i);
                    if (battle.status == 4 || (more && battle.gid >= last) || (begin > 0 && battle.startTime < begin)
                            || (server > 0 && battle.serverId != server) || (rank > 0 && battle.rankId != rank)) {
                        continue;
                    }
                    list.add(listItem(battle, uid));
                }
                return map("list", list);
            }
        });
        backend.on("/v1/game/detail", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return detail(battles.get(request.param("game_battleid")), request.param("uid"));
            }
        });
        backend.on("/v1/comment/allcomments", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String uid = request.param("uid");
                long last = number(request.param("lastid"));
                boolean more = "1".equals(request.param("freshtype"));
                List<Object> list = new ArrayList<>();
                List<Comment> all = commentsOf(request.param("otherid"));
                for (int i = all.size() - 1; i >= 0 && list.size() < 30; i--) {
                    Comment comment = all.get(i);
                    if (more && number(comment.id) >= last) {
                        continue;
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("commentid", comment.id);
                    item.put("content", comment.content);
                    item.put("create_time", comment.createTime);
                    item.put("hasclicked", comment.likes.contains(uid) ? 1 : 0);
                    item.put("tips", comment.likes.size());
                    item.put("userinfo", userInfo(comment.uid));
                    list.add(item);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("commentNum", all.size());
                answer.put("list", list);
                return answer;
            }
        });
        backend.on("/v1/game/comment", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Comment comment = new Comment();
                comment.uid = user(request.param("uid")).uid;
                comment.battleId = battle(request.param("battle_id")).id;
                comment.content = value(request.param("content")).trim();
                if (comment.content.isEmpty()) {
                    throw new Backend.ApiError(BAD_PARAM, "请输入评论内容");
                }
                comment.createTime = now();
                comment.id = String.valueOf(nextComment++);
                comments.put(comment.id, comment);
                return "评论成功";
            }
        });
        backend.on("/v1/game/list/like", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                like(battle(request.param("battle_id")).likes, user(request.param("uid")).uid, request.param("tag"));
                return "操作成功";
            }
        });
        backend.on("/v1/game/list/likecomment", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Comment comment = comments.get(request.param("commentid"));
                if (comment == null) {
                    throw new Backend.ApiError(NOT_FOUND, "评论不存在");
                }
                like(comment.likes, user(request.param("uid")).uid, request.param("tag"));
                return "操作成功";
            }
        });
        backend.on("/v1/game/onetoone", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String uid = user(request.param("uid")).uid;
                Battle battle = openBattle(request.param("glistid"), uid);
                if (battle.price > 0) {
                    throw new Backend.ApiError(NOT_ALLOWED, "请先支付");
                }
                battle.joined.add(uid);
                return "已加入约战";
            }
        });
        backend.on("/v1/game/detail/signOut", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String uid = user(request.param("uid")).uid;
                Battle battle = battle(request.param("glistid"));
                if (!battle.joined.remove(uid)) {
                    throw new Backend.ApiError(NOT_ALLOWED, "您未加入该约战");
                }
                return "已退出约战";
            }
        });
        backend.on("/v1/game/cancel", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Battle battle = battle(request.param("glistid"));
                if (!battle.owner.equals(request.param("uid"))) {
                    throw new Backend.ApiError(NOT_ALLOWED, "只能取消自己的约战");
                }
                if (full(battle)) {
                    throw new Backend.ApiError(NOT_ALLOWED, "约战人数已满，不能取消");
                }
                battle.status = 4;
                return "已取消约战";
            }
        });
        backend.on("/v1/order/advanceOrder", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<?, ?> body = request.json(Map.class);
                String uid = signedIn(body).uid;
                Order order = new Order();
                order.buyer = uid;
                order.price = (int) number(string(body, "money"));
                if ("2".equals(string(body, "type"))) {
                    Battle battle = openBattle(string(body, "game_unique_id"), uid);
                    if (order.price != battle.price) {
                        throw new Backend.ApiError(BAD_PARAM, "订单金额有误");
                    }
                    order.battleId = battle.id;
                } else if (order.price <= 0) {
                    throw new Backend.ApiError(BAD_PARAM, "请选择充值金额");
                }
                order.createTime = now();
                order.bid = nextBid++;
                order.code = "NJ" + order.createTime + order.bid;
                orders.put(order.code, order);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("code", order.code);
                answer.put("sertime", PAY_SECONDS);
                return answer;
            }
        });
        backend.on("/v1/order/orderExpireTime", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<?, ?> body = request.json(Map.class);
                Order order = unpaid(body, signedIn(body).uid);
                return map("sertime", String.valueOf(Math.max(0, order.createTime + PAY_SECONDS - now())));
            }
        });
        backend.on("/v1/order/wxCreateOrder", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<?, ?> body = request.json(Map.class);
                Order order = unpaid(body, signedIn(body).uid);
                String nonce = UUID.randomUUID().toString().replace("-", "");
                String time = String.valueOf(now());
                Map<String, Object> pay = new LinkedHashMap<>();
                // The app id and partner are fixed strings rather than a registered WeChat app and
                // merchant, so WeChat Pay would not accept these parameters.
                pay.put("appid", "YOUR_WECHAT_APP_ID");
                pay.put("partner", "stand-in");
                pay.put("prepay_id", "wx" + order.code);
                pay.put("package_value", "Sign=WXPay");
                pay.put("noncestr", nonce);
                pay.put("time", time);
                // The sign is the upper-cased MD5 of the order code, price, nonce and time. WeChat
                // Pay instead signs the sorted key=value fields together with the merchant key, so
                // this sign only has to look like one.
                pay.put("sign", Accounts.md5(order.code + order.price + nonce + time).toUpperCase());
                return pay;
            }
        });
        backend.on("/v1/order/gameMoneyPay", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<?, ?> body = request.json(Map.class);
                String uid = signedIn(body).uid;
                Order order = unpaid(body, uid);
                Battle battle = order.battleId == null ? null : openBattle(order.battleId, uid);
                wallet.pay(uid, String.valueOf(order.price));
                if (battle != null) {
                    battle.joined.add(uid);
                }
                order.paid = true;
                return "支付成功";
            }
        });
        backend.on("/v1_1/getMyBattle", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return myOrders(request, true);
            }
        });
        backend.on("/v1_1/getMyJoinBattle", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return myOrders(request, false);
            }
        });
        backend.on("/v1_1/getClientBattleStatus", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return chatStatus(request.param("my_uid"), request.param("other_uid"));
            }
        });
        backend.on("/v1_1/getReceiveBattle", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Order order = order(request.param("bid"));
                if (order.gameStatus != 0 || order.cancel != 0) {
                    throw new Backend.ApiError(NOT_ALLOWED, "该订单已确认");
                }
                order.gameStatus = 1;
                order.orderStatus = 1;
                return "已确认";
            }
        });
        backend.on("/v1_1/assignBattle", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Order order = order(request.param("bid"));
                if (order.orderStatus != 1 || order.cancel != 0) {
                    throw new Backend.ApiError(NOT_ALLOWED, "该订单不能确认完成");
                }
                order.gameStatus = 3;
                order.orderStatus = 2;
                return "已完成";
            }
        });
        backend.on("/v3/rated/data", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                order(request.param("bid"));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("num", ROUNDS);
                answer.put("rated_good", tags(GOOD_TAGS));
                answer.put("rated_bad", tags(BAD_TAGS));
                return answer;
            }
        });
        backend.on("/v3/add/rated", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Order order = order(request.param("bid"));
                if (!order.buyer.equals(request.param("uid")) || order.orderStatus != 2) {
                    throw new Backend.ApiError(NOT_ALLOWED, "该订单暂不能评价");
                }
                long score = number(request.param("score"));
                long wins = number(request.param("win_num"));
                if (score < 1 || score > 10 || value(request.param("tag_id")).isEmpty() || wins < 0 || wins > ROUNDS) {
                    throw new Backend.ApiError(BAD_PARAM, "评价内容不完整");
                }
                order.score = score;
                order.orderStatus = 3;
                return "评价成功";
            }
        });
        backend.on("/v5/order/cancelOrder", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Order order = orders.get(request.param("code"));
                if (order == null || !order.buyer.equals(request.param("uid"))) {
                    throw new Backend.ApiError(NOT_FOUND, "订单不存在");
                }
                if (!order.paid || order.gameStatus != 0 || order.cancel != 0) {
                    throw new Backend.ApiError(NOT_ALLOWED, "该订单不能直接取消");
                }
                refund(order);
                return "订单已取消";
            }
        });
        backend.on("/v1/game/cancelreason", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return map("list", Arrays.asList(CANCEL_REASONS));
            }
        });
        backend.on("/v1_1/order/battleSignOut", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                List<String[]> parts = request.parts();
                Order order = orders.get(field(parts, "order"));
                if (order == null || !order.buyer.equals(field(parts, "uid")) || !order.paid) {
                    throw new Backend.ApiError(NOT_FOUND, "订单不存在");
                }
                if (order.cancel != 0) {
                    throw new Backend.ApiError(NOT_ALLOWED, "已提交过申请");
                }
                order.cancelReason = value(field(parts, "cancelreason"));
                order.cancelImages = count(parts, "img[]");
                if (order.cancelReason.isEmpty() || order.cancelImages == 0) {
                    throw new Backend.ApiError(BAD_PARAM, "请填写取消原因并上传图片");
                }
                order.cancel = 1;
                return "申请已提交";
            }
        });
        backend.on("/v3/order/addComplaint", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Complaint complaint = new Complaint();
                complaint.uid = user(request.param("uid")).uid;
                complaint.content = value(request.param("content")).trim();
                complaint.bid = request.param("bid");
                complaint.levelUid = request.param("level_uid");
                complaint.images = count(request.parts(), "imgurl[]");
                if (complaint.content.isEmpty() || complaint.images < 2) {
                    throw new Backend.ApiError(BAD_PARAM, "请填写投诉原因并上传两张图片");
                }
                complaints.add(complaint);
                return "投诉成功";
            }
        });
    }

    /** Adds coins to a user's balance, as a paid recharge would. */
    public void credit(String uid, int amount) {
        wallet.credit(uid, String.valueOf(amount));
    }

    public int coins(String uid) {
        return new java.math.BigDecimal(wallet.balance(uid)).intValue();
    }

    private Map<String, Object> serversAndRanks() {
        List<Object> servers = new ArrayList<>();
        for (int i = 0; i < SERVERS.length; i++) {
            Map<String, Object> server = new LinkedHashMap<>();
            server.put("sid", i + 1);
            server.put("servername", SERVERS[i]);
            servers.add(server);
        }
        List<Object> ranks = new ArrayList<>();
        for (int i = 0; i < RANKS.length; i++) {
            Map<String, Object> rank = new LinkedHashMap<>();
            rank.put("rid", i + 1);
            rank.put("rankname", RANKS[i]);
            ranks.add(rank);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("server", servers);
        answer.put("rank", ranks);
        return answer;
    }

    private Map<String, Object> listItem(Battle battle, String uid) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("game_unique_id", battle.id);
        item.put("gid", battle.gid);
        item.put("uid", battle.owner);
        item.put("area_name", name(SERVERS, battle.serverId));
        item.put("rank", name(RANKS, battle.rankId));
        item.put("content", battle.content);
        item.put("image_url", battle.image);
        item.put("pattern", battle.pattern);
        item.put("price", battle.price);
        item.put("start_time", String.valueOf(battle.startTime));
        item.put("create_time", String.valueOf(battle.createTime));
        item.put("headcount", headcount(battle));
        item.put("joined", battle.joined.size());
        item.put("bravoNum", battle.likes.size());
        item.put("bravoImg", avatars(battle.likes));
        item.put("hasclicked", battle.likes.contains(uid) ? 1 : 0);
        List<Object> hot = new ArrayList<>();
        List<Comment> all = commentsOf(battle.id);
        for (int i = all.size() - 1; i >= 0 && hot.size() < 3; i--) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("content", all.get(i).content);
            comment.put("userinfo", map("nickname", userInfo(all.get(i).uid).get("nickname")));
            hot.add(comment);
        }
        item.put("hotComment", hot);
        item.put("share_struct", share(battle));
        item.put("userinfo", userInfo(battle.owner));
        return item;
    }

    private Map<String, Object> detail(Battle battle, String uid) {
        Map<String, Object> desc = new LinkedHashMap<>();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("game_desc", desc);
        if (battle == null) {
            desc.put("type", 0);
            return answer;
        }
        desc.put("type", 1);
        desc.put("game_unique_id", battle.id);
        desc.put("area_name", name(SERVERS, battle.serverId));
        desc.put("rank", name(RANKS, battle.rankId));
        desc.put("content", battle.content);
        desc.put("pattern", battle.pattern);
        desc.put("price", battle.price);
        desc.put("start_time", battle.startTime);
        desc.put("game_status", battle.status == 4 ? 4 : battle.joined.isEmpty() && battle.startTime < now() ? 3 : full(battle) ? 1 : 0);
        desc.put("share_struct", share(battle));
        for (Order order : orders.values()) {
            if (order.paid && order.cancel == 0 && battle.id.equals(order.battleId) && order.buyer.equals(uid)) {
                desc.put("order_code", order.code);
                desc.put("may_cancel", 1);
            }
        }
        List<Object> joins = new ArrayList<>();
        for (String joined : battle.joined) {
            joins.add(userInfo(joined));
        }
        answer.put("join_user", joins);
        answer.put("joined", battle.joined.size());
        answer.put("headcount", headcount(battle));
        answer.put("bravoImg", avatars(battle.likes));
        answer.put("hasclicked", battle.likes.contains(uid) ? 1 : 0);
        Map<String, Object> owner = userInfo(battle.owner);
        owner.put("allScore", 0);
        answer.put("userinfo", owner);
        return answer;
    }

    private Map<String, Object> myOrders(Backend.Request request, boolean bought) {
        String uid = request.param("uid");
        long last = number(request.param("bid"));
        boolean more = "1".equals(request.param("freshtype"));
        List<Object> list = new ArrayList<>();
        List<Order> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0 && list.size() < 10; i--) {
            Order order = all.get(i);
            Battle battle = order.battleId == null ? null : battles.get(order.battleId);
            if (battle == null || !order.paid || order.cancel == 2 || (more && order.bid >= last)
                    || !(bought ? order.buyer : battle.owner).equals(uid)) {
                continue;
            }
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("game_status", order.gameStatus);
            status.put("order_status", order.orderStatus);
            status.put("may_cancel", order.cancel == 0 && order.gameStatus < 2 ? 1 : 0);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bid", order.bid);
            item.put("code", order.code);
            item.put("battle_price", order.price);
            item.put("battle_num", ROUNDS);
            item.put("battle_type", 1);
            item.put("start_time", battle.startTime);
            item.put("partten", battle.pattern == 1 ? "一对一" : "五人开黑");
            item.put("server", name(SERVERS, battle.serverId));
            item.put("system", name(RANKS, battle.rankId));
            item.put("level_uid", battle.owner);
            item.put("game_id", 1);
            item.put("score", order.score);
            item.put("order_status", status);
            item.put("userinfo", userInfo(bought ? battle.owner : order.buyer));
            list.add(item);
        }
        return map("list", list);
    }

    /** The latest paid order between the two users (either may be the taker), for the chat's card. */
    private Map<String, Object> chatStatus(String me, String other) {
        Order last = null;
        int count = 0;
        for (Order order : orders.values()) {
            String taker = taker(order);
            if (order.paid && order.cancel != 2 && taker != null && (order.buyer.equals(me) && taker.equals(other)
                    || order.buyer.equals(other) && taker.equals(me))) {
                last = order;
                count++;
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("is_more", count > 0 ? 1 : 0);
        answer.put("order_two", new ArrayList<>());
        answer.put("userinfo", userInfo(other));
        if (last != null) {
            Battle battle = last.battleId == null ? null : battles.get(last.battleId);
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("game_status", last.gameStatus);
            status.put("may_cancel", last.cancel == 0 && last.gameStatus < 2 ? 1 : 0);
            status.put("order_status", last.orderStatus);
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("battle_num", ROUNDS);
            one.put("bid", String.valueOf(last.bid));
            one.put("code", last.code);
            one.put("game_type", battle == null ? "大神陪玩" : battle.pattern == 1 ? "一对一" : "五人开黑");
            one.put("level_uid", taker(last));
            one.put("order_status", status);
            one.put("start_time", String.valueOf(battle == null ? last.createTime : battle.startTime));
            answer.put("order_one", one);
        }
        return answer;
    }

    /** Who takes the order: the battle's owner, or the big god it was booked with. */
    private String taker(Order order) {
        Battle battle = order.battleId == null ? null : battles.get(order.battleId);
        return battle != null ? battle.owner : order.levelUid;
    }

    private void refund(Order order) {
        order.cancel = 2;
        wallet.credit(order.buyer, String.valueOf(order.price));
        Battle battle = battles.get(order.battleId);
        if (battle != null) {
            battle.joined.remove(order.buyer);
        }
    }

    private Battle battle(String id) throws Backend.ApiError {
        Battle battle = id == null ? null : battles.get(id);
        if (battle == null) {
            throw new Backend.ApiError(NOT_FOUND, "该约战已不存在");
        }
        return battle;
    }

    /** A battle that this user may still join. */
    private Battle openBattle(String id, String uid) throws Backend.ApiError {
        Battle battle = battle(id);
        if (battle.status == 4) {
            throw new Backend.ApiError(NOT_ALLOWED, "该约战已被取消");
        }
        if (battle.owner.equals(uid)) {
            throw new Backend.ApiError(NOT_ALLOWED, "不能加入自己的约战");
        }
        if (battle.joined.contains(uid)) {
            throw new Backend.ApiError(NOT_ALLOWED, "您已加入该约战");
        }
        if (full(battle)) {
            throw new Backend.ApiError(NOT_ALLOWED, "约战人数已满");
        }
        return battle;
    }

    /**
     * Books a paid order sold elsewhere (a big god's order), so that it is received, finished and
     * rated like a battle's order; returns its bid.
     */
    public int bookPaid(String buyer, String levelUid, int price) {
        Order order = new Order();
        order.buyer = buyer;
        order.levelUid = levelUid;
        order.price = price;
        order.createTime = now();
        order.bid = nextBid++;
        order.code = "NJ" + order.createTime + order.bid;
        order.paid = true;
        orders.put(order.code, order);
        return order.bid;
    }

    private Order order(String bid) throws Backend.ApiError {
        for (Order order : orders.values()) {
            if (order.paid && String.valueOf(order.bid).equals(bid)) {
                return order;
            }
        }
        throw new Backend.ApiError(NOT_FOUND, "订单不存在");
    }

    /** The user's unpaid order named by "order", else the one for "game_unique_id". */
    private Order unpaid(Map<?, ?> body, String uid) throws Backend.ApiError {
        Order found = orders.get(string(body, "order"));
        if (found == null) {
            for (Order order : orders.values()) {
                if (!order.paid && order.buyer.equals(uid) && order.battleId != null
                        && order.battleId.equals(string(body, "game_unique_id"))) {
                    found = order;
                }
            }
        }
        if (found == null || !found.buyer.equals(uid)) {
            throw new Backend.ApiError(NOT_FOUND, "订单不存在");
        }
        if (found.paid) {
            throw new Backend.ApiError(NOT_ALLOWED, "该订单已支付");
        }
        if (found.createTime + PAY_SECONDS < now()) {
            throw new Backend.ApiError(NOT_ALLOWED, "订单已过期");
        }
        String money = string(body, "money");
        if (money != null && number(money) != found.price) {
            throw new Backend.ApiError(BAD_PARAM, "订单金额有误");
        }
        return found;
    }

    private Accounts.User user(String uid) throws Backend.ApiError {
        Accounts.User user = uid == null ? null : accounts.user(uid);
        if (user == null) {
            throw new Backend.ApiError(Accounts.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }

    private Accounts.User signedIn(Map<?, ?> body) throws Backend.ApiError {
        return accounts.signedIn(string(body, "uid"), string(body, "token"));
    }

    private Map<String, Object> userInfo(String uid) {
        Accounts.User user = accounts.user(uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        info.put("nickname", user == null ? "" : user.nickname);
        info.put("avatar", user == null ? "" : user.avatar);
        info.put("level", user == null ? 0 : user.level);
        info.put("tagNames", "");
        info.put("gameLogos", "");
        return info;
    }

    private List<String> avatars(Set<String> uids) {
        List<String> avatars = new ArrayList<>();
        for (String uid : uids) {
            avatars.add(String.valueOf(userInfo(uid).get("avatar")));
        }
        return avatars;
    }

    private List<Comment> commentsOf(String battleId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.battleId.equals(battleId)) {
                list.add(comment);
            }
        }
        return list;
    }

    private Map<String, Object> share(Battle battle) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("share_title", battle.content);
        share.put("share_content", name(SERVERS, battle.serverId) + " " + name(RANKS, battle.rankId));
        share.put("share_url", "/share/battle/" + battle.id);
        share.put("share_img", battle.image);
        return share;
    }

    private static void like(Set<String> likes, String uid, String tag) {
        if ("1".equals(tag)) {
            likes.add(uid);
        } else {
            likes.remove(uid);
        }
    }

    private static List<Object> tags(String[][] tags) {
        List<Object> list = new ArrayList<>();
        for (String[] tag : tags) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("tag_id", tag[0]);
            item.put("tag_name", tag[1]);
            list.add(item);
        }
        return list;
    }

    private static int headcount(Battle battle) {
        return battle.pattern == 1 ? 1 : 4;
    }

    private static boolean full(Battle battle) {
        return battle.joined.size() >= headcount(battle);
    }

    private static String name(String[] names, int id) {
        return id >= 1 && id <= names.length ? names[id - 1] : "";
    }

    private static String field(List<String[]> parts, String name) {
        for (String[] part : parts) {
            if (name.equals(part[0]) && part[1] == null) {
                return part[2];
            }
        }
        return null;
    }

    private static String fileName(List<String[]> parts, String name) {
        for (String[] part : parts) {
            if (name.equals(part[0]) && part[1] != null) {
                return part[1];
            }
        }
        return null;
    }

    private static int count(List<String[]> parts, String name) {
        int count = 0;
        for (String[] part : parts) {
            if (name.equals(part[0]) && part[1] != null) {
                count++;
            }
        }
        return count;
    }

    private static String string(Map<?, ?> body, String name) {
        Object value = body == null ? null : body.get(name);
        return value == null ? null : String.valueOf(value);
    }

    private static long number(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : (long) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String value(String text) {
        return text == null ? "" : text;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
