/*
 * Holds rating options: an int num and two tag lists, rated_good and rated_bad, whose entries are
 * each a tag_id and tag_name pair.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class RateDefaultBean {

    /**
     * num reads 0 when never set.
     */
    private int num;
    /**
     * Either list is null when never set, and a null list is a different state from an empty one.
     */
    private List<RatedBadBean> rated_bad;
    private List<RatedGoodBean> rated_good;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<RatedBadBean> getRated_bad() {
        return rated_bad;
    }

    public void setRated_bad(List<RatedBadBean> rated_bad) {
        this.rated_bad = rated_bad;
    }

    public List<RatedGoodBean> getRated_good() {
        return rated_good;
    }

    public void setRated_good(List<RatedGoodBean> rated_good) {
        this.rated_good = rated_good;
    }

    /**
     * RatedBadBean and RatedGoodBean have identical fields but are separate types, so code shared
     * between the two lists needs either a conversion or two paths.
     */
    public static class RatedBadBean {

        private String tag_id;
        private String tag_name;

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }

    public static class RatedGoodBean {

        private String tag_id;
        private String tag_name;

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
