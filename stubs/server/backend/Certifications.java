package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The certification endpoints of the stand-in backend: the grading games and the 申请认证
 * submission, rank certification, the 大神 application and its fee order, the image upload the
 * forms use, and the pages the web screens load (agreement, 大神 terms, help) plus the release
 * file of the developer download screen. Applications live in memory, one per uid.
 */
public class Certifications {

    public static final String FEE = "99";

    /** A 申请认证 submission (/v1_1/user/certification) as it was received. */
    public static class Submission {
        public final Map<String, String> fields;
        public final List<String> images;

        Submission(Map<String, String> fields, List<String> images) {
            this.fields = fields;
            this.images = images;
        }
    }

    /** One /v1/user/getGrading game: ranks (rid, rank) and service patterns (pid, name). */
    private static final String[][] RANKS = {{"1", "黄金"}, {"2", "铂金"}, {"3", "钻石"}, {"4", "大师"}};
    private static final String[][] PATTERNS = {{"1", "线上陪玩"}, {"2", "线下开黑"}};
    /** Defaults of /v3/user/getCertification: grades (id, level, name), servers, systems, prices. */
    private static final String[][] GRADES = {{"g1", "1", "钻石"}, {"g2", "2", "星耀"}, {"g3", "3", "王者"}};
    private static final String[][] SERVERS = {{"s1", "微信区"}, {"s2", "QQ区"}};
    private static final String[][] SYSTEMS = {{"y1", "安卓"}, {"y2", "苹果"}};
    private static final String[][] PRICES = {{"p1", "1", "钻石局", "10"}, {"p2", "2", "星耀局", "20"}, {"p3", "3", "王者局", "30"}};

    private final Backend backend;
    private final Accounts accounts;
    private final String baseUrl;
    private final List<Submission> submissions = new ArrayList<>();
    private final Map<String, Map<String, String>> rankApplications = new HashMap<>();
    private final Map<String, Map<String, Object>> kingApplications = new HashMap<>();
    private final Set<String> feePaid = new HashSet<>();
    private final List<String> uploads = new ArrayList<>();
    private byte[] release = "release".getBytes(StandardCharsets.UTF_8);

