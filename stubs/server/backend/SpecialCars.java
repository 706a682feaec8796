package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The special-car endpoints of the stand-in backend: the tab's index, its business tabs and
 * carousel, a package's detail (per driver level) and its service drivers, pictures and diary, the
 * price of a grade range, the VIP list, and the orders (paid in niubi from the Wallet's balance, or
 * by WeChat once WeChat reports the payment), listed five to a page. The package, drivers, modes,
 * servers and systems are seed data.
 */
public class SpecialCars {

    /** Yuan per grade step, by mode (type_id). */
    private static final int[][] MODES = {{10, 8}, {20, 12}};
    /** Recommended drivers: level_uid, nickname, achievement, tags. */
    private static final String[][] DRIVERS = {
            {"2001", "阿飞", "国服前百打野", "胜率72%,五连绝世"},
            {"2002", "小乔", "省级法师", "胜率68%,MVP常客"},
    };
    private static final int BUSS_PRICE = 100;

    private final List<Map<String, Object>> orders = new ArrayList<>();
    private int nextOrder = 1;

    SpecialCars(Backend backend, final Wallet wallet) {
        backend.on("/v4/buss/index", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                Map<String, Object> data = common();
                data.put("buss", buss(null));
                data.put("level_uid", "0");
                List<Map<String, Object>> icons = new ArrayList<>();
                for (String title : new String[]{"段位保障", "大神带队", "全程客服"}) {
                    icons.add(map("image", "", "title", title));
                }
                data.put("icon", icons);
                Set<Object> joined = new LinkedHashSet<>();
                for (Map<String, Object> order : orders) {
                    joined.add(order.get("uid"));
                }
                data.put("join", map("avarars", new ArrayList<String>(), "num", joined.size()));
                List<Map<String, Object>> recommend = new ArrayList<>();
                for (String[] d : DRIVERS) {
                    recommend.add(map("icon", "", "level_uid", d[0], "nickname", d[1], "player_achievement", d[2], "tag", d[3]));
                }
                data.put("recommend", recommend);
                return data;
            }
        });
        backend.on("/v3/prefessional/index", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                Map<String, Object> buss = map("buss_id", "1", "buss_code", "1", "buss_name", "王者专车", "buss_icon", "");
                return map("buss", Arrays.asList(buss), "carousel", Arrays.asList(map("imgurl", "", "method", 0, "info", "")));
            }
        });
        backend.on("/v4/buss/info", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String levelUid = request.param("level_uid");
                Map<String, Object> data = common();
                data.putAll(buss(levelUid));
                data.put("buss_code", "1");
                data.put("uid", levelUid == null ? "0" : levelUid);
                data.put("share_strtct", map("share_title", data.get("buss_name"), "share_content", "",
                        "share_url", "", "share_img", ""));
                return data;
            }
        });
        backend.on("/v4/buss/buttom", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String levelUid = request.param("level_uid");
                Map<String, Object> data = new LinkedHashMap<>();
                List<Map<String, Object>> list = new ArrayList<>();
                if ("1".equals(request.param("tag_type"))) {
                    for (Map<String, Object> order : orders) {
                        if (order.get("level_uid") != null && order.get("level_uid").equals(levelUid)) {
                            list.add(map("icon", "", "nickname", order.get("buss_name"),
                                    "player_achievement", order.get("order_title"), "tag", ""));
                        }
                    }
                } else {
                    // the service introduction: the drivers who serve the package
                    for (String[] d : DRIVERS) {
                        list.add(map("icon", "", "nickname", d[1], "player_achievement", d[2], "tag", d[3]));
                    }
                }
                data.put("list", list);
                data.put("pattern", Arrays.asList(map("url", "", "width", 600, "height", 400)));
                return data;
            }
        });
        backend.on("/v4/buss/price/total", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, String> args = Wallet.args(request);
                int steps = code(args.get("end_code")) - code(args.get("start_code"));
                if (steps <= 0) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "目标段位必须高于当前段位");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (int[] mode : MODES) {
                    list.add(map("type_id", mode[0], "price", steps * mode[1]));
                }
                return map("list", list);
            }
        });
        backend.on("/v3/prefessional/vip/data", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return map("list", Arrays.asList(map("vip_id", 1, "price", "298"), map("vip_id", 2, "price", "598")));
            }
        });
        backend.on("/v3/order/addBussOrder", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, String> args = Wallet.args(request);
                final String uid = args.get("uid");
                String sign = Accounts.md5(args.get("time") + "SIGN_SALT_PLACEHOLDER" + uid).substring(8, 16);
                if (uid == null || !sign.equals(args.get("sign"))) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "签名错误");
                }
                final Map<String, Object> order = order(args);
                if ("2".equals(args.get("pay_type"))) {
                    wallet.pay(uid, args.get("price"));
                    orders.add(0, order);
                    return "支付成功";
                }
                return wallet.wechatOrder(uid, new Runnable() {
                    @Override
                    public void run() {
                        orders.add(0, order);
                    }
                });
            }
        });
        backend.on("/v3/prefessional/chat/order", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                // The service chat's card: the user's latest order (none: an empty card).
                for (Map<String, Object> order : orders) {
                    if (order.get("uid").equals(request.param("uid"))) {
                        return order;
                    }
                }
                return new LinkedHashMap<String, Object>();
            }
        });
        backend.on("/v3/prefessional/user/order", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String uid = request.param("uid");
                boolean more = "1".equals(request.param("freshtype"));
                boolean after = !more;
                List<Map<String, Object>> page = new ArrayList<>();
                for (Map<String, Object> order : orders) {
                    if (!order.get("uid").equals(uid)) {
                        continue;
                    }
                    if (after && page.size() < 5) {
                        page.add(order);
                    }
                    after = after || String.valueOf(order.get("id")).equals(request.param("requestId"));
                }
                String last = page.isEmpty() ? request.param("requestId") : String.valueOf(page.get(page.size() - 1).get("id"));
                return map("requestId", last, "list", page);
            }
        });
    }

    /** Modes, servers and systems, shared by the index and the detail. */
    private static Map<String, Object> common() {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> types = new ArrayList<>();
        for (int[] mode : MODES) {
            types.add(map("type_id", mode[0]));
        }
        data.put("buss_type", types);
        data.put("server", Arrays.asList(map("id", "1", "name", "微信区"), map("id", "2", "name", "QQ区")));
        data.put("system", Arrays.asList(map("id", "1", "name", "安卓"), map("id", "2", "name", "苹果")));
        return data;
    }

    /** The package, driven by the given level's driver (any driver when the level is not one). */
    private Map<String, Object> buss(String levelUid) {
        String driver = "大神司机";
        for (String[] d : DRIVERS) {
            driver = d[0].equals(levelUid) ? d[1] : driver;
        }
        int num = 0;
        for (Map<String, Object> order : orders) {
            num += levelUid == null || levelUid.equals(order.get("level_uid")) ? 1 : 0;
        }
        return map("buss_id", "1", "buss_name", "王者专车", "buss_desc", "大神一对一带你上分",
                "buss_driver", driver, "buss_time", "3天", "buss_give_star", 2, "buss_price", BUSS_PRICE,
                "buss_num", num, "buss_icon_center", "", "buss_image", "");
    }

    private Map<String, Object> order(Map<String, String> args) throws Backend.ApiError {
        Wallet.amount(args.get("price"));
        if (args.get("buss_id") == null || args.get("information") == null) {
            throw new Backend.ApiError(Accounts.BAD_PARAM, "订单信息不完整");
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> order = map("id", nextOrder++, "uid", args.get("uid"), "level_uid", args.get("level_uid"),
                "buss_iocn_center", "", "buss_name", "王者专车",
                "order_title", "段位 " + args.get("start_grade") + " → " + args.get("end_grade"),
                "order_price", args.get("price"), "buss_overtime", now + 7 * 24 * 3600, "buss_status", 0,
                "content", args.get("information"));
        // the timeline prints its time as sent
        String paid = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now * 1000));
        order.put("order_daliy", Arrays.asList(map("time", paid, "desc", "订单已支付，等待大神接单")));
        return order;
    }

    private static int code(String text) throws Backend.ApiError {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            throw new Backend.ApiError(Accounts.BAD_PARAM, "请选择段位");
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
