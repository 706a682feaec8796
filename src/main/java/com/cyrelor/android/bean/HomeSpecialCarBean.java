/*
 * Holds two lists: typed BussBean entries and an untyped carousel. The carousel is a List<?>, so
 * only null can be added through it, and its elements come back as Object.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class HomeSpecialCarBean {

    private List<BussBean> buss;
    /**
     * Handed whole to BannerPagerAdapter2.
     */
    private List<?> carousel;

    public List<BussBean> getBuss() {
        return buss;
    }

    public void setBuss(List<BussBean> buss) {
        this.buss = buss;
    }

    public List<?> getCarousel() {
        return carousel;
    }

    public void setCarousel(List<?> carousel) {
        this.carousel = carousel;
    }

    /**
     * Four String fields per entry; buss_id is a String, so ids compare as text, and buss_code and
     * buss_icon are not checked.
     */
    public static class BussBean {

        private String buss_code;
        private String buss_icon;
        private String buss_id;
        private String buss_name;

        public String getBuss_code() {
            return buss_code;
        }

        public void setBuss_code(String buss_code) {
            this.buss_code = buss_code;
        }

        public String getBuss_icon() {
            return buss_icon;
        }

        public void setBuss_icon(String buss_icon) {
            this.buss_icon = buss_icon;
        }

        public String getBuss_id() {
            return buss_id;
        }

        public void setBuss_id(String buss_id) {
            this.buss_id = buss_id;
        }

        public String getBuss_name() {
            return buss_name;
        }

        public void setBuss_name(String buss_name) {
            this.buss_name = buss_name;
        }
    }
}