    Certifications(final Backend backend) {
        this.backend = backend;
        accounts = backend.accounts();
        baseUrl = backend.url();
        backend.on("/v1/user/getGrading", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                Map<String, Object> game = new LinkedHashMap<>();
                game.put("game", "英雄联盟");
                List<Map<String, Object>> grading = new ArrayList<>();
                for (String[] rank : RANKS) {
                    grading.add(row("rid", Integer.parseInt(rank[0]), "rank", rank[1]));
                }
                List<Map<String, Object>> pattern = new ArrayList<>();
                for (String[] p : PATTERNS) {
                    pattern.add(row("pid", Integer.parseInt(p[0]), "pattern_name", p[1]));
                }
                game.put("grading", grading);
                game.put("pattern", pattern);
                return game;
            }
        });
        backend.on("/v1_1/user/certification", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                List<String> images = multipart(request);
                accounts.signedIn(request);
                for (String name : new String[]{"ctype", "info", "name", "mobile"}) {
                    if (empty(request.param(name))) {
                        throw new Backend.ApiError(Accounts.BAD_PARAM, "申请信息不完整");
                    }
                }
                if ("1".equals(request.param("ctype")) && (images.isEmpty() || empty(request.param("grading")))) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "请上传凭证");
                }
                submissions.add(new Submission(new HashMap<>(request.params), images));
                return row("id", submissions.size(), "status", 0);
            }
        });
        backend.on("/v1/game/create/upload", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Backend.ApiError {
                List<String> images = multipart(request);
                if (images.isEmpty()) {
                    throw new Backend.ApiError(Accounts.BAD_PARAM, "请选择图片");
                }
                uploads.add(images.get(0));
                return row("img", baseUrl + "/upload/" + uploads.size() + "/" + images.get(0), null, null);
            }
        });
        backend.on("/v3/user/getCertification", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                Map<String, Object> bean = new LinkedHashMap<>();
                List<Map<String, Object>> grades = new ArrayList<>();
                for (String[] g : GRADES) {
                    Map<String, Object> grade = row("id", g[0], "name", g[2]);
                    grade.put("level", Integer.parseInt(g[1]));
                    grades.add(grade);
                }
                List<Map<String, Object>> infos = new ArrayList<>();
                for (String[] p : PRICES) {
                    Map<String, Object> info = row("id", p[0], "name", p[2]);
                    info.put("level", Integer.parseInt(p[1]));
                    info.put("price", p[3]);
                    infos.add(info);
                }
                bean.put("grade", grades);
                bean.put("info", infos);
                bean.put("server", pairs(SERVERS));
                bean.put("system", pairs(SYSTEMS));
                bean.put("price", FEE);
                bean.put("prompt", "认证费用" + FEE + "元，审核通过后即可接单");
                bean.put("data", kingApplications.get(request.param("uid")));
                return bean;
            }
        });
        backend.on("/v3/user/setCertification", new Backend.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, String> form = request.json(Map.class);
                for (String name : new String[]{"uid", "gid", "sid", "gpid", "img1", "img2", "img3", "name", "mobile", "id_card", "sex"}) {
                    if (form == null || empty(form.get(name))) {
                        throw new Backend.ApiError(Accounts.BAD_PARAM, "申请信息不完整");
                    }
                }
                rankApplications.put(form.get("uid"), form);
                return "提交成功，请等候审核";
            }
        });
        backend.on("/v3/user/addCertification", new Backend.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Backend.Request request) throws Backend.ApiError {
                Map<String, Object> form = request.json(Map.class);
                for (String name : new String[]{"uid", "gid", "sid", "syid", "hero", "honor", "img1", "type", "id_card", "atten", "mobile"}) {
                    if (form == null || form.get(name) == null || empty(String.valueOf(form.get(name)))) {
                        throw new Backend.ApiError(Accounts.BAD_PARAM, "申请信息不完整");
                    }
                }
                // the fee is due once: after it is paid, an application only changes the stored one
                final String uid = (String) form.get("uid");
                form.put("sex", ((Number) form.get("sex")).intValue());
                kingApplications.put(uid, form);
                if (feePaid.contains(uid)) {
                    return row("appid", "", null, null);
                }
                return backend.wallet().wechatOrder(uid, new Runnable() {
                    @Override
                    public void run() {
                        feePaid.add(uid);
                    }
                });
            }
        });
        page("/agreement/certification", "大神协议", "申请认证即表示您同意遵守平台规则，提供真实的身份与段位信息。");
        page("/level/approve", "成为大神", "提交段位、区服与战绩截图，审核通过后即可接单。");
        page("/user/help", "帮助", "常见问题：如何下单、如何成为大神、如何提现。");
        backend.on("/app-release.apk", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return new Backend.Raw("application/vnd.android.package-archive", release);
            }
        });
    }

    /** A web page; its button calls the app's bridge (Jnapp) as the real pages do. */
    private void page(String path, final String title, final String text) {
        backend.on(path, new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1><p>" + text + "</p><button onclick=\"Jnapp.js_bridge()\">分享</button></body></html>";
                return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The applications received by /v1_1/user/certification, oldest first. */
    public List<Submission> submissions() {
        return submissions;
    }

    /** The rank certification (/v3/user/setCertification) stored for this uid. */
    public Map<String, String> rankApplication(String uid) {
        return rankApplications.get(uid);
    }

    /** Puts out a new release file for /app-release.apk. */
    public void publishRelease(byte[] bytes) {
        release = bytes;
    }

    /**
     * Reads a multipart/form-data body: text parts go into the request's params, and the file
     * names of the file parts are returned.
     */
    private static List<String> multipart(Backend.Request request) {
        List<String> files = new ArrayList<>();
        for (String[] part : request.parts()) {
            if (part[1] != null) {
                files.add(part[1]);
            } else if (part[0] != null) {
                request.params.put(part[0], part[2]);
            }
        }
        return files;
    }

    private static List<Map<String, Object>> pairs(String[][] items) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] item : items) {
            list.add(row("id", item[0], "name", item[1]));
        }
        return list;
    }

    private static Map<String, Object> row(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(k1, v1);
        if (k2 != null) {
            row.put(k2, v2);
        }
        return row;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
