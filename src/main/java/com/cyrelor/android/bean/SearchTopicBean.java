/*
 * Wraps a list of topic hits, each a title with an int discussNum count; the list is null until
 * setList is called, so callers must test it before iterating.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class SearchTopicBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int discussNum;
        private String title;

        public int getDiscussNum() {
            return discussNum;
        }

        public void setDiscussNum(int discussNum) {
            this.discussNum = discussNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
