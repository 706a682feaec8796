/*
 * Holds a second detail layout in four blocks: header, a flat set of user fields plus a photo
 * list; middle, with certification, a price list, tags and one voice price; buttom, a list of
 * entries with a requestId; and share_strtct, the share strings. Each block and every class under
 * it implements Serializable, which the cached copy depends on, because Java serialization walks
 * the whole tree from the root and fails if any reachable object's class lacks it. No
 * serialVersionUID is declared, so the default one is computed from each class's shape, and
 * adding, removing or retyping a field makes a copy cached under the old shape fail to read back
 * with InvalidClassException. The types are plain holders with no logic, so every null and range
 * check falls to their readers.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with all its parts: cached through SharedPreferencesUtils.setObjectToShare,
 * and middle.price travels to PlaceOrderActivity as an Intent extra.
 */
public class YuezhanDetailNewBean implements Serializable {

    /**
     * Renaming buttom, like any field here, changes the class shape and so the default
     * serialVersionUID, which makes older cached copies unreadable.
     */
    private ButtomBean buttom;
    private HeaderBean header;
    private MiddleBean middle;
    /**
     * share_strtct sits at the top level here, whereas YuezhanDetailBean nests its share block
     * inside game_desc.
     */
    private ShareStrtctBean share_strtct;

    public ButtomBean getButtom() {
        return buttom;
    }

