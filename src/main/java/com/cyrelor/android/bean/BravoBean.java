/*
 * Holds a list of entries, each joining ids and text about one like or comment with the affected
 * blog as a nested DynamicItemBean. Plain accessors only. The entry's ids and the nested blog are
 * stored separately and nothing ties them together.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class BravoBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record. Every String field and blogDesc is null until set, and create_time is 0.
     */
    public static class ListBean {

        /**
         * The blog that was liked or commented on, in the shape of a blog list item.
         */
        private DynamicItemBean blogDesc;
        /**
         * Stored next to blogDesc. Nothing here checks that the two refer to the same blog.
         */
        private String blogid;
        private String bravoid;
        /**
         * May be null for an entry that carries no comment id, so check before using it.
         */
        private String commentid;
        private String content;
        /**
         * A long, so values above 2,147,483,647 fit; an int would overflow on them.
         */
        private long create_time;
        private String uid;

        public DynamicItemBean getBlogDesc() {
            return blogDesc;
        }

        public void setBlogDesc(DynamicItemBean blogDesc) {
            this.blogDesc = blogDesc;
        }

        public String getBlogid() {
            return blogid;
        }

        public void setBlogid(String blogid) {
            this.blogid = blogid;
        }

        public String getBravoid() {
            return bravoid;
        }

        public void setBravoid(String bravoid) {
            this.bravoid = bravoid;
        }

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

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
