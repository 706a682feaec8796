/*
 * Models a list reply: a top-level list of ListBean rows beside requestId and tips text. Each
 * ListBean carries display fields and an int styleType, and may hold its own content list of
 * ContentBean items that repeat five of its text fields. Nesting stops at that level because
 * ContentBean has no list. All accessors store and return values unchanged.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class VideoListBean {

    /**
     * Null until set, not empty; the getter returns the same list object the caller passed in.
     */
    private List<ListBean> list;
    private String requestId;
    private String tips;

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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public static class ListBean {

        /**
         * Child items of this row; null when never set, so code reading content must check before
         * iterating.
         */
        private List<ContentBean> content;
        private String dataId;
        /**
         * The gameId is text in both ListBean and ContentBean, while GameBean in UserInfoBean uses
         * an int game_id, so matching them needs Integer.parseInt or String.valueOf.
         */
        private String gameId;
        private String playTime;
        /**
         * The only int field in this file; an unset value reads 0, the same as a 0 that was set.
         */
        private int styleType;
        private String thumbnail;
        private String title;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public int getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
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

        /**
         * Has the same dataId, gameId, playTime, thumbnail and title fields as its parent row, but
         * neither content nor styleType.
         */
        public static class ContentBean {

            private String dataId;
            private String gameId;
            private String playTime;
            private String thumbnail;
            private String title;

            public String getDataId() {
                return dataId;
            }

            public void setDataId(String dataId) {
                this.dataId = dataId;
            }

            public String getGameId() {
                return gameId;
            }

            public void setGameId(String gameId) {
                this.gameId = gameId;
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
        }
    }
}
