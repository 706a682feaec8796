package unnamed;

import com.cyrelor.android.bean.DynamicItemBean;

import java.util.List;

/**
 * Hot comments of a blog after a detail screen loaded it; title is the screen tag.
 */
public class CommentListHolder {
    private String title;
    private List<DynamicItemBean.HomeCommentBean> comments;

    public String getTitle() {
        return title;
    }

    public List<DynamicItemBean.HomeCommentBean> getComments() {
        return comments;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setComments(List<DynamicItemBean.HomeCommentBean> comments) {
        this.comments = comments;
    }
}
