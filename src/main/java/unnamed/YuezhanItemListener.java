/*
 * Row actions for like, comment, share and report, each given item data.
 */
package unnamed;

import android.view.View;

public interface YuezhanItemListener {
    void onLike(View v, Object data);
    void onComment(Object data);
    void onShare(Object o) ;
    void onReport(Object data);
}
