/*
 * Holds the nested feeling, occupation and position entries as three independent static classes.
 * Each is a plain name holder whose setter stores any value unchecked; only PositionBean also
 * carries an id.
 */
package com.cyrelor.android.bean;

/**
 * Reply of UserApi.getUserData: the pickers use its nested feeling, occupation and
 * position entries.
 */
public class DefaultUserinfo {

    public static class FeelingBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class OccupationBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Unlike the two classes above, pairs the name with an id kept as a String, so any id
     * comparison is textual.
     */
    public static class PositionBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
