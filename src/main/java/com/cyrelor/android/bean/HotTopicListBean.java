/*
 * Holds a list of HottopicsEntity items. Each item describes one topic with an id, an owner, a
 * title, content, images, a discussion count and a creation value. Strings and the list are null,
 * and ints are 0, until set.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class HotTopicListBean {
    private List<HottopicsEntity> hottopics;

    public void setHottopics(List<HottopicsEntity> hottopics) {
        this.hottopics = hottopics;
    }

    public List<HottopicsEntity> getHottopics() {
        return hottopics;
    }

    /**
     * Inner class, not static, so instances need an enclosing HotTopicListBean, as in outer.new
     * HottopicsEntity().
     */
    public class HottopicsEntity {
        /**
         * A single string, not a list, even though the name is plural.
         */
        private String images;
        private int topicid;
        /**
         * An int, so it can hold values only up to 2147483647; anything larger cannot be
         * represented here.
         */
        private int create_time;
        /**
         * Count held as int, reading 0 when never set.
         */
        private int discussNum;
        private String ownerid;
        private String title;
        private String content;

        public void setImages(String images) {
            this.images = images;
        }

        public void setTopicid(int topicid) {
            this.topicid = topicid;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public void setDiscussNum(int discussNum) {
            this.discussNum = discussNum;
        }

        public void setOwnerid(String ownerid) {
            this.ownerid = ownerid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImages() {
            return images;
        }

        public int getTopicid() {
            return topicid;
        }

        public int getCreate_time() {
            return create_time;
        }

        public int getDiscussNum() {
            return discussNum;
        }

        public String getOwnerid() {
            return ownerid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
