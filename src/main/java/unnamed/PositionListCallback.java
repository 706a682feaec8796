/*
 * Accepts a whole list of DefaultUserinfo.PositionBean values in one call.
 */
package unnamed;

import com.cyrelor.android.bean.DefaultUserinfo;

import java.util.List;

public interface PositionListCallback {
    void accept(List<DefaultUserinfo.PositionBean> list);
}
