package unnamed;

import android.view.View;

import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.HotBean;

public interface BlogActionListener {
    /**
     * The item actions of a blog list row: like, like of a hot item, comment, share, and the menu.
     */
    void onLikeClick(View view, DynamicItemBean temp);
    void onHotClick(View view, HotBean temp);
    void onCommentClick(Object data);
    void onShareClick(Object data);
    void onReportClick(Object data);
}
