package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM endpoints of the stand-in backend: group info, group members, quitting a group, and the
 * two notice lists of the system conversations (the battle helper and the secretary). Groups and
 * notices are made on the server's side (a team formed, a post answered); createGroup() and
 * notice() stand in for that side.
 */
public class Chats {

    public static final int NO_GROUP = 20008;
    public static final int NOT_MEMBER = 20009;

    /** A group, serialized as GroupInfoBean. */
    static class Group {
        String groupid;
        String groupname;
        String avatar = "";
        transient List<String> members = new ArrayList<>();
    }

    /** A row of SecretaryListBean. */
    static class Notice {
        String content;
        String dataid;
        long time;
        String type;
        Map<String, Object> userinfo;
    }

    private final Accounts accounts;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** Notices per list ("helper" or "tip") and uid, the latest first. */
    private final Map<String, List<Notice>> notices = new LinkedHashMap<>();
    private int nextGroup = 1;

    Chats(Backend backend, Accounts accounts) {
        this.accounts = accounts;
        backend.on("/v1/chat/group/info", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                return group(request.param("groupid"));
            }
        });
        backend.on("/v1/chat/group/user/query", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                List<Map<String, Object>> users = new ArrayList<>();
                for (String uid : group(request.param("groupid")).members) {
                    Accounts.User user = accounts.user(uid);
                    Map<String, Object> member = new LinkedHashMap<>();
                    member.put("nickname", user == null ? "" : user.nickname);
                    member.put("avatar", user == null ? "" : user.avatar);
                    users.add(member);
                }
                return Collections.singletonMap("users", users);
            }
        });
        backend.on("/v1/chat/group/quit", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                if (!group(request.param("groupid")).members.remove(request.param("uid"))) {
                    throw new Backend.ApiError(NOT_MEMBER, "你不在该群组中");
                }
                return "已退出群组";
            }
        });
        backend.on("/v1/helper/lists", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return list("helper", request.param("uid"));
            }
        });
        backend.on("/v1/mytip/lists", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return list("tip", request.param("uid"));
            }
        });
    }

    /** A group of these members, as the server makes one; returns its id. */
    public String createGroup(String name, String... uids) {
        Group group = new Group();
        group.groupid = "g" + nextGroup++;
        group.groupname = name;
        Collections.addAll(group.members, uids);
        groups.put(group.groupid, group);
        return group.groupid;
    }

    /**
     * A notice from fromUid to uid in the helper's list ("helper") or the secretary's ("tip");
     * type names a battle list to open, dataid a post.
     */
    public void notice(String list, String uid, String fromUid, String content, String type, String dataid) {
        Notice notice = new Notice();
        notice.content = content;
        notice.type = type;
        notice.dataid = dataid;
        notice.time = System.currentTimeMillis() / 1000;
        Accounts.User from = accounts.user(fromUid);
        if (from != null) {
            notice.userinfo = new LinkedHashMap<>();
            notice.userinfo.put("uid", from.uid);
            notice.userinfo.put("nickname", from.nickname);
            notice.userinfo.put("avatar", from.avatar);
            notice.userinfo.put("level", from.level);
        }
        String key = list + "/" + uid;
        if (!notices.containsKey(key)) {
            notices.put(key, new ArrayList<Notice>());
        }
        notices.get(key).add(0, notice);
    }

    private Object list(String list, String uid) {
        List<Notice> rows = notices.get(list + "/" + uid);
        return Collections.singletonMap("list", rows == null ? new ArrayList<Notice>() : rows);
    }

    private Group group(String groupId) throws Backend.ApiError {
        Group group = groupId == null ? null : groups.get(groupId);
        if (group == null) {
            throw new Backend.ApiError(NO_GROUP, "群组不存在");
        }
        return group;
    }
}
