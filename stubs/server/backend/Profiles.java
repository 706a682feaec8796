package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The profile endpoints of the stand-in backend, on the users that Accounts keeps: suggested tags,
 * the game list, nickname check, avatar upload, profile update, linking a phone or a WeChat, QQ
 * or Weibo account, the invitation code and the daily share cards. Games and suggested tags are a
 * small seed; everything else comes from what was sent and stored.
 */
public class Profiles {

    public static final int NICKNAME_TAKEN = 20008;
    public static final int ALREADY_LINKED = 20009;
    public static final int NOT_LINKED = 20010;
    public static final int BAD_INVITATION = 20011;

    private static final String[] GAMES = {"1", "王者荣耀", "2", "英雄联盟", "3", "绝地求生"};
    private static final List<String> TAGS = Arrays.asList("大神", "萌新", "开黑", "上分", "娱乐");
    private static final String[] CARDS = {"和我一起开黑上分，注册填我的邀请码 %s", "王者大神带你飞，我的邀请码 %s", "每日分享 天天收益，邀请码 %s"};

    private final Accounts accounts;
    private final String url;
    private int avatars;

    Profiles(Backend backend, Accounts accounts) {
        this.accounts = accounts;
        this.url = backend.url();
        backend.on("/v1/user/address", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return Collections.singletonMap("tags", TAGS);
            }
        });
        backend.on("/v1/user/getGameList", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                List<Map<String, Object>> games = new ArrayList<>();
                for (int i = 0; i < GAMES.length; i += 2) {
                    games.add(game(GAMES[i]));
                }
                return Collections.singletonMap("game", games);
            }
        });
        backend.on("/v1/user/verifyNickname", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Accounts.User user = Profiles.this.accounts.signedIn(request);
                return Collections.singletonMap("status", nicknameFree(user, request.param("nickname")) ? 1 : 0);
            }
        });
        backend.on("/v1/user/profile/avatarUpload", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, String> parts = multipart(request);
                Accounts.User user = Profiles.this.accounts.signedIn(parts.get("uid"), parts.get("token"));
                if (parts.get("image") == null || parts.get("image").isEmpty()) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "请选择图片");
                }
                user.avatar = url + "/avatar/" + user.uid + "_" + (++avatars) + ".jpg";
                return Collections.singletonMap("avatar", user.avatar);
            }
        });
        backend.on("/v3/user/profileUpdate", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                ProfileUpdate req = request.json(ProfileUpdate.class);
                Accounts.User user = Profiles.this.accounts.signedIn(req.uid, req.token);
                if (req.nickname == null || req.nickname.isEmpty()) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "请填写昵称");
                }
                if (!nicknameFree(user, req.nickname)) {
                    throw new Backend.ApiError(NICKNAME_TAKEN, "昵称已有，重新输入一个吧");
                }
                List<Map<String, Object>> games = new ArrayList<>();
                for (String id : split(req.gameId)) {
                    Map<String, Object> game = game(id);
                    if (game == null) {
                        throw new Backend.ApiError(Accounts.BAD_PARAM, "游戏不存在");
                    }
                    games.add(game);
                }
                List<Map<String, Object>> tags = new ArrayList<>();
                for (String name : split(req.tagName)) {
                    Map<String, Object> tag = new LinkedHashMap<>();
                    tag.put("tagId", tags.size() + 1);
                    tag.put("name", name);
                    tag.put("num", 0);
                    tags.add(tag);
                }
                user.nickname = req.nickname;
                user.avatar = req.avatar == null || req.avatar.isEmpty() ? user.avatar : req.avatar;
                user.gender = req.gender;
                user.age = req.age;
                user.birthday = req.birthday;
                user.constellation = req.constellation;
                user.address = req.address;
                user.info = req.info;
                user.game = games;
                user.tags = tags;
                user.complete = games.isEmpty() ? 0 : 1;
                return "保存成功";
            }
        });
        backend.on("/v1/user/binding", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Bind req = request.json(Bind.class);
                Accounts.User user = Profiles.this.accounts.signedIn(req.uid, req.token);
                int type = number(req.type);
                if (type == 0) {
                    String mobile = Accounts.checkMobile(req.mobile);
                    Accounts.User owner = Profiles.this.accounts.byMobile(mobile);
                    if (owner != null && owner != user) {
                        throw new Backend.ApiError(Accounts.MOBILE_TAKEN, "该手机号已注册");
                    }
                    if (req.code == null || !req.code.equals(Profiles.this.accounts.codes.get(mobile))) {
                        throw new Backend.ApiError(Accounts.BAD_CODE, "验证码错误");
                    }
                    if (req.password == null || req.password.isEmpty()) {
                        throw new Backend.ApiError(Accounts.BAD_PASSWORD, "请输入密码");
                    }
                    Profiles.this.accounts.codes.remove(mobile);
                    user.mobile = mobile;
                    user.passwordHash = Accounts.md5(req.password + "PASSWORD_SALT");
                    return "绑定成功";
                }
                if (type < 1 || type > 3 || req.openId == null || req.openId.isEmpty()) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "授权信息不完整");
                }
                for (Accounts.User other : Profiles.this.accounts.users.values()) {
                    if (other != user && req.openId.equals(Accounts.openId(other, type))) {
                        throw new Backend.ApiError(ALREADY_LINKED, "该账号已绑定其他用户");
                    }
                }
                link(user, type, req.openId, req.nickname);
                return "绑定成功";
            }
        });
        backend.on("/v1/user/unbundling", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Accounts.User user = Profiles.this.accounts.signedIn(request);
                int type = number(request.param("type"));
                if (type < 1 || type > 3 || Accounts.openId(user, type) == null) {
                    throw new Backend.ApiError(NOT_LINKED, "未绑定该账号");
                }
                link(user, type, null, null);
                return "解绑成功";
            }
        });
        backend.on("/v5/invite/bind", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Accounts.User user = Profiles.this.accounts.users.get(request.param("uid"));
                String code = request.param("code");
                if (user == null) {
                    throw new Backend.ApiError(Accounts.NO_USER, "用户不存在");
                }
                if (!"CHECK".equals(code)) {
                    if (!user.invitedBy.isEmpty()) {
                        throw new Backend.ApiError(BAD_INVITATION, "已经绑定过邀请码");
                    }
                    Accounts.User inviter = byInvitation(code);
                    if (inviter == null || inviter == user) {
                        throw new Backend.ApiError(BAD_INVITATION, "邀请码无效");
                    }
                    user.invitedBy = inviter.invitation;
                }
                Accounts.User inviter = byInvitation(user.invitedBy);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("code", user.invitedBy);
                answer.put("title", inviter == null ? "填写好友的邀请码" : "邀请人：" + inviter.nickname);
                answer.put("url", url + "/h5/union");
                return answer;
            }
        });
        backend.on("/v5/user/share", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Accounts.User user = Profiles.this.accounts.users.get(request.param("uid"));
                if (user == null) {
                    throw new Backend.ApiError(Accounts.NO_USER, "用户不存在");
                }
                List<Map<String, Object>> cards = new ArrayList<>();
                for (int i = 0; i < CARDS.length; i++) {
                    Map<String, Object> card = new LinkedHashMap<>();
                    card.put("content", String.format(CARDS[i], user.invitation));
                    card.put("image", url + "/share/card" + (i + 1) + ".jpg");
                    cards.add(card);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("invitation", user.invitation);
                answer.put("share", cards);
                return answer;
            }
        });
    }

    /** Body of /v3/user/profileUpdate (the app's RequestSetuserinfoBean). */
    static class ProfileUpdate {
        String uid;
        String token;
        String avatar;
        String nickname;
        int gender;
        String age;
        String birthday;
        String constellation;
        String address;
        String info;
        String gameId;
        String tagName;
    }

    /** Body of /v1/user/binding (the app's UserBindBean). */
    static class Bind {
        String uid;
        String token;
        String type;
        String openId;
        String nickname;
        String mobile;
        String password;
        String code;
    }

    private boolean nicknameFree(Accounts.User user, String nickname) {
        for (Accounts.User other : accounts.users.values()) {
            if (other != user && other.nickname.equals(nickname)) {
                return false;
            }
        }
        return true;
    }

    private Accounts.User byInvitation(String code) {
        for (Accounts.User user : accounts.users.values()) {
            if (user.invitation.equals(code)) {
                return user;
            }
        }
        return null;
    }

    private static void link(Accounts.User user, int type, String openId, String nickname) {
        if (type == 1) {
            user.wb_open_id = openId;
            user.wb_nickname = nickname;
        } else if (type == 2) {
            user.wx_union_id = openId;
            user.wx_nickname = nickname;
        } else {
            user.qq_open_id = openId;
            user.qq_nickname = nickname;
        }
    }

    private static Map<String, Object> game(String id) {
        for (int i = 0; i < GAMES.length; i += 2) {
            if (GAMES[i].equals(id)) {
                Map<String, Object> game = new LinkedHashMap<>();
                game.put("game_id", Integer.parseInt(id));
                game.put("game_name", GAMES[i + 1]);
                game.put("game_logo", "");
                return game;
            }
        }
        return null;
    }

    private static List<String> split(String csv) {
        List<String> items = new ArrayList<>();
        if (csv != null) {
            for (String item : csv.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    private static int number(String text) throws Backend.ApiError {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(Accounts.BAD_PARAM, "类型错误");
        }
    }

    /** The parts of a multipart/form-data body, by name (a file part gives its content as text). */
    private static Map<String, String> multipart(Backend.Request request) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (String[] part : request.parts()) {
            if (part[0] != null) {
                parts.put(part[0], part[2]);
            }
        }
        return parts;
    }
}
