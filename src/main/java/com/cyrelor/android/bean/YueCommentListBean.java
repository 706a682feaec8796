/*
 * Models a comment list: an int commentNum beside a list of ListBean comments. Each comment has an
 * id, text, a time in seconds, the ints hasclicked and tips, and one UserinfoBean author. Nothing
 * ties commentNum to list.size(). Every accessor stores or returns its field as is.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class YueCommentListBean {

    private int commentNum;
    /**
     * Null until set, and the caller's own list object is kept.
     */
    private List<ListBean> list;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String commentid;
        private String content;
        /**
         * Seconds; a long, so that create_time * 1000 does not overflow.
         */
        private long create_time;
        /**
         * An int rather than a boolean; nothing here limits it to 0 or 1, and it reads 0 when
         * unset.
         */
        private int hasclicked;
        private int tips;
        /**
         * Null until set; calling getUserinfo().getNickname() on a comment without author data
         * throws NullPointerException.
         */
        private UserinfoBean userinfo;

        public String getCommentid() {
            return commentid;
        }

        public void setCommentid(String commentid) {
            this.commentid = commentid;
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

        public int getHasclicked() {
            return hasclicked;
        }

        public void setHasclicked(int hasclicked) {
            this.hasclicked = hasclicked;
        }

        public int getTips() {
            return tips;
        }

        public void setTips(int tips) {
            this.tips = tips;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        /**
         * An author summary in which gameLogos and tagNames are each a single String, not a list;
         * this class does no splitting.
         */
        public static class UserinfoBean {

            private String avatar;
            private String gameLogos;
            /**
             * An int, so an unset level reads 0.
             */
            private int level;
            private String nickname;
            private String tagNames;
            private String uid;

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

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
