/*
 * Accepts one DefaultUserinfo.FeelingBean value per call from its invoker.
 */
package unnamed;

import com.cyrelor.android.bean.DefaultUserinfo;

public interface FeelingCallback {
    void accept(DefaultUserinfo.FeelingBean bean);
}
