/*
 * Pairs a list with an unspecified element type and a list of PatterBean entries, each an image
 * url with an int width and height, alongside a DriverBean type made only of display strings.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class SpecialCarDetailBottomBean {

    /**
     * Handed whole to SpecialCarListAdapter.
     */
    private List<?> list;
    private List<PatterBean> pattern;

    /**
     * Because the type is List<?>, elements can be read only as Object and only null can be added
     * through this reference; callers cast to the type they expect, and a wrong cast fails with
     * ClassCastException where the element is used.
     */
    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }

    public List<PatterBean> getPattern() {
        return pattern;
    }

    public void setPattern(List<PatterBean> pattern) {
        this.pattern = pattern;
    }

    public static class DriverBean {

        private String icon;
        private String nickname;
        private String player_achievement;
        private String tag;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPlayer_achievement() {
            return player_achievement;
        }

        public void setPlayer_achievement(String player_achievement) {
            this.player_achievement = player_achievement;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public static class PatterBean {

        /**
         * width and height read 0 when absent, so code that divides by either must check for 0
         * first to avoid ArithmeticException, and should cast to float before dividing, since 300
         * / 200 in ints gives 1 rather than 1.5.
         */
        private int height;
        private String url;
        private int width;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
