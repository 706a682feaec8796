/*
 * Registers each account handler on the Backend by path, sharing two maps with the other endpoint
 * groups: users keyed by uid in creation order, with uids counting up from 10001, and pending SMS
 * codes keyed by mobile. Register consumes the code, and the code endpoint refuses a number that
 * already has an account. Third-party login looks up openId in the field chosen by type 1 to 3 and
 * otherwise creates a user whose register_type is that type. Every sign-in replaces the token with
 * a new 32-character one, so signedIn accepts only the latest token and logout clears it.
 */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The account endpoints of the stand-in backend: SMS code, register, log in, third-party log in,
 * log out, user info and own profile. Users live in memory. The login screen sends
 * md5(password + "PASSWORD_SALT") while register sends the password itself, so the hash is what
 * is stored. smsCode() stands in for the phone that receives the code. Profiles answers the
 * profile, binding, invitation and share endpoints on the same users.
 */
public class Accounts {

    public static final int BAD_PARAM = 20001;
    public static final int MOBILE_TAKEN = 20002;
    public static final int BAD_CODE = 20003;
    public static final int TOKEN_INVALID = 20005;
    public static final int BAD_PASSWORD = 20006;
    public static final int NO_USER = 20007;

    /** One account, serialized as the "user" object of LoginBean / UserInfoBean. */
    static class User {
        String uid;
        String mobile = "";
        String nickname = "";
        String avatar = "";
        int gender;
        int level;
        int complete;
        int register_type;
        int follower;
        int following;
        String token;
        String rongcloudtoken;
        String wb_open_id;
        String wb_nickname;
        String wx_union_id;
        String wx_nickname;
        String qq_open_id;
        String qq_nickname;
        String age = "";
        String birthday = "";
        String constellation = "";
        String address = "";
        String info = "";
        List<Map<String, Object>> game = new ArrayList<>();
        List<Map<String, Object>> tags = new ArrayList<>();
        transient String passwordHash;
        /** The user's own invitation code, and the code of the user who invited them. */
        transient String invitation;
        transient String invitedBy = "";
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;

    Accounts(Backend backend) {
        backend.on("/v1/user/code", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String mobile = checkMobile(request.param("mobile"));
                if (byMobile(mobile) != null) {
                    throw new Backend.ApiError(MOBILE_TAKEN, "该手机号已注册");
                }
                codes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
                return "验证码已发送";
            }
        });
        backend.on("/v1/user/register", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                String mobile = checkMobile(request.param("mobile"));
                String password = request.param("password");
                if (byMobile(mobile) != null) {
                    throw new Backend.ApiError(MOBILE_TAKEN, "该手机号已注册");
                }
                if (request.param("code") == null || !request.param("code").equals(codes.get(mobile))) {
                    throw new Backend.ApiError(BAD_CODE, "验证码错误");
                }
                if (password == null || password.isEmpty()) {
                    throw new Backend.ApiError(BAD_PASSWORD, "请输入密码");
                }
                codes.remove(mobile);
                User user = newUser(0);
                user.mobile = mobile;
                user.passwordHash = md5(password + "PASSWORD_SALT");
                return signIn(user);
            }
        });
        backend.on("/v1/user/login", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                User user = byMobile(request.param("mobile"));
                if (user == null || user.passwordHash == null || !user.passwordHash.equalsIgnoreCase(String.valueOf(request.param("password")))) {
                    throw new Backend.ApiError(BAD_PASSWORD, "账号或密码错误");
                }
                return signIn(user);
            }
        });
        backend.on("/v1/user/thirdLogin", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                ThirdLogin req = request.json(ThirdLogin.class);
                if (req == null || req.openId == null || req.openId.isEmpty() || req.type < 1 || req.type > 3) {
                    throw new Backend.ApiError(BAD_PARAM, "授权信息不完整");
                }
                for (User user : users.values()) {
                    if (req.openId.equals(openId(user, req.type))) {
                        return signIn(user);
                    }
                }
                User user = newUser(req.type);
                user.nickname = req.nickname == null ? "" : req.nickname;
                user.avatar = req.image == null ? "" : req.image;
                if (req.type == 1) {
                    user.wb_open_id = req.openId;
                    user.wb_nickname = req.nickname;
                } else if (req.type == 2) {
                    user.wx_union_id = req.openId;
                    user.wx_nickname = req.nickname;
                } else {
                    user.qq_open_id = req.openId;
                    user.qq_nickname = req.nickname;
                }
                return signIn(user);
            }
        });
        backend.on("/v1/user/logout", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                signedIn(request).token = null;
                return "退出成功";
            }
        });
        backend.on("/v1/user/profile", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                return Collections.singletonMap("user", signedIn(request));
            }
        });
    }

    /** The last code sent to this number and not yet used, as the phone would show it. */
    public String smsCode(String mobile) {
        return codes.get(mobile);
    }

    /** The account with this uid, or null. */
    User user(String uid) {
        return users.get(uid);
    }

    Collection<User> users() {
        return users.values();
    }

    /** Body of /v1/user/thirdLogin (the app's UserThirdLoginReq). */
    static class ThirdLogin {
        String image;
        String nickname;
        String openId;
        int type;
    }

    private User newUser(int registerType) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.register_type = registerType;
        user.rongcloudtoken = md5("rong" + user.uid);
        user.invitation = "JN" + user.uid;
        users.put(user.uid, user);
        return user;
    }

    private Object signIn(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return Collections.singletonMap("user", user);
    }

    /** The user whose uid and token were sent; 20005 when the token is not the current one. */
    User signedIn(Backend.Request request) throws Backend.ApiError {
        return signedIn(request.param("uid"), request.param("token"));
    }

    User signedIn(String uid, String token) throws Backend.ApiError {
        User user = users.get(uid);
        if (user == null || user.token == null || !user.token.equals(token)) {
            throw new Backend.ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }

    User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    static String openId(User user, int type) {
        return type == 1 ? user.wb_open_id : type == 2 ? user.wx_union_id : user.qq_open_id;
    }

    static String checkMobile(String mobile) throws Backend.ApiError {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Backend.ApiError(BAD_PARAM, "手机号格式不正确");
        }
        return mobile;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
