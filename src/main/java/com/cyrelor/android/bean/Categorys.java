/*
 * Holds a list of categories that carry only a name. Unlike CategoryBean.ListBean, an entry here
 * has no id, so entries can be matched only by name.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class Categorys {

    private List<Category> list;

    public List<Category> getList() {
        return list;
    }

    public void setList(List<Category> list) {
        this.list = list;
    }

    public static class Category {

        private String categoryName;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
