/*
 * Holds one topic's data: the list field is a single ListBean object rather than a collection, and
 * it pairs a Detail for the topic with a List of DynamicItemBean entries. Detail carries text, an
 * image string, read and discussion counts and a nested UserinfoBean, so reaching the nickname
 * goes getList().getTopic().getUserinfo().getNickname(), and any step can return null if it was
 * never set.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class TopicDetailBean {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class Detail {

        private String content;
        /**
         * discussNum and readNum are ints that read 0 when unset; SearchTopicBean.ListBean uses
         * the same name and type for discussNum.
         */
        private int discussNum;
        /**
         * images is one String, as in ShouyeTopicBean.FigureBean, rather than a list.
         */
        private String images;
        private int readNum;
        private UserinfoBean userinfo;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDiscussNum() {
            return discussNum;
        }

        public void setDiscussNum(int discussNum) {
            this.discussNum = discussNum;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public static class UserinfoBean {

            private String avatar;
            /**
             * gameLogos and tagNames each hold a single String, and this bean does no splitting of
             * either one.
             */
            private String gameLogos;
            /**
             * level is an int here, as in SecretaryListBean's UserinfoBean, but a String in
             * SearchUserDefaultBean.SearchEntity.
             */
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

    public static class ListBean {

        private List<DynamicItemBean> blogDesc;
        private Detail topic;

        public List<DynamicItemBean> getBlogDesc() {
            return blogDesc;
        }

        public void setBlogDesc(List<DynamicItemBean> blogDesc) {
            this.blogDesc = blogDesc;
        }

        public Detail getTopic() {
            return topic;
        }

        public void setTopic(Detail topic) {
            this.topic = topic;
        }
    }
}
