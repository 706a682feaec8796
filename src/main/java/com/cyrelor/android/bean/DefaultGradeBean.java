/*
 * Models a three-level tree. The outer object holds a grade label, an int code and a list of
 * GradeDataBeanX. Each of those holds a level label, its own code and a list of GradeDataBean,
 * which carry a star label and a code. Nothing links the codes across levels, and every list is
 * null until its setter runs.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class DefaultGradeBean {

    private String grade;
    private int grade_code;
    private List<GradeDataBeanX> grade_data;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getGrade_code() {
        return grade_code;
    }

    public void setGrade_code(int grade_code) {
        this.grade_code = grade_code;
    }

    public List<GradeDataBeanX> getGrade_data() {
        return grade_data;
    }

    public void setGrade_data(List<GradeDataBeanX> grade_data) {
        this.grade_data = grade_data;
    }

    /**
     * Static nested, so it can be created without an enclosing DefaultGradeBean instance.
     */
    public static class GradeDataBeanX {

        private String grade_level;
        /**
         * Separate from the outer grade_code, and it reads 0 when never set.
         */
        private int grade_code;
        private List<GradeDataBean> grade_data;

        public String getGrade_level() {
            return grade_level;
        }

        public void setGrade_level(String grade_level) {
            this.grade_level = grade_level;
        }

        public int getGrade_code() {
            return grade_code;
        }

        public void setGrade_code(int grade_code) {
            this.grade_code = grade_code;
        }

        public List<GradeDataBean> getGrade_data() {
            return grade_data;
        }

        public void setGrade_data(List<GradeDataBean> grade_data) {
            this.grade_data = grade_data;
        }

        /**
         * Leaf of the tree; it is also static, so it needs no enclosing GradeDataBeanX instance.
         */
        public static class GradeDataBean {

            private String grade_star;
            private int grade_code;

            public String getGrade_star() {
                return grade_star;
            }

            public void setGrade_star(String grade_star) {
                this.grade_star = grade_star;
            }

            public int getGrade_code() {
                return grade_code;
            }

            public void setGrade_code(int grade_code) {
                this.grade_code = grade_code;
            }
        }
    }
}
