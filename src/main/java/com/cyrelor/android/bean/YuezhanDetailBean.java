/*
 * Holds the detail of one yuezhan as a tree of plain holders. The top level keeps the picture
 * list, the counters and the joined users, with GameDescBean and its share block, and UserinfoBean
 * and its certification, nested below. Every class in the tree implements Serializable, which Java
 * serialization requires of each object reachable from the root; a field of a non-serializable
 * type added anywhere makes writing the whole object throw NotSerializableException. No class
 * declares serialVersionUID, so the default one derived from the class shape changes whenever
 * fields change, and data written under the old shape then fails to read with
 * InvalidClassException. Getters return the held object or list itself, so a caller's edits show
 * through to this bean.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with all its parts: passed to OrderSubmitActivity as an Intent extra.
 */
public class YuezhanDetailBean implements Serializable {

    /**
     * bravoImg stays null until set; nothing here supplies an empty list, so check for null before
     * iterating.
     */
    private List<String> bravoImg;
    private GameDescBean game_desc;
    /**
     * hasclicked, headcount and joined are ints, so an unset value reads as 0, the same as an
     * explicit 0.
     */
    private int hasclicked;
    private int headcount;
    /**
     * Each element is this file's JoinUserBean; the list may be null or empty.
     */
    private List<JoinUserBean> join_user;
    private int joined;
    /**
     * This is this file's nested UserinfoBean, with allScore and certification;
     * YuezhanDetailNewBean and YuezhanListBean each define their own UserinfoBean with other
     * fields, and the types are not interchangeable.
     */
    private UserinfoBean userinfo;

    public List<String> getBravoImg() {
        return bravoImg;
    }

    public void setBravoImg(List<String> bravoImg) {
        this.bravoImg = bravoImg;
    }

    public GameDescBean getGame_desc() {
        return game_desc;
    }

    public void setGame_desc(GameDescBean game_desc) {
        this.game_desc = game_desc;
    }

    public int getHasclicked() {
        return hasclicked;
    }

    public void setHasclicked(int hasclicked) {
        this.hasclicked = hasclicked;
    }

    public int getHeadcount() {
        return headcount;
    }

    public void setHeadcount(int headcount) {
        this.headcount = headcount;
    }

    public List<JoinUserBean> getJoin_user() {
        return join_user;
    }

    public void setJoin_user(List<JoinUserBean> join_user) {
        this.join_user = join_user;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Static nested, so it can be built without an outer YuezhanDetailBean instance.
     */
    public static class GameDescBean implements Serializable {

        private String area_name;
        private String content;
        private int game_status;
        private String game_unique_id;
        private int may_cancel;
        private String order_code;
        private int pattern;
        /**
         * An int, so it holds whole numbers only; a value such as 9.5 cannot be stored here
         * without changing the type.
         */
        private int price;
        private String rank;
        /**
         * YuezhanDetailNewBean.ShareStrtctBean has the same four String fields but is a different
         * type, so moving a share block between the two means copying field by field.
         */
        private ShareStructBean share_struct;
        /**
         * A long here, but a String in YuezhanListBean.ListBean.
         */
        private long start_time;
        private int type;

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getGame_status() {
            return game_status;
        }

        public void setGame_status(int game_status) {
            this.game_status = game_status;
        }

        public String getGame_unique_id() {
            return game_unique_id;
        }

        public void setGame_unique_id(String game_unique_id) {
            this.game_unique_id = game_unique_id;
        }

        public int getMay_cancel() {
            return may_cancel;
        }

        public void setMay_cancel(int may_cancel) {
            this.may_cancel = may_cancel;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public int getPattern() {
            return pattern;
        }

        public void setPattern(int pattern) {
            this.pattern = pattern;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public ShareStructBean getShare_struct() {
            return share_struct;
        }

        public void setShare_struct(ShareStructBean share_struct) {
            this.share_struct = share_struct;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Nested two levels deep, so outside code names it
         * YuezhanDetailBean.GameDescBean.ShareStructBean; it is serialized as part of game_desc.
         */
        public static class ShareStructBean implements Serializable {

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

    /**
     * uid is a String, unlike the int ids in YuezhanBean, so comparing across them needs a
     * conversion.
     */
    public static class JoinUserBean implements Serializable {

        private String avatar;
        private String nickname;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    public static class UserinfoBean implements Serializable {

        /**
         * allScore is a float and cannot hold every decimal exactly; 4.1f, for example, is stored
         * as the nearest binary value, so compare with a tolerance, not with ==.
         */
        private float allScore;
        private String avatar;
        /**
         * This CertificationBean has cecontent, cepeople and cinfo, and is a different class from
         * YuezhanDetailNewBean.MiddleBean.CertificationBean.
         */
        private CertificationBean certification;
        private int level;
        private String nickname;
        private String uid;

        public float getAllScore() {
            return allScore;
        }

        public void setAllScore(float allScore) {
            this.allScore = allScore;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public CertificationBean getCertification() {
            return certification;
        }

        public void setCertification(CertificationBean certification) {
            this.certification = certification;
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

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Nested inside UserinfoBean, so it is serialized with the user and with the whole detail;
         * it too must stay Serializable for that to work.
         */
        public static class CertificationBean implements Serializable {

            private String cecontent;
            private String cepeople;
            private String cinfo;

            public String getCecontent() {
                return cecontent;
            }

            public void setCecontent(String cecontent) {
                this.cecontent = cecontent;
            }

            public String getCepeople() {
                return cepeople;
            }

            public void setCepeople(String cepeople) {
                this.cepeople = cepeople;
            }

            public String getCinfo() {
                return cinfo;
            }

            public void setCinfo(String cinfo) {
                this.cinfo = cinfo;
            }
        }
    }
}
