/*
 * Holds one comment response: a comment count kept as text and two separate lists of the same
 * comment element type, hotComment and list. Each list is stored and returned by reference.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class CommentListBean {
    private String commentNum;
    private List<DynamicItemBean.HomeCommentBean> hotComment;
    /**
     * Null until setList is called; the getter returns whatever was stored and does not substitute
     * an empty list.
     */
    private List<DynamicItemBean.HomeCommentBean> list;

    public List<DynamicItemBean.HomeCommentBean> getHotComment() {
        return hotComment;
    }

    public void setHotComment(List<DynamicItemBean.HomeCommentBean> hotComment) {
        this.hotComment = hotComment;
    }

    public List<DynamicItemBean.HomeCommentBean> getList() {
        return list;
    }

    public void setList(List<DynamicItemBean.HomeCommentBean> list) {
        this.list = list;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
}
