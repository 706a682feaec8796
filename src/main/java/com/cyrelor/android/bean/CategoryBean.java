/*
 * Holds a list of categories, each an id and a name as Strings, with plain accessors and no logic.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class CategoryBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * A String id. Compare ids with equals, not ==, since == only tests whether two references
         * are the same object.
         */
        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
