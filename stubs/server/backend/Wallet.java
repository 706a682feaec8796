/*
 * Keeps each user's Account in an in-memory map that of() fills on first lookup by uid, so an
 * unknown uid reads as an empty wallet rather than an error; WeChat orders wait in pending until
 * wechatPaid(uid) runs the onPaid of that user's latest order.
 */
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The wallet endpoints of the stand-in backend: balance (niubi) and income, recharge orders paid by
 * WeChat, income moved to the balance, WeChat binding, withdrawals and their records, red-packet
 * records. WeChat tells the real server of a payment by itself; here wechatPaid(uid) stands for
 * that notice. Other groups charge the balance through pay(uid, amount) and book WeChat orders
 * through wechatOrder(uid, onPaid).
 */
public class Wallet {

    public static final int NOT_ENOUGH = 20010;
    public static final int BAD_AMOUNT = 20011;

    /** One user's money; amounts are yuan (1 niubi = 1 yuan). */
    static class Account {
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal income = BigDecimal.ZERO;
        String wxOpenId;
        String wxNickname;
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
    }

    /** Recharge packages: id, niubi credited (oprice), yuan paid (pprice), prompt. Seed data. */
    private static final String[][] PACKAGES = {
            {"1", "100", "100", ""},
            {"2", "520", "500", "多送20牛币"},
            {"3", "1050", "1000", "多送50牛币"},
    };

    private final Accounts accounts;
    private final Map<String, Account> wallets = new HashMap<>();
    /** Orders waiting for WeChat's notice, by prepay id: the payer and what paying does. */
    private final Map<String, Object[]> pending = new LinkedHashMap<>();
    private final List<String[]> redPackets = new ArrayList<>();

