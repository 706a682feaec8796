/*
 * Receives an item position and its DynamicItemBean on avatar click.
 */
package unnamed;

import com.cyrelor.android.bean.DynamicItemBean;

public interface OnAvatarClickListener {
    void onAvatarClick(int pos,DynamicItemBean bean);
}
