/*
 * Accepts one LiveDefaultData.PlatformsBean value per call from its invoker.
 */
package unnamed;

import com.cyrelor.android.bean.LiveDefaultData;

public interface PlatformCallback {
    void accept(LiveDefaultData.PlatformsBean bean);
}