    public void setButtom(ButtomBean buttom) {
        this.buttom = buttom;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public MiddleBean getMiddle() {
        return middle;
    }

    public void setMiddle(MiddleBean middle) {
        this.middle = middle;
    }

    public ShareStrtctBean getShare_strtct() {
        return share_strtct;
    }

    public void setShare_strtct(ShareStrtctBean share_strtct) {
        this.share_strtct = share_strtct;
    }

    /**
     * list and requestId are both null until set; check list for null before iterating.
     */
    public static class ButtomBean implements Serializable {

        private List<ListBean> list;
        private String requestId;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        /**
         * One entry of buttom.list; score is a float, and the int counters read 0 when they are
         * never set.
         */
        public static class ListBean implements Serializable {

            private int battle_num;
            private String content;
            /**
             * A long here, while YuezhanListBean.ListBean keeps create_time as a String.
             */
            private long create_time;
            private int is_showtime;
            private float score;
            private UserinfoBean userinfo;
            /**
             * battle_num and win_num are independent, and nothing keeps win_num at or below
             * battle_num; an int ratio such as win_num / battle_num with win_num 3 and battle_num
             * 0 throws ArithmeticException, so test battle_num for 0 first.
             */
            private int win_num;

            public int getBattle_num() {
                return battle_num;
            }

            public void setBattle_num(int battle_num) {
                this.battle_num = battle_num;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public int getIs_showtime() {
                return is_showtime;
            }

            public void setIs_showtime(int is_showtime) {
                this.is_showtime = is_showtime;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public UserinfoBean getUserinfo() {
                return userinfo;
            }

            public void setUserinfo(UserinfoBean userinfo) {
                this.userinfo = userinfo;
            }

            public int getWin_num() {
                return win_num;
            }

            public void setWin_num(int win_num) {
                this.win_num = win_num;
            }

            /**
             * Scoped to ListBean and holding only avatar, level and nickname; it is a different
             * type from the top-level UserinfoBean classes of the other beans.
             */
            public static class UserinfoBean implements Serializable {

                private String avatar;
                private int level;
                private String nickname;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }
            }
        }
    }

    /**
     * Numeric counters such as follower, order_num and battle_num read 0 until set, and the String
     * and list fields read null.
     */
    public static class HeaderBean implements Serializable {

        private String address;
        private int age;
        private String avatar;
        /**
         * A float, so a value such as 4.1f is stored as the nearest binary fraction; format it to
         * fixed decimals for display instead of comparing it for equality.
         */
        private float avg_score;
        private int battle_num;
        /**
         * c_level is a String while level is an int; they are separate fields, and nothing here
         * keeps them consistent.
         */
        private String c_level;
        private String feeling;
        private int follower;
        private String gamename;
        private int gender;
        private String img1;
        private String info;
        /**
         * is_follower and is_vip are ints rather than booleans, so any int can be stored; tests on
         * them should compare against the exact values expected.
         */
        private int is_follower;
        private int is_vip;
        private int level;
        /**
         * meters is a String, so arithmetic on it needs parsing first, and Integer.parseInt or
         * Double.parseDouble throws NumberFormatException on non-numeric text.
         */
        private String meters;
        private String nickname;
        private String occupation;
        private int order_num;
        /**
         * May be null or empty; each PhotoBean carries only a url.
         */
        private List<PhotoBean> photo;
        private String position;
        private String rank;
        private String server;
        private String system;
        private long time;
        private String uid;
        private String vip_name;
        private int win_num;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public float getAvg_score() {
            return avg_score;
        }

        public void setAvg_score(float avg_score) {
            this.avg_score = avg_score;
        }

        public int getBattle_num() {
            return battle_num;
        }

        public void setBattle_num(int battle_num) {
            this.battle_num = battle_num;
        }

        public String getC_level() {
            return c_level;
        }

        public void setC_level(String c_level) {
            this.c_level = c_level;
        }

        public String getFeeling() {
            return feeling;
        }

        public void setFeeling(String feeling) {
            this.feeling = feeling;
        }

        public int getFollower() {
            return follower;
        }

        public void setFollower(int follower) {
            this.follower = follower;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getIs_follower() {
            return is_follower;
        }

        public void setIs_follower(int is_follower) {
            this.is_follower = is_follower;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getMeters() {
            return meters;
        }

        public void setMeters(String meters) {
            this.meters = meters;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOccupation() {
            return occupation;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public void setPhoto(List<PhotoBean> photo) {
            this.photo = photo;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getVip_name() {
            return vip_name;
        }

        public void setVip_name(String vip_name) {
            this.vip_name = vip_name;
        }

        public int getWin_num() {
            return win_num;
        }

        public void setWin_num(int win_num) {
            this.win_num = win_num;
        }

        /**
         * Wraps a single url so each photo can be serialized along with the header.
         */
        public static class PhotoBean implements Serializable {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * voice_price reuses PriceBean, so the single voice option and each entry of the price list
     * share one type and can be handled by the same code.
     */
    public static class MiddleBean implements Serializable {

        private CertificationBean certification;
        /**
         * The declared type is List, which is not itself Serializable; passing it as a
         * Serializable extra works only if the runtime list class is, as ArrayList is.
         */
        private List<PriceBean> price;
        private List<TagBean> tag;
        /**
         * A single PriceBean, not a list, that reads null if it is never set.
         */
        private PriceBean voice_price;

        public CertificationBean getCertification() {
            return certification;
        }

        public void setCertification(CertificationBean certification) {
            this.certification = certification;
        }

        public List<PriceBean> getPrice() {
            return price;
        }

        public void setPrice(List<PriceBean> price) {
            this.price = price;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        public PriceBean getVoice_price() {
            return voice_price;
        }

        public void setVoice_price(PriceBean voice_price) {
            this.voice_price = voice_price;
        }

        /**
         * Separate from YuezhanDetailBean.UserinfoBean.CertificationBean; this one has hero, honor
         * and img1.
         */
        public static class CertificationBean implements Serializable {

            private String hero;
            private String honor;
            private String img1;

            public String getHero() {
                return hero;
            }

            public void setHero(String hero) {
                this.hero = hero;
            }

            public String getHonor() {
                return honor;
            }

            public void setHonor(String honor) {
                this.honor = honor;
            }

            public String getImg1() {
                return img1;
            }

            public void setImg1(String img1) {
                this.img1 = img1;
            }
        }

        /**
         * price is an int while price_id is a String, so ids are matched as text, not as numbers.
         */
        public static class PriceBean implements Serializable {

            private String icon;
            private int price;
            private String price_id;
            private String title;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getPrice_id() {
                return price_id;
            }

            public void setPrice_id(String price_id) {
                this.price_id = price_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class TagBean implements Serializable {

            private int tag_id;
            /**
             * The accessors are getTag_naem and setTag_naem; any rename must change the field, the
             * accessors and their callers together, and it also changes the serialized shape.
             */
            private String tag_naem;
            private int tag_num;

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_naem() {
                return tag_naem;
            }

            public void setTag_naem(String tag_naem) {
                this.tag_naem = tag_naem;
            }

            public int getTag_num() {
                return tag_num;
            }

            public void setTag_num(int tag_num) {
                this.tag_num = tag_num;
            }
        }
    }

    /**
     * Four share Strings, each null until set; check them before building share text or links from
     * them.
     */
    public static class ShareStrtctBean implements Serializable {

        private String share_content;
        private String share_img;
        private String share_title;
        private String share_url;

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