    Wallet(Backend backend, Accounts accounts) {
        this.accounts = accounts;
        backend.on("/v1/user/balance", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Accounts.User user = accounts.signedIn(request);
                Account account = of(user.uid);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("recharge_money", money(account.balance));
                info.put("game_money", money(account.income));
                info.put("info", "充值越多，赠送越多");
                info.put("prompt", "每次可提现100至2000元，1至3个工作日到账");
                info.put("wx_open_id", account.wxOpenId);
                info.put("wx_nickname", account.wxNickname);
                List<Map<String, Object>> packages = new ArrayList<>();
                for (String[] p : PACKAGES) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", Integer.parseInt(p[0]));
                    item.put("oprice", p[1]);
                    item.put("pprice", p[2]);
                    item.put("prompt", p[3]);
                    packages.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("type", 0);
                data.put("user", info);
                data.put("money", packages);
                return data;
            }
        });
        backend.on("/v3/order/addAdvanceOrder", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, String> args = args(request);
                final String uid = args.get("uid");
                for (final String[] p : PACKAGES) {
                    if (p[0].equals(args.get("pid")) && p[2].equals(args.get("price"))) {
                        return wechatOrder(uid, new Runnable() {
                            @Override
                            public void run() {
                                of(uid).balance = of(uid).balance.add(new BigDecimal(p[1]));
                            }
                        });
                    }
                }
                throw new Backend.ApiError(BAD_AMOUNT, "充值套餐不存在");
            }
        });
        backend.on("/v1/income/to/balance", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Account account = of(request.param("uid"));
                BigDecimal amount = amount(request.param("money"));
                if (amount.compareTo(account.income) > 0) {
                    throw new Backend.ApiError(NOT_ENOUGH, "收益不足");
                }
                account.income = account.income.subtract(amount);
                account.balance = account.balance.add(amount);
                return "充值成功";
            }
        });
        backend.on("/v1/user/wxBinding", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, String> args = args(request);
                Account account = of(accounts.signedIn(request).uid);
                if (args.get("openId") == null || args.get("openId").isEmpty()) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "授权信息不完整");
                }
                account.wxOpenId = args.get("openId");
                account.wxNickname = args.get("nickname");
                return "绑定成功";
            }
        });
        backend.on("/v1/order/withdrawCash", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, String> args = args(request);
                Account account = of(accounts.signedIn(request).uid);
                if (account.wxOpenId == null || !account.wxOpenId.equals(args.get("openid"))) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "请先绑定微信");
                }
                BigDecimal amount = amount(args.get("money"));
                if (amount.compareTo(account.income) > 0) {
                    throw new Backend.ApiError(NOT_ENOUGH, "提现金额不能大于账户余额");
                }
                if (amount.compareTo(new BigDecimal(100)) < 0 || amount.compareTo(new BigDecimal(2000)) > 0) {
                    throw new Backend.ApiError(BAD_AMOUNT, "提现金额须在100至2000元之间");
                }
                account.income = account.income.subtract(amount);
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("balance", money(account.income));
                record.put("created_at", now());
                record.put("price", money(amount));
                record.put("type", 0);
                account.withdrawals.add(0, record);
                return "提现申请已提交";
            }
        });
        backend.on("/v1/user/records", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Account account = of(accounts.signedIn(request).uid);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("info", account.withdrawals);
                data.put("num", account.withdrawals.size());
                return data;
            }
        });
        backend.on("/v1/redbag/history", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                Map<String, String> args = args(request);
                String uid = args.get("uid");
                List<Map<String, Object>> list = new ArrayList<>();
                int received = 0;
                int sent = 0;
                boolean sentByMe = "1".equals(args.get("redtype"));
                for (String[] packet : redPackets) {
                    boolean toMe = packet[1].equals(uid);
                    boolean fromMe = packet[0].equals(uid);
                    received += toMe ? 1 : 0;
                    sent += fromMe ? 1 : 0;
                    if (sentByMe ? fromMe : toMe) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("type_name", sentByMe ? "发出红包" : "收到红包");
                        item.put("price", packet[2]);
                        item.put("created_at", packet[3]);
                        list.add(item);
                    }
                }
                // ten to a page; a load-more (flushtype 1) goes on after requestId
                int from = "1".equals(args.get("flushtype")) ? Integer.parseInt(args.get("requestId")) : 0;
                list = list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size()));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("requestId", String.valueOf(from + list.size()));
                data.put("list", list);
                data.put("receive", received);
                data.put("send", sent);
                return data;
            }
        });
    }

    /** Takes the amount from the user's balance; API error NOT_ENOUGH when it is short. */
    public void pay(String uid, String price) throws Backend.ApiError {
        Account account = of(uid);
        BigDecimal amount = amount(price);
        if (amount.compareTo(account.balance) > 0) {
            throw new Backend.ApiError(NOT_ENOUGH, "牛币余额不足，请先充值");
        }
        account.balance = account.balance.subtract(amount);
    }

    /** Books an order paid by WeChat: the pay request the app hands to WeChat (WechatPayBean). */
    public Map<String, Object> wechatOrder(String uid, Runnable onPaid) {
        String prepayId = UUID.randomUUID().toString().replace("-", "");
        pending.put(prepayId, new Object[]{uid, onPaid});
        Map<String, Object> pay = new LinkedHashMap<>();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        pay.put("appid", "WECHAT_APP_ID_PLACEHOLDER");
        pay.put("partner", "PARTNER_PLACEHOLDER");
        pay.put("package_value", "Sign=WXPay");
        pay.put("noncestr", prepayId.substring(0, 16));
        pay.put("time", time);
        pay.put("prepay_id", prepayId);
        // The sign here is an MD5 of prepay id and time, next to placeholder app and partner ids,
        // unlike WeChat Pay, whose sign is computed over the request's parameters with the
        // merchant's key.
        pay.put("sign", Accounts.md5(prepayId + time));
        return pay;
    }

    /** WeChat's notice that the user paid his latest order: it takes effect. */
    public synchronized void wechatPaid(String uid) {
        String paid = null;
        for (Map.Entry<String, Object[]> order : pending.entrySet()) {
            paid = order.getValue()[0].equals(uid) ? order.getKey() : paid;
        }
        if (paid != null) {
            ((Runnable) pending.remove(paid)[1]).run();
        }
    }

    /** Income the user earned (from orders served). */
    public synchronized void earn(String uid, String amount) {
        of(uid).income = of(uid).income.add(new BigDecimal(amount));
    }

    /** A red packet sent from one user to another, as the chat's red-packet message stores it. */
    public synchronized void redPacket(String fromUid, String toUid, String price) {
        redPackets.add(new String[]{fromUid, toUid, price, now()});
    }

    /** Adds to the balance: a refund, or a recharge that a test counts as paid. */
    public synchronized void credit(String uid, String amount) {
        of(uid).balance = of(uid).balance.add(new BigDecimal(amount));
    }

    public synchronized String balance(String uid) {
        return money(of(uid).balance);
    }

    private Account of(String uid) {
        Account account = wallets.get(uid);
        if (account == null) {
            account = new Account();
            wallets.put(uid, account);
        }
        return account;
    }

    /** Query, form and JSON body parameters together (the body's join the request's params). */
    @SuppressWarnings("unchecked")
    static Map<String, String> args(Backend.Request request) {
        if (request.body != null && request.body.trim().startsWith("{")) {
            Map<String, Object> body = request.json(Map.class);
            for (Map.Entry<String, Object> e : body.entrySet()) {
                request.params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return request.params;
    }

    static BigDecimal amount(String text) throws Backend.ApiError {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (RuntimeException e) {
            // falls through to the error below
        }
        throw new Backend.ApiError(BAD_AMOUNT, "金额不正确");
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
