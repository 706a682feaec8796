/*
 * Accepts one DefaultUserinfo.OccupationBean value per call from its invoker.
 */
package unnamed;

import com.cyrelor.android.bean.DefaultUserinfo;

public interface OccupationCallback {
    void accept(DefaultUserinfo.OccupationBean bean);
}
