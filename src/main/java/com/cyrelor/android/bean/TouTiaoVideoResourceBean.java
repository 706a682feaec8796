/*
 * Models a nested reply in which one address sits four levels deep: data, then video_list, then
 * video_1, then main_url. Each level is its own static class with a plain getter and setter.
 */
package com.cyrelor.android.bean;

public class TouTiaoVideoResourceBean {

    /**
     * Any level left unset reads as null, so getData().getVideo_list().getVideo_1().getMain_url()
     * throws NullPointerException unless every step is checked first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private VideoListBean video_list;

        public VideoListBean getVideo_list() {
            return video_list;
        }

        public void setVideo_list(VideoListBean video_list) {
            this.video_list = video_list;
        }

        public static class VideoListBean {

            private Video1Bean video_1;

            public Video1Bean getVideo_1() {
                return video_1;
            }

            public void setVideo_1(Video1Bean video_1) {
                this.video_1 = video_1;
            }

            public static class Video1Bean {

                private String main_url;

                public String getMain_url() {
                    return main_url;
                }

                public void setMain_url(String main_url) {
                    this.main_url = main_url;
                }
            }
        }
    }
}
