/*
 * Holds a list of comment entries, each six Strings with plain accessors and no logic. The list is
 * null until set, and every field of an entry may be null.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class CommentBeanNew {

    /**
     * Null when absent rather than empty, so check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One comment. The comment id and gameId are Strings, so compare them with equals, not ==.
     */
    public static class ListBean {

        private String commentId;
        private String content;
        private String gameId;
        private String icon;
        private String name;
        /**
         * Text, so sorting by it as a String does not follow numeric order when lengths differ
         * ("999" after "1000"). Parse it first.
         */
        private String time;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
