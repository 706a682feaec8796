/*
 * Accepts one DefaultApplyBean.GradeBean value per call from its invoker.
 */
package unnamed;

import com.cyrelor.android.bean.DefaultApplyBean;

public interface GradeCallback {
    void accept(DefaultApplyBean.GradeBean bean);
}
