/*
 * Delivers a FocusStateBean as the result of a follow request.
 */
package unnamed;

import com.cyrelor.android.bean.FocusStateBean;

public interface FollowCallback {
    void onFollowResult(FocusStateBean bean);
}
