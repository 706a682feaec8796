package unnamed;

import android.view.View;

import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.HotBean;

public interface BlogActionListener {
    /**
     * onLike is overloaded by bean type, so calling it with a literal null is ambiguous.
     */
    void onLike(View view, DynamicItemBean temp);
    void onLike(View view, HotBean temp);
    void onComment(Object data);
    void onShare(Object data);
    void onReport(Object data);
}
