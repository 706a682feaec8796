/*
 * Holds one page-home entry and a list of platform entries, each pairing a platform name, an id
 * and a weburl. The two nested classes share field names but not types: platformid is a String in
 * PagehomeBean and an int in PlatformsBean.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class LiveDefaultData {

    private PagehomeBean pagehome;
    private List<PlatformsBean> platforms;

    public PagehomeBean getPagehome() {
        return pagehome;
    }

    public void setPagehome(PagehomeBean pagehome) {
        this.pagehome = pagehome;
    }

    public List<PlatformsBean> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(List<PlatformsBean> platforms) {
        this.platforms = platforms;
    }

    public static class PagehomeBean {

        private String platform;
        /**
         * A String here, so matching it against PlatformsBean.platformid needs a conversion:
         * Integer.parseInt("3") gives 3 to compare with the int, while a non-numeric value would
         * throw NumberFormatException.
         */
        private String platformid;
        private String weburl;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getPlatformid() {
            return platformid;
        }

        public void setPlatformid(String platformid) {
            this.platformid = platformid;
        }

        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }
    }

    public static class PlatformsBean {

        private String platform;
        /**
         * An unset id reads 0, which cannot be told apart from a real id of 0.
         */
        private int platformid;
        private String weburl;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public int getPlatformid() {
            return platformid;
        }

        public void setPlatformid(int platformid) {
            this.platformid = platformid;
        }

        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }
    }
}
