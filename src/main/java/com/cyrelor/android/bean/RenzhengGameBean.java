/*
 * Holds one game's name with two lists of numbered options: grading entries pair a rank label with
 * an int rid, and pattern entries pair a pattern_name with an int pid. The getters return the
 * stored list references themselves, so a caller that edits a returned list changes this bean's
 * contents.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class RenzhengGameBean {

    private String game;
    private List<GradingBean> grading;
    private List<PatternBean> pattern;

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public List<GradingBean> getGrading() {
        return grading;
    }

    public void setGrading(List<GradingBean> grading) {
        this.grading = grading;
    }

    public List<PatternBean> getPattern() {
        return pattern;
    }

    public void setPattern(List<PatternBean> pattern) {
        this.pattern = pattern;
    }

    public static class GradingBean {

        private String rank;
        /**
         * rid reads 0 until set, and 0 is also a valid int, so a zero rid cannot show whether a
         * value was missing or real; pid in PatternBean behaves the same way.
         */
        private int rid;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }
    }

    public static class PatternBean {

        private String pattern_name;
        private int pid;

        public String getPattern_name() {
            return pattern_name;
        }

        public void setPattern_name(String pattern_name) {
            this.pattern_name = pattern_name;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }
    }
}
