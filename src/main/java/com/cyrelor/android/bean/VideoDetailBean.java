/*
 * Describes one video and what goes with it. The top level holds a title, author, thumbnail, play
 * count, an int videoType and a videoUrl, plus a list of RecomendVideosBean entries and one
 * ShareBean. Recommended entries carry ids and display text but no videoUrl or videoType. All
 * accessors store and return values unchanged.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class VideoDetailBean {

    private String author;
    /**
     * Text, so a count such as "1200" needs Integer.parseInt before arithmetic; that call throws
     * NumberFormatException on null or on text like "1.2k".
     */
    private String playCount;
    /**
     * Stored and returned as the same list object; an unset list is null, not empty, so loops need
     * a null check first.
     */
    private List<RecomendVideosBean> recomendVideos;
    /**
     * Null until set; getShare().getUrl() throws NullPointerException on a detail that has no
     * share object.
     */
    private ShareBean share;
    private String thumbnail;
    private String title;
    /**
     * The only int in this class; reads 0 when never set.
     */
    private int videoType;
    private String videoUrl;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public List<RecomendVideosBean> getRecomendVideos() {
        return recomendVideos;
    }

    public void setRecomendVideos(List<RecomendVideosBean> recomendVideos) {
        this.recomendVideos = recomendVideos;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * A recommended entry made of seven text fields, with videoId and dataId as its ids; playCount
     * and playTime are text here too.
     */
    public static class RecomendVideosBean {

        private String author;
        private String dataId;
        private String playCount;
        /**
         * Kept exactly as given; nothing here parses it into a duration.
         */
        private String playTime;
        private String thumbnail;
        private String title;
        private String videoId;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public String getPlayCount() {
            return playCount;
        }

        public void setPlayCount(String playCount) {
            this.playCount = playCount;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }

    /**
     * Four text values grouped together: content, icon, title and url, each null until set.
     */
    public static class ShareBean {

        private String content;
        private String icon;
        private String title;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
