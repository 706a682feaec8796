/*
 * Bundles three lists that share no state: DynamicItemBean entries, FigureBean items and
 * HottileBean items. FigureBean and HottileBean both key their items by an int topicid, so the
 * same topic can appear in both lists and be matched on that value.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class ShouyeTopicBean {

    private List<DynamicItemBean> blogDesc;
    private List<FigureBean> figure;
    private List<HottileBean> hottitle;

    public List<DynamicItemBean> getBlogDesc() {
        return blogDesc;
    }

    public void setBlogDesc(List<DynamicItemBean> blogDesc) {
        this.blogDesc = blogDesc;
    }

    public List<FigureBean> getFigure() {
        return figure;
    }

    public void setFigure(List<FigureBean> figure) {
        this.figure = figure;
    }

    public List<HottileBean> getHottitle() {
        return hottitle;
    }

    public void setHottitle(List<HottileBean> hottitle) {
        this.hottitle = hottitle;
    }

    public static class FigureBean {

        private String content;
        /**
         * images is one String, not a list; this bean does no splitting of it.
         */
        private String images;
        private String title;
        /**
         * topicid reads 0 when absent, as it does in HottileBean, so 0 cannot mark a missing id
         * apart from a real one.
         */
        private int topicid;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTopicid() {
            return topicid;
        }

        public void setTopicid(int topicid) {
            this.topicid = topicid;
        }
    }

    public static class HottileBean {

        private String title;
        private int topicid;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTopicid() {
            return topicid;
        }

        public void setTopicid(int topicid) {
            this.topicid = topicid;
        }
    }
}
