/*
 * Mutable wrapper around a single DynamicItemBean that is given at construction and can be
 * replaced later; the reference is stored as passed, with no null check.
 */
package unnamed;

import com.cyrelor.android.bean.DynamicItemBean;

public class DynamicItemHolder {
    private DynamicItemBean dynamicItem;

    public DynamicItemHolder(DynamicItemBean dynamicItemBean) {
        this.dynamicItem = dynamicItemBean;
    }

    public DynamicItemBean getDynamicItem() {
        return dynamicItem;
    }

    public void setDynamicItem(DynamicItemBean dynamicItem) {
        this.dynamicItem = dynamicItem;
    }
}
