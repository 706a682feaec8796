/*
 * Holds a list of yuezhan entries, each a ListBean with listing fields plus nested hot comments, a
 * share block and a user block. Unlike the detail beans, none of these classes implements
 * Serializable, so an instance cannot go into an Intent as a Serializable extra or through
 * ObjectOutputStream until each class in the tree gets the interface. The times create_time and
 * start_time are Strings here, while the detail beans keep start_time as a long, so moving a value
 * between them needs parsing or formatting.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class YuezhanListBean {

    /**
     * Null until set, with no empty default assigned, so callers should check for null before
     * iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the list; the int fields read 0 and the reference fields read null when never
     * set.
     */
    public static class ListBean {

        private String area_name;
        /**
         * bravoImg and bravoNum are kept apart with nothing tying them together, so bravoNum need
         * not equal bravoImg.size().
         */
        private List<String> bravoImg;
        private int bravoNum;
        private String content;
        /**
         * A String, unlike create_time in YuezhanDetailNewBean.ButtomBean.ListBean, which is a
         * long.
         */
        private String create_time;
        private String game_unique_id;
        private int gid;
        /**
         * hasclicked, headcount and joined mirror the fields of the same names in
         * YuezhanDetailBean, with the same int types.
         */
        private int hasclicked;
        private int headcount;
        private List<HotCommentBean> hotComment;
        private String image_url;
        private int joined;
        private int pattern;
        /**
         * An int here, as in YuezhanDetailBean.GameDescBean, but a String in YuezhanBean.
         */
        private int price;
        private String rank;
        private String schedule;
        private ShareStructBean share_struct;
        /**
         * A String; converting it with Long.parseLong to the long form used elsewhere throws
         * NumberFormatException on null or non-numeric text.
         */
        private String start_time;
        private String uid;
        /**
         * Within ListBean the simple name UserinfoBean resolves to ListBean.UserinfoBean below,
         * which has avatar, gameLogos, level, nickname and tagNames.
         */
        private UserinfoBean userinfo;

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public List<String> getBravoImg() {
            return bravoImg;
        }

        public void setBravoImg(List<String> bravoImg) {
            this.bravoImg = bravoImg;
        }

        public int getBravoNum() {
            return bravoNum;
        }

        public void setBravoNum(int bravoNum) {
            this.bravoNum = bravoNum;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getGame_unique_id() {
            return game_unique_id;
        }

        public void setGame_unique_id(String game_unique_id) {
            this.game_unique_id = game_unique_id;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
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

        public List<HotCommentBean> getHotComment() {
            return hotComment;
        }

        public void setHotComment(List<HotCommentBean> hotComment) {
            this.hotComment = hotComment;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getJoined() {
            return joined;
        }

        public void setJoined(int joined) {
            this.joined = joined;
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

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public ShareStructBean getShare_struct() {
            return share_struct;
        }

        public void setShare_struct(ShareStructBean share_struct) {
            this.share_struct = share_struct;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public static class HotCommentBean {

            private String content;
            /**
             * Inside HotCommentBean the name UserinfoBean resolves to the innermost declaration,
             * HotCommentBean.UserinfoBean, which holds only nickname; it shadows
             * ListBean.UserinfoBean, and the two types cannot be assigned to each other.
             */
            private UserinfoBean userinfo;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public UserinfoBean getUserinfo() {
                return userinfo;
            }

            public void setUserinfo(UserinfoBean userinfo) {
                this.userinfo = userinfo;
            }

            public static class UserinfoBean {

                private String nickname;

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }
            }
        }

        /**
         * Has the same four String fields as the share blocks of the detail beans, but it is a
         * separate type and is not Serializable.
         */
        public static class ShareStructBean {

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

        public static class UserinfoBean {

            private String avatar;
            /**
             * gameLogos and tagNames are single Strings rather than lists, so any splitting into
             * parts is left to whoever reads this bean.
             */
            private String gameLogos;
            private int level;
            private String nickname;
            private String tagNames;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getGameLogos() {
                return gameLogos;
            }

            public void setGameLogos(String gameLogos) {
                this.gameLogos = gameLogos;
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

            public String getTagNames() {
                return tagNames;
            }

            public void setTagNames(String tagNames) {
                this.tagNames = tagNames;
            }
        }
    }
}
