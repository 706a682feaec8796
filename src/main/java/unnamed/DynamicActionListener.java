/*
 * Callbacks for selecting a tab by index, liking a DynamicItemBean or HotBean with its view,
 * commenting and sharing.
 */
package unnamed;

import android.view.View;

import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.HotBean;

public interface DynamicActionListener {
    void onTabSelected(int index);

    void onLike(View view, DynamicItemBean temp);

    void onLike(View view, HotBean temp);

    void onComment(Object data);

    void onShare(Object data);
}
